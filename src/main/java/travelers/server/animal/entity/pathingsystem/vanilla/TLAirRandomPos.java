package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLAirRandomPos {

    /**
     * pos is a target in world space, and angle is the maximum deviation in radians. Water
     * candidates are rejected; limits and restriction are not checked here.
     */
    public static @Nullable Vec3 getPosTowards(SmartAnimalBase mob, int horizontalDistance, int verticalDistance, int yBias ,Vec3 pos, double angle) {
        Vec3 pos2 = pos.subtract(mob.getX(), mob.getY(), mob.getZ());
        return TLRandomPos.generateBestRandomPos(() -> {
            BlockPos blockpos = TLRandomPos.generateRandomDirectionWithinRadians(horizontalDistance, verticalDistance, yBias, pos2.x, pos2.z, angle);
            BlockPos blockpos1 = blockpos != null ? TLRandomPos.generateRandomPosTowardDirection(mob, horizontalDistance, blockpos) : null;
            return blockpos1 != null && !TLGoalUtils.isWater(mob, blockpos1) ? blockpos1 : null;
        }, mob::getWalkTargetValue);
    }

}
