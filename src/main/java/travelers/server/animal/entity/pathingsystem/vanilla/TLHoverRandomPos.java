/*
 * Samples hover targets in a horizontal cone around a given direction, lifts each one above the
 * solid blocks beneath it by a random amount, and keeps the best by walk target value. Water and
 * malus are judged only after the lift, on the final position.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLHoverRandomPos {
    private static final Random RANDOM = new Random();

    public static @Nullable Vec3 getPos(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, int pVerticalDistance, double pXDirection, double pZDirection, float pMaxHorizontalAngle, int pMaxVerticalSwimUp, int pMinVerticalSwimUp) {
        boolean restricted = TLGoalUtils.mobRestricted(pPathfinderMob, pHorizontalDistance);
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalDistance, pVerticalDistance, 0, pXDirection, pZDirection, pMaxHorizontalAngle);
            if (offset == null) {
                return null;
            } else {
                BlockPos target = generateValidTarget(pPathfinderMob, pHorizontalDistance, restricted, offset);
                if (target == null) {
                    return null;
                } else {
                    // Inclusive min..max range: for min 2 and max 4, nextInt(3) gives 0 to 2, so
                    // the lift is 2 to 4. A max below min makes nextInt throw, and a negative
                    // result makes moveUpToAboveSolid throw.
                    int allowed_swim_up = RANDOM.nextInt(pMaxVerticalSwimUp - pMinVerticalSwimUp + 1) + pMinVerticalSwimUp;
                    // A target that is not solid comes back unchanged, so the extra lift only
                    // applies to targets that start inside a solid block.
                    target = TLRandomPos.moveUpToAboveSolid(target, allowed_swim_up, pPathfinderMob.level().getMaxBuildHeight(), (pPos) -> {
                        return TLGoalUtils.isSolid(pPathfinderMob, pPos);
                    });
                    return !isValidFinalHoverTarget(pPathfinderMob, target) ? null : target;
                }
            }
        }, pPathfinderMob::getWalkTargetValue);
    }

    private static @Nullable BlockPos generateValidTarget(SmartAnimalBase pPathfinderMob, int pHorizontalDistance, boolean pShortCircuit, BlockPos pPos) {
        BlockPos blockpos = TLRandomPos.generateRandomPosTowardDirection(pPathfinderMob, pHorizontalDistance, pPos);
        return blockpos != null && !TLGoalUtils.isOutsideLimits(blockpos, pPathfinderMob) && !TLGoalUtils.isRestricted(pShortCircuit, pPathfinderMob, blockpos) && !TLGoalUtils.isNotStable(pPathfinderMob.getNavigationController(), blockpos) ? blockpos : null;
    }

    private static boolean isValidFinalHoverTarget(SmartAnimalBase mob, BlockPos pos) {
        return !TLGoalUtils.isWater(mob, pos) && !TLGoalUtils.hasMalus(mob, pos);
    }
}
