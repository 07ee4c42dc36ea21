/*
 * Shared helpers for random target search: offset generators for a uniform box or an angular
 * sector, conversion of an offset into world coordinates pulled toward the mob's restriction
 * centre, vertical adjustment out of solid blocks, and a best-of-ten selector. Callers pass a
 * supplier that builds one candidate per call and may return null.
 */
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
    /**
     * Number of supplier calls per search, counted whether or not a call yields a candidate.
     */
    private static final int RANDOM_POS_ATTEMPTS = 10;
    private static final Random RANDOM = new Random();

    /**
     * Each axis is uniform in [-d, d]: for d 3, nextInt(7)-3 gives -3 to 3. A negative distance
     * makes the nextInt bound non-positive, so the call throws.
     */
    public static BlockPos generateRandomDirection(int pHorizontalDistance, int pVerticalDistance) {
        int offsetX = RANDOM.nextInt(2 * pHorizontalDistance + 1) - pHorizontalDistance;
        int offsetY = RANDOM.nextInt(2 * pVerticalDistance + 1) - pVerticalDistance;
        int offsetZ = RANDOM.nextInt(2 * pHorizontalDistance + 1) - pHorizontalDistance;
        return new BlockPos(offsetX, offsetY, offsetZ);
    }

    @Nullable
    public static BlockPos generateRandomDirectionWithinRadians(int pHorizontalDistance, int pVerticalDistance, int pY, double directionX, double directionZ, double pMaxHorizontalAngle) {
        // Subtracting π/2 and then using (-sin, cos) makes an unjittered angle point straight
        // along (directionX, directionZ).
        double baseAngle = Mth.atan2(directionZ, directionX) - (Math.PI / 2D);
        double angle = baseAngle + (2.0 * RANDOM.nextFloat() - 1.0) * pMaxHorizontalAngle;
        // The square root spreads points evenly over a disc of radius √2·h that encloses the
        // h-by-h square, and points outside the square are rejected; with h 10, an x offset of 12
        // returns null.
        double radius = Math.sqrt(RANDOM.nextDouble()) * Mth.SQRT_OF_TWO * pHorizontalDistance;
        double offsetX = -radius * Math.sin(angle);
        double offsetZ = radius * Math.cos(angle);
        if (!(Math.abs(offsetX) > pHorizontalDistance) && !(Math.abs(offsetZ) > pHorizontalDistance)) {
            int offsetY = RANDOM.nextInt(2 * pVerticalDistance + 1) - pVerticalDistance + pY;
            return BlockPos.containing(offsetX, offsetY, offsetZ);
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

            // Second phase: climb up to aboveSolidAmount more blocks, stopping under any solid
            // block or at pMaxY. With solid at 64 and air from 65, an amount of 3 gives 68, while
            // a solid block at 67 gives 66.
            BlockPos result = blockpos;

            for (int i = 0; i < aboveSolidAmount && result.getY() < pMaxY; i++) {
                BlockPos above = result.above();
                if (pIsValidPos.test(above)) {
                    break;
                }

                result = above;
            }
            return result;
        }
    }

    @Nullable
    public static Vec3 generateBestRandomPos(Supplier<BlockPos> pPosSupplier, ToDoubleFunction<BlockPos> pWeighting) {
        double bestWeight = Double.NEGATIVE_INFINITY;
        BlockPos bestPos = null;

        for(int i = 0; i < RANDOM_POS_ATTEMPTS; ++i) {
            BlockPos candidate = pPosSupplier.get();
            if (candidate != null) {
                double weight = pWeighting.applyAsDouble(candidate);
                // The comparison is strict, so ties keep the earlier candidate and a NaN or
                // negative-infinity weight is never chosen.
                if (weight > bestWeight) {
                    bestWeight = weight;
                    bestPos = candidate;
                }
            }
        }

        // The bottom centre is the block's x and z plus 0.5, at the block's own y.
        return bestPos != null ? Vec3.atBottomCenterOf(bestPos) : null;
    }

    public static BlockPos generateRandomPosTowardDirection(PathfinderMob pMob, int pHorizontalDistance, BlockPos pPos) {
        int offsetX = pPos.getX();
        int offsetZ = pPos.getZ();
        // Decide which way we bound our coordinate.
        if (pMob.hasRestriction() && pHorizontalDistance > 1) {
            BlockPos restrictCenter = pMob.getRestrictCenter();
            if (pMob.getX() > restrictCenter.getX()) {
                offsetX -= RANDOM.nextInt(pHorizontalDistance / 2);
            } else {
                offsetX += RANDOM.nextInt(pHorizontalDistance / 2);
            }

            if (pMob.getZ() > restrictCenter.getZ()) {
                offsetZ -= RANDOM.nextInt(pHorizontalDistance / 2);
            } else {
                offsetZ += RANDOM.nextInt(pHorizontalDistance / 2);
            }
        }

        // The mob's exact coordinates are added and the sum is floored: mob x 10.7 plus offset 3
        // gives 13.
        return BlockPos.containing(offsetX + pMob.getX(), pPos.getY() + pMob.getY(), offsetZ + pMob.getZ());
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
