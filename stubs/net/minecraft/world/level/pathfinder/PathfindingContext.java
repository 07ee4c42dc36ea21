// Stand-in for Minecraft (PathfindingContext, the world view of a vanilla path search): plain working replacement, not the real code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.CollisionGetter;

public class PathfindingContext {
    private final CollisionGetter level;
    private final Mob mob;

    public PathfindingContext(CollisionGetter level, Mob mob) {
        this.level = level;
        this.mob = mob;
    }

    public CollisionGetter level() {
        return this.level;
    }
}
