package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class TLRandomPos {
    private static final int RANDOM_POS_ATTEMPTS = 10;
    private static final Random RANDOM = new Random();

    /**
     * Returns an offset, not a world position. Each axis is uniform in [-d, d], so d = 3 gives
     * -3..3. A negative distance throws in nextInt.
     */
    public static BlockPos generateRandomDirection(int pHorizontalDistance, int pVerticalDistance) {
        int i = RANDOM.nextInt(2 * pHorizontalDistance + 1) - pHorizontalDistance;
        int j = RANDOM.nextInt(2 * pVerticalDistance + 1) - pVerticalDistance;
        int k = RANDOM.nextInt(2 * pHorizontalDistance + 1) - pHorizontalDistance;
        return new BlockPos(i, j, k);
    }

    @Nullable
    public static BlockPos generateRandomDirectionWithinRadians(int pHorizontalDistance, int pVerticalDistance, int pY, double directionX, double directionZ, double pMaxHorizontalAngle) {
        // Subtracting PI/2 matches the -sin and cos below, so an unchanged angle points along
        // (directionX, directionZ).
        double d0 = Mth.atan2(directionZ, directionX) - (Math.PI / 2D);
        double d1 = d0 + (2.0 * RANDOM.nextFloat() - 1.0) * pMaxHorizontalAngle;
        // The square root spreads samples evenly over the disc's area. The radius reaches
        // sqrt(2)·d to cover the box corners; d = 10 gives about 14.14.
        double d2 = Math.sqrt(RANDOM.nextDouble()) * Mth.SQRT_OF_TWO * (double)pHorizontalDistance;
        double d3 = -d2 * Math.sin(d1);
        double d4 = d2 * Math.cos(d1);
        // Samples outside the square box are rejected rather than clamped.
        if (!(Math.abs(d3) > (double)pHorizontalDistance) && !(Math.abs(d4) > (double)pHorizontalDistance)) {
            // pY shifts the vertical range to [pY - v, pY + v].
            int i = RANDOM.nextInt(2 * pVerticalDistance + 1) - pVerticalDistance + pY;
            return BlockPos.containing(d3, i, d4);
        } else {
            return null;
        }
    }

    /**
     * Clamps the position to the first empty position above the current block, but at most to maxY
     * @param pStartPos  Start position
     * @param pMaxY     Max y position to clamp to
     * @param pIsValidPos Logic for determining if the position is solid
     * @return  The adjusted position
     */
    public static BlockPos moveUpOutOfSolid(BlockPos pStartPos, int pMaxY, Predicate<BlockPos> pIsValidPos) {
        // A start that is not solid is returned unchanged. The loop can stop at pMaxY while that
        // block is still solid.
        if (!pIsValidPos.test(pStartPos)) {
            return pStartPos;
        } else {
            BlockPos blockpos = pStartPos.above();

            while(blockpos.getY() < pMaxY && pIsValidPos.test(blockpos)) {
                blockpos = blockpos.above();
            }

            return blockpos;
        }
    }

    /**
     * Clamps the position to be 'aboveSolidAmount' blocks above the last solid position within the limit, maxY
     * @param pStartPos         The position being search from
     * @param aboveSolidAmount  The amount the output position must be above solid blocks
     * @param pMaxY         Max y position to clamp to
     * @param pIsValidPos   Logic for determining if the position is solid
     * @return  The adjusted position
     */

    public static BlockPos moveUpToAboveSolid(BlockPos pStartPos, int aboveSolidAmount, int pMaxY, Predicate<BlockPos> pIsValidPos) {
        if (aboveSolidAmount < 0) {
            throw new IllegalArgumentException("aboveSolidAmount must be >= 0, got: " + aboveSolidAmount);
        } else if (!pIsValidPos.test(pStartPos)) {
            return pStartPos;
        } else {
            BlockPos blockpos = pStartPos.above();
            while (blockpos.getY() < pMaxY && pIsValidPos.test(blockpos)) {
                blockpos = blockpos.above();
            }

            BlockPos blockpos2 = blockpos;

            // Climbs up to aboveSolidAmount more empty blocks. Example: solid from 60 to 62 with
            // empty blocks above and an amount of 3 ends at 66.
            for (int i = 0; i < aboveSolidAmount && blockpos2.getY() < pMaxY; i++) {
                BlockPos blockpos3 = blockpos2.above();
                if (pIsValidPos.test(blockpos3)) {
                    break;
                }

                blockpos2 = blockpos3;
            }
            return blockpos2;
        }
    }

    @Nullable
    public static Vec3 generateBestRandomPos(Supplier<BlockPos> pSupplSupplier, ToDoubleFunction<BlockPos> pWeighting) {
        // Candidates weighted negative infinity or NaN are never chosen. On ties the earlier
        // candidate is kept.
        double d0 = Double.NEGATIVE_INFINITY;
        BlockPos blockpos = null;

        for(int i = 0; i < 10; ++i) {
            BlockPos blockpos1 = pSupplSupplier.get();
            if (blockpos1 != null) {
                double d1 = pWeighting.applyAsDouble(blockpos1);
                if (d1 > d0) {
                    d0 = d1;
                    blockpos = blockpos1;
                }
            }
        }

        // Bottom centre means x + 0.5, y, z + 0.5 of the block.
        return blockpos != null ? Vec3.atBottomCenterOf(blockpos) : null;
    }

    public static BlockPos generateRandomPosTowardDirection(PathfinderMob pMob, int pHorizontalDistance, BlockPos pPos) {
        int i = pPos.getX();
        int j = pPos.getZ();
        // Decide which way we bound our coordinate.
        if (pMob.hasRestriction() && pHorizontalDistance > 1) {
            BlockPos blockpos = pMob.getRestrictCenter();
            if (pMob.getX() > (double)blockpos.getX()) {
                i -= RANDOM.nextInt(pHorizontalDistance / 2);
            } else {
                i += RANDOM.nextInt(pHorizontalDistance / 2);
            }

            if (pMob.getZ() > (double)blockpos.getZ()) {
                j -= RANDOM.nextInt(pHorizontalDistance / 2);
            } else {
                j += RANDOM.nextInt(pHorizontalDistance / 2);
            }
        }

        // Adds the mob's exact position to the offset and floors the sum to a block.
        return BlockPos.containing((double)i + pMob.getX(), (double)pPos.getY() + pMob.getY(), (double)j + pMob.getZ());
    }

    @Nullable
    public static Vec3 findTargetPos(PathfinderMob mob, int xyRange, int yAbove, int yRange) {
        BlockPos mobPos = mob.blockPosition();
        return generateBestRandomPos(() -> {
            BlockPos randomPos = TLRandomPos.generateRandomDirection(xyRange, yRange);
            return mobPos.offset(randomPos);
        }, mob::getWalkTargetValue);
    }
}
