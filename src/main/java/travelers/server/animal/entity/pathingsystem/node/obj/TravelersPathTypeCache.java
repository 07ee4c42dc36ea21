/*
 * Direct-mapped cache from packed block position to path type: each position hashes to one of 1024
 * slots, and a new position overwrites whatever occupied its slot. A lookup hits only when the
 * slot holds the same packed position and a non-null type; invalidate nulls the type but keeps the
 * position.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import it.unimi.dsi.fastutil.HashCommon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/**
 * Fixed-size cache of block-to-path-type results, indexed by hashed block position.
 */
public class TravelersPathTypeCache {
    private static final int SIZE = 1024;
    private final long[] positions = new long[SIZE];
    private final TravelersPathType[] pathTypes = new TravelersPathType[SIZE];

    private static int index(long pos) {
        // Masking with 1023 (SIZE-1) keeps the index in range because SIZE is a power of two.
        return (int)HashCommon.mix(pos) & 1023;
    }

    public TravelersPathType getOrCompute(BlockGetter level, BlockPos pos) {
        long packedPos = pos.asLong();
        int idx = index(packedPos);
        // Unfilled slots hold position 0 with a null type, so the null check stops a false hit for
        // that packed value.
        if (this.positions[idx] == packedPos) {
            TravelersPathType cached = this.pathTypes[idx];
            if (cached != null) {
                return cached;
            }
        }

        TravelersPathType pt = TravelersPathfindingContext.getPathTypeFromState(level, pos);
        this.positions[idx] = packedPos;
        this.pathTypes[idx] = pt;
        return pt;
    }

    public void invalidate(BlockPos pos) {
        long packedPos = pos.asLong();
        int idx = index(packedPos);
        // Only clears the slot if it still belongs to pos; otherwise pos was already evicted.
        if (this.positions[idx] == packedPos) {
            this.pathTypes[idx] = null;
        }
    }
}
