/*
 * Finds ground targets. A random offset, either uniform or within 90 degrees of a direction,
 * becomes a world position and is checked against limits, restriction and stability. It is then
 * pushed up out of solid blocks and dropped if the result is water or has a malus. Every public
 * path ends in TLRandomPos.generateBestRandomPos, which keeps the highest-weighted survivor.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLLandRandomPos {
    public static @Nullable Vec3 getPos(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance) {
        return getPos(pPathfinderMob, pHorizontalDistance, pVerticalDistance, pPathfinderMob::getWalkTargetValue);
    }

    /**
     * pWeightingFunction replaces the default walk target value for ranking, and it is applied
     * only to non-null candidates.
     */
    public static @Nullable Vec3 getPos(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, ToDoubleFunction<BlockPos> pWeightingFunction) {
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirection(pHorizontalDistance, pVerticalDistance);
            BlockPos target = generateValidRandomTarget(pPathfinderMob, pHorizontalDistance, restricted, offset);
            return target != null ? movePosUpOutOfSolid(pPathfinderMob, target) : null;
        }, pWeightingFunction);
    }

    public static @Nullable Vec3 getPosTowards(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector) {
        // The direction is not normalized; only its x and z reach atan2, so its length does not
        // change the chosen angle.
        Vec3 direction = pVector.subtract(pPathfinderMob.position());
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return getPosInDirection(pPathfinderMob, pHorizontalDistance, pVerticalDistance, direction, restricted);
    }

    public static @Nullable Vec3 getPosAway(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector) {
        // Reversing the subtraction points from pVector to the mob, so the same cone sampler heads
        // away from it.
        Vec3 direction = pPathfinderMob.position().subtract(pVector);
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return getPosInDirection(pPathfinderMob, pHorizontalDistance, pVerticalDistance, direction, restricted);
    }

    private static @Nullable Vec3 getPosInDirection(SmartAnimalBase mob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector, boolean restricted) {
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, pVector.x, pVector.z, (Math.PI / 2D));
            if (offset == null) {
                return null;
            } else {
                BlockPos target = generateValidRandomTarget(mob, pHorizontalDistance, restricted, offset);
                return target != null ? movePosUpOutOfSolid(mob, target) : null;
            }
        }, mob::getWalkTargetValue);
    }

    /**
     * Lifting stops at the first block that is not solid, or at the max build height even if that
     * block is still solid; water and malus are judged on the lifted position.
     */
    private static @Nullable BlockPos movePosUpOutOfSolid(SmartAnimalBase pPathfinderMob, BlockPos pPos) {
        pPos = TLRandomPos.moveUpOutOfSolid(pPos, pPathfinderMob.level().getMaxBuildHeight(), (p) -> {
            return TLGoalUtils.isSolid(pPathfinderMob, p);
        });
        return !TLGoalUtils.isWater(pPathfinderMob, pPos) && !TLGoalUtils.hasMalus(pPathfinderMob, pPos) ? pPos : null;
    }

    /**
     * Unlike the default sampler, this check leaves out hasMalus, which runs after the lift
     * instead.
     */
    private static @Nullable BlockPos generateValidRandomTarget(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, boolean pShortCircuit, BlockPos pPos) {
        BlockPos blockpos = TLRandomPos.generateRandomPosTowardDirection(pPathfinderMob, pHorizontalDistance, pPos);
        return blockpos != null && !TLGoalUtils.isOutsideLimits(blockpos, pPathfinderMob) && !TLGoalUtils.isRestricted(pShortCircuit, pPathfinderMob, blockpos) && !TLGoalUtils.isNotStable(pPathfinderMob.getNavigationController(), blockpos) ? blockpos : null;
    }

}
