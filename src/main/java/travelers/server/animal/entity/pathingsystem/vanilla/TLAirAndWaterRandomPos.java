/*
 * Picks a random target around the mob that sits at least two blocks above its block height,
 * optionally clamped to a band above the ground in the target column. getPos works out the
 * restriction flag once, then TLRandomPos.generateBestRandomPos keeps the sampled candidate with
 * the highest walk target value.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

public class TLAirAndWaterRandomPos {

    public static @Nullable Vec3 getPos(SmartAnimalBase mob, int horizontalDistance, int verticalDistance, int maxDistanceOfGround) {
        boolean validSurface = TLGoalUtils.mobRestricted(mob, horizontalDistance);
        return TLRandomPos.generateBestRandomPos(()
                -> generateRandomPos(mob, horizontalDistance, verticalDistance, maxDistanceOfGround, validSurface), mob::getWalkTargetValue);
    }

    private static @Nullable BlockPos generateRandomPos(SmartAnimalBase mob, int horizontalDistance, int verticalDistance, int maxDistanceOfGround, boolean validSurface) {
        RandomSource random = mob.getRandom();
        int baseX = mob.blockPosition().getX();
        int baseY = mob.blockPosition().getY();
        int baseZ = mob.blockPosition().getZ();

        // Math.max keeps the bound at least 1 so nextInt does not throw; a distance of 0 then
        // always yields an offset of 0.
        int horizontalRange = Math.max(1, horizontalDistance * 2 + 1);
        int verticalRange = Math.max(1, verticalDistance * 2 + 1);

        // Horizontal random offset
        int x = baseX + random.nextInt(horizontalRange) - horizontalDistance;
        int z = baseZ + random.nextInt(horizontalRange) - horizontalDistance;

        // Vertical random offset, biased upward
        int y = baseY + random.nextInt(verticalRange) - verticalDistance;
        // A roll below baseY+2 is redrawn as baseY+2 plus nextInt(max(1, verticalDistance)); for
        // verticalDistance 4 and baseY 64 that gives 66 to 69.
        if (y < baseY + 2) {
            y = baseY + 2 + random.nextInt(Math.max(1, verticalDistance));
        }
        // -1 turns the ground clamp off. The scan starts at the mob's height, not at y, and stops
        // at the first non-empty block or at the minimum build height; with ground at 60 and
        // maxDistanceOfGround 3, y ends in 61 to 63, and 0 forces groundY+1.
        if (maxDistanceOfGround != -1) {
            // Move downward to find ground
            BlockPos.MutableBlockPos ground = new BlockPos.MutableBlockPos(x, baseY, z);
            while (ground.getY() > mob.level().getMinBuildHeight() && mob.level().isEmptyBlock(ground)) {
                ground.move(Direction.DOWN);
            }

            // Clamp y between ground and ground + maxDistanceOfGround
            int groundY = ground.getY();
            int minY = groundY + 1;
            int maxY = groundY + maxDistanceOfGround;

            y = Math.max(minY, Math.min(maxY, y));
        }

        BlockPos pos = new BlockPos(x, y, z);

        // Any failing TLGoalUtils check gives null, which the best-position loop skips.
        if (TLGoalUtils.isOutsideLimits(pos, mob) || TLGoalUtils.isRestricted(validSurface, mob, pos) || TLGoalUtils.hasMalus(mob, pos)) {
            return null;
        } else {
            return pos;
        }
    }
}
