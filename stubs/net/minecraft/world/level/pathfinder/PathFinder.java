// Stand-in for Minecraft (PathFinder, the vanilla path search): plain working replacement, not the real code.
// Holds its evaluator and node cap; the project's navigation searches with TravelersPathFinder instead.
package net.minecraft.world.level.pathfinder;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }
}
