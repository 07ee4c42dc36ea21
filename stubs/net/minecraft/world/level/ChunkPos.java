// Stand-in for Minecraft (ChunkPos, a 16x16 column's position): plain working replacement, not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    public static long asLong(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    public long toLong() {
        return asLong(this.x, this.z);
    }

    /**
     * The larger of the x and z distances, in chunks.
     */
    public int getChessboardDistance(ChunkPos other) {
        return Math.max(Math.abs(this.x - other.x), Math.abs(this.z - other.z));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.x == this.x && c.z == this.z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.toLong());
    }

    @Override
    public String toString() {
        return "[" + this.x + ", " + this.z + "]";
    }
}
