package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLDefaultRandomPos {
    /**
     * Draws candidates in a box around the mob and returns the best one by walk target value, as
     * its bottom centre, or null.
     */
    public static @Nullable Vec3 getPos(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance) {
        // Computed once so that every attempt uses the same restriction decision.
        boolean flag = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos blockpos = TLRandomPos.generateRandomDirection(pHorizontalDistance, pVerticalDistance);
            return generateValidTarget(pPathfinderMob, pHorizontalDistance, flag, blockpos);
        }, pPathfinderMob::getWalkTargetValue);
    }

    public static @Nullable Vec3 getPosTowards(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector, double pDirectionRadians) {
        // Only the direction of this vector matters, because the sampler reduces it to an angle.
        Vec3 vec3 = pVector.subtract(pPathfinderMob.getX(), pPathfinderMob.getY(), pPathfinderMob.getZ());
        boolean flag = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos blockpos = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, vec3.x, vec3.z, pDirectionRadians);
            return blockpos != null ? generateValidTarget(pPathfinderMob, pHorizontalDistance, flag, blockpos) : null;
        }, pPathfinderMob::getWalkTargetValue);
    }

    public static @Nullable Vec3 getPosAway(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector) {
        Vec3 vec3 = pPathfinderMob.position().subtract(pVector).normalize();
        boolean flag = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            // A spread of PI/2 either side covers the half-plane facing away from pVector.
            BlockPos blockpos = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, vec3.x, vec3.z, (Math.PI / 2D));
            return blockpos != null ? generateValidTarget(pPathfinderMob, pHorizontalDistance, flag, blockpos) : null;
        }, pPathfinderMob::getWalkTargetValue);
    }

    /**
     * Unlike the land variant, the candidate is not lifted out of solid blocks, so its malus is
     * checked at the drawn height.
     */
    private static @Nullable BlockPos generateValidTarget(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, boolean pShortCircuit, BlockPos pPos) {
        BlockPos blockpos = TLRandomPos.generateRandomPosTowardDirection(pPathfinderMob, pHorizontalDistance, pPos);
        return blockpos != null && !TLGoalUtils.isOutsideLimits(blockpos, pPathfinderMob) && !TLGoalUtils.isRestricted(pShortCircuit, pPathfinderMob, blockpos) && !TLGoalUtils.isNotStable(pPathfinderMob.getNavigationController(), blockpos) && !TLGoalUtils.hasMalus(pPathfinderMob, blockpos) ? blockpos : null;
    }
}
