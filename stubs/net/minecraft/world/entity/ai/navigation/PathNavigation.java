// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.navigation.PathNavigation, the vanilla navigation a mob holds): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private final PathFinder pathFinder;
    private boolean canFloat;

    /** Builds the path finder with 16 visited nodes per block of follow range, as the real game does. */
    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.pathFinder = this.createPathFinder(Mth.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16.0));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean canFloat() {
        return this.canFloat;
    }
}
