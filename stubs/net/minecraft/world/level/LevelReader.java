// Stand-in for Minecraft (LevelReader, read access to a world): plain working replacement, not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter, CollisionGetter {

    default boolean isEmptyBlock(BlockPos pos) {
        return this.getBlockState(pos).isAir();
    }

    /**
     * Brightness minus 0.5, so bright places attract animals.
     */
    default float getPathfindingCostFromLightLevels(BlockPos pos) {
        return this.getLightLevelDependentMagicValue(pos) - 0.5F;
    }

    /**
     * The host's brightness curve over the light level, with no ambient light.
     */
    default float getLightLevelDependentMagicValue(BlockPos pos) {
        float f = (float) this.getMaxLocalRawBrightness(pos) / 15.0F;
        return f / (4.0F - 3.0F * f);
    }

    /**
     * There is no light engine here: a block lies in full sky light (15) when only air is above it
     * up to the build limit, else in the dark (0).
     */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        BlockPos.MutableBlockPos above = pos.mutable();
        for (int y = pos.getY() + 1; y < this.getMaxBuildHeight(); y++) {
            if (!this.getBlockState(above.setY(y)).isAir()) {
                return 0;
            }
        }
        return 15;
    }
}
