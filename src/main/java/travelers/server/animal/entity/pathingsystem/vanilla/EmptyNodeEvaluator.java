/*
 * A node evaluator that reports no neighbours and calls every position blocked, so a path search
 * run with it cannot expand beyond its start node.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Target;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.PathfindingContext;

import org.jetbrains.annotations.NotNull;

public class EmptyNodeEvaluator extends NodeEvaluator {
    @NotNull
    @Override
    public Node getStart() {
        // The start node sits on the block position held in mob, with no offset.
        return new Node(mob.getBlockX(),mob.getBlockY(), mob.getBlockZ());
    }

    @NotNull
    @Override
    public Target getTarget(double x, double y, double z) {
        // Casting truncates toward zero, so x of -2.7 gives -2, not the -3 a floor would give.
        return new Target((int) x, (int) y, (int) z);
    }

    @Override
    public int getNeighbors(Node @NotNull [] outputArray, @NotNull Node node) {
        // Returning zero tells the caller that no neighbour nodes were written into outputArray.
        return 0;
    }

    @NotNull
    @Override
    public PathType getPathTypeOfMob(@NotNull PathfindingContext context, int x, int y, int z, @NotNull Mob mob) {
        // Blocked for every position and every mob.
        return PathType.BLOCKED;
    }

    @NotNull
    @Override
    public PathType getPathType(@NotNull PathfindingContext context, int x, int y, int z) {
        // Blocked for every position, matching getPathTypeOfMob.
        return PathType.BLOCKED;
    }
}
