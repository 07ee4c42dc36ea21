// Stand-in for Minecraft (WalkNodeEvaluator, the vanilla walking node generator): plain working replacement, not the real code.
// Named by the project's mixins only; the project walks with TravelersWalkNodeEvaluator. It offers the
// start node and no neighbours.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public Node getStart() {
        return new Node(this.mob.getBlockX(), this.mob.getBlockY(), this.mob.getBlockZ());
    }

    @Override
    public Target getTarget(double x, double y, double z) {
        return new Target((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public int getNeighbors(Node[] neighbors, Node node) {
        return 0;
    }

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        return this.getPathType(context, x, y, z);
    }

    /**
     * Air is open, a block passable on land walkable, anything else blocked.
     */
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        var state = context.level().getBlockState(new net.minecraft.core.BlockPos(x, y, z));
        return state.isAir() ? PathType.OPEN : state.isPathfindable(PathComputationType.LAND) ? PathType.WALKABLE : PathType.BLOCKED;
    }
}
