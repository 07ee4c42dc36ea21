// Stand-in for Minecraft (ChunkSource, a world's chunk provider): plain working replacement, not the real code.
// Every chunk counts as loaded.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return new LevelChunk(this.level, new ChunkPos(x, z));
    }
}
