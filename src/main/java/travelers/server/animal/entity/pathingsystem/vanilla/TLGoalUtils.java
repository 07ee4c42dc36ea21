package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.Vec3;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

/**
 * The checks the random target helpers apply to a candidate position, after vanilla's GoalUtils.
 */
public class TLGoalUtils {
    /**
     * True when the mob has a restriction and stands within its radius plus the search distance
     * plus one block.
     */
    public static boolean mobRestricted(SmartAnimalBase mob, int distance) {
        double range = mob.getRestrictRadius() + distance + 1.0D;
        return mob.hasRestriction() && Vec3.atCenterOf(mob.getRestrictCenter()).distanceToSqr(mob.position()) < range * range;
    }

    public static boolean isOutsideLimits(BlockPos pos, SmartAnimalBase mob) {
        return pos.getY() < mob.level().getMinBuildHeight() || pos.getY() > mob.level().getMaxBuildHeight();
    }

    public static boolean isRestricted(boolean shortCircuit, SmartAnimalBase mob, BlockPos pos) {
        return shortCircuit && !mob.isWithinRestriction(pos);
    }

    public static boolean isNotStable(TravelersPathNavigation navigation, BlockPos pos) {
        return !navigation.isStableDestination(pos);
    }

    public static boolean isWater(SmartAnimalBase mob, BlockPos pos) {
        return mob.level().getFluidState(pos).is(FluidTags.WATER);
    }

    /**
     * True when the mob's malus for the position's path type is not zero.
     */
    public static boolean hasMalus(SmartAnimalBase mob, BlockPos pos) {
        return mob.getPathfindingMalus(TravelersWalkNodeEvaluator.getPathTypeStatic(mob, pos)) != 0.0F;
    }

    public static boolean isSolid(SmartAnimalBase mob, BlockPos pos) {
        return mob.level().getBlockState(pos).isSolid();
    }
}
