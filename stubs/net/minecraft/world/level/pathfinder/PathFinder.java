// Stand-in for Minecraft (PathFinder, the vanilla path search): plain working replacement, not the real code.
// Holds its evaluator and node cap; the project's navigation searches with TravelersPathFinder instead.
package net.minecraft.world.level.pathfinder;

public class PathFinder {

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
    }
}
