// Stand-in for Minecraft (ChunkAccess, a 16x16 column of a world): plain working replacement, not the real code.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return this.chunkPos;
    }
}
