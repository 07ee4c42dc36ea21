// Stand-in for Minecraft (NodeEvaluator, the vanilla node generator of a path search): plain working replacement, not the real code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

public abstract class NodeEvaluator {
    protected Mob mob;

    public abstract Node getStart();

    public abstract Target getTarget(double x, double y, double z);

    public abstract int getNeighbors(Node[] neighbors, Node node);

    public abstract PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob);

    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);
}
