// Stand-in for Minecraft (BlockPos, a block's integer position): plain working replacement, not the real code.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L;
    private static final long Y_MASK = (1L << Y_BITS) - 1L;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static BlockPos containing(Position pos) {
        return containing(pos.x(), pos.y(), pos.z());
    }

    /**
     * Packs x and z in 26 bits each and y in 12 bits, as the host does.
     */
    public static long asLong(int x, int y, int z) {
        return ((long) x & XZ_MASK) << (Y_BITS + XZ_BITS) | ((long) z & XZ_MASK) << Y_BITS | ((long) y & Y_MASK);
    }

    public static int getX(long packed) {
        return (int) (packed << 0 >> (Y_BITS + XZ_BITS));
    }

    public static int getY(long packed) {
        return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
    }

    public static int getZ(long packed) {
        return (int) (packed << (64 - Y_BITS - XZ_BITS) >> (64 - XZ_BITS));
    }

    public static BlockPos of(long packed) {
        return new BlockPos(getX(packed), getY(packed), getZ(packed));
    }

    public long asLong() {
        return asLong(this.getX(), this.getY(), this.getZ());
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
    }

    public BlockPos offset(Vec3i delta) {
        return this.offset(delta.getX(), delta.getY(), delta.getZ());
    }

    public BlockPos above() {
        return this.relative(Direction.UP, 1);
    }

    public BlockPos below() {
        return this.relative(Direction.DOWN, 1);
    }

    public BlockPos below(int n) {
        return this.relative(Direction.DOWN, n);
    }

    public BlockPos relative(Direction direction, int n) {
        return this.offset(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n);
    }

    public BlockPos.MutableBlockPos mutable() {
        return new BlockPos.MutableBlockPos(this.getX(), this.getY(), this.getZ());
    }

    /**
     * Every block position inside the box, corners floored and included.
     */
    public static Stream<BlockPos> betweenClosedStream(AABB box) {
        int minX = Mth.floor(box.minX);
        int minY = Mth.floor(box.minY);
        int minZ = Mth.floor(box.minZ);
        int maxX = Mth.floor(box.maxX);
        int maxY = Mth.floor(box.maxY);
        int maxZ = Mth.floor(box.maxZ);
        // Builds all positions up front as separate immutable objects, with z changing fastest;
        // the game's stream is lazy, reuses one mutable cursor and steps x fastest.
        Stream.Builder<BlockPos> builder = Stream.builder();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    builder.add(new BlockPos(x, y, z));
                }
            }
        }
        return builder.build();
    }

    /**
     * Offsets here come from BlockPos, so an offset, above, below or relative of zero on a mutable
     * position returns that same mutable object, while the game's MutableBlockPos returns an
     * immutable copy for every offset.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public BlockPos.MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public BlockPos.MutableBlockPos set(double x, double y, double z) {
            return this.set(Mth.floor(x), Mth.floor(y), Mth.floor(z));
        }

        public BlockPos.MutableBlockPos move(Direction direction) {
            return this.move(direction, 1);
        }

        public BlockPos.MutableBlockPos move(Direction direction, int n) {
            return this.set(this.x + direction.getStepX() * n, this.y + direction.getStepY() * n, this.z + direction.getStepZ() * n);
        }

        public BlockPos.MutableBlockPos setY(int y) {
            this.y = y;
            return this;
        }

        public BlockPos immutable() {
            return new BlockPos(this.x, this.y, this.z);
        }
    }
}
