// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.PathfinderMob, a mob that picks walk targets): plain working replacement, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public float getWalkTargetValue(BlockPos pos) {
        return this.getWalkTargetValue(pos, this.level());
    }

    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        return 0.0F;
    }

    /** The stand-in has no brain and no panic goal, so nothing panics. */
    public boolean isPanicking() {
        return false;
    }
}
