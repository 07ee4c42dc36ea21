/*
 * Picks a target roughly toward a point: the heading is jittered up to angle radians from the
 * mob-to-point direction, yBias shifts the vertical roll, and the best candidate by walk target
 * value wins. Offsets outside the horizontal square and positions that TLGoalUtils.isWater flags
 * are dropped.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLAirRandomPos {

    public static @Nullable Vec3 getPosTowards(SmartAnimalBase mob, int horizontalDistance, int verticalDistance, int yBias ,Vec3 pos, double angle) {
        Vec3 direction = pos.subtract(mob.getX(), mob.getY(), mob.getZ());
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(horizontalDistance, verticalDistance, yBias, direction.x, direction.z, angle);
            BlockPos target = offset != null ? TLRandomPos.generateRandomPosTowardDirection(mob, horizontalDistance, offset) : null;
            return target != null && !TLGoalUtils.isWater(mob, target) ? target : null;
        }, mob::getWalkTargetValue);
    }

}
