/*
 * Three random target samplers share one validation path: anywhere within the distances, within a
 * cone toward a point, or within a half-plane away from one. Each candidate goes through
 * generateValidTarget, and the best survivor by walk target value is returned, or null when every
 * attempt fails.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLDefaultRandomPos {
    public static @Nullable Vec3 getPos(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance) {
        // Computed once, outside the supplier, so all attempts share the same restriction
        // decision.
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirection(pHorizontalDistance, pVerticalDistance);
            return generateValidTarget(pPathfinderMob, pHorizontalDistance, restricted, offset);
        }, pPathfinderMob::getWalkTargetValue);
    }

    public static @Nullable Vec3 getPosTowards(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector, double pDirectionRadians) {
        Vec3 direction = pVector.subtract(pPathfinderMob.getX(), pPathfinderMob.getY(), pPathfinderMob.getZ());
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, direction.x, direction.z, pDirectionRadians);
            return offset != null ? generateValidTarget(pPathfinderMob, pHorizontalDistance, restricted, offset) : null;
        }, pPathfinderMob::getWalkTargetValue);
    }

    public static @Nullable Vec3 getPosAway(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, Vec3 pVector) {
        Vec3 direction = pPathfinderMob.position().subtract(pVector).normalize();
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            // Only x and z of the away vector are used; a spread of π/2 on either side covers the
            // half-plane that faces away from pVector.
            BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, direction.x, direction.z, (Math.PI / 2D));
            return offset != null ? generateValidTarget(pPathfinderMob, pHorizontalDistance, restricted, offset) : null;
        }, pPathfinderMob::getWalkTargetValue);
    }

    /**
     * Turns the offset into world coordinates, nudged toward the restriction centre when one is
     * set, then rejects it if the limit, restriction, stability or malus check fails;
     * pShortCircuit is the restriction flag that is passed on to isRestricted.
     */
    private static @Nullable BlockPos generateValidTarget(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, boolean pShortCircuit, BlockPos pPos) {
        BlockPos blockpos = TLRandomPos.generateRandomPosTowardDirection(pPathfinderMob, pHorizontalDistance, pPos);
        return blockpos != null && !TLGoalUtils.isOutsideLimits(blockpos, pPathfinderMob) && !TLGoalUtils.isRestricted(pShortCircuit, pPathfinderMob, blockpos) && !TLGoalUtils.isNotStable(pPathfinderMob.getNavigationController(), blockpos) && !TLGoalUtils.hasMalus(pPathfinderMob, blockpos) ? blockpos : null;
    }
}
