/*
 * Searches for a walking route from an animal to the nearest reachable of several target blocks,
 * using a weighted A* search over nodes that a node evaluator supplies. findPath copies the
 * evaluator, prepares it with the region and animal, and turns each target block into a target
 * node. It then runs the search under a visit cap and calls done on the evaluator. The search
 * stops at the first node near any target; if none is reached, it falls back to the path that ends
 * closest to some target.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersBinaryHeap;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersPathFinder {

    // --- Tunables / caps ---
    // ThreadLocal neighbor array to avoid allocs
    private static final ThreadLocal<TravelersNode[]> THREAD_NEIGHBORS =
            ThreadLocal.withInitial(() -> new TravelersNode[64]);
    private static final int BASE_MAX_VISITED_NODES = 300; // cap search effort
    private final TravelersNodeEvaluator nodeEvaluator; // template, copied for every search

    public TravelersPathFinder(TravelersNodeEvaluator nodeEvaluator) {
        this.nodeEvaluator = nodeEvaluator;
    }

    // --------------------- Public Entry (Async) --------------------- //
    @Nullable
    public CompletableFuture<TravelersPath> findPathAsync(PathNavigationRegion blockaccess, SmartAnimalBase animal,
                                                          Set<BlockPos> targets, float maxRange,
                                                          int accuracy, float speedFactor) {
        // Runs on CompletableFuture's default async executor; the future completes with null when
        // there is no start node or no path can be built.
        return CompletableFuture.supplyAsync(() ->
                findPath(blockaccess, animal, targets, maxRange, accuracy, speedFactor)
        );
    }

    // --------------------- Synchronous Find --------------------- //
    @Nullable
    public TravelersPath findPath(PathNavigationRegion blockaccess, SmartAnimalBase animal, Set<BlockPos> targets,
                                  float maxRange, int accuracy, float speedFactor) {
        // evaluator held locally for thread-safety
        TravelersNodeEvaluator evaluator = nodeEvaluator.copy();
        TravelersBinaryHeap openSet = new TravelersBinaryHeap();
        List<TravelersTarget> targetNodes = new ArrayList<>(targets.size());
        Set<TravelersTarget> reachedTargets = new HashSet<>(targets.size());

        // prepare comes before getStart and getTarget, and done is called on both exits after it,
        // including the exit for a missing start.
        evaluator.prepare(blockaccess, animal);

        TravelersNode start = evaluator.getStart();
        if (start == null) {
            evaluator.done(); // ensure consistent state/clean up
            return null;
        }

        for (BlockPos pos : targets) {
            TravelersTarget t = evaluator.getTarget(pos.getX(), pos.getY(), pos.getZ());
            // The requested block is stored on the target node and later becomes the target of the
            // built path.
            t.setTargetPos(pos);
            targetNodes.add(t);
        }

        // Visit cap scales with the factor, never below 100
        int maxVisited = Math.max(100, (int) (BASE_MAX_VISITED_NODES * Math.max(0.5f, speedFactor)));

        // With speedFactor 1 the cap is 300 visited nodes, a factor of 2 gives 600, and any factor
        // at or below 0.5 gives 150.
        TravelersPath path = findPathInternal(evaluator, openSet, reachedTargets, targetNodes, start, maxRange, accuracy, maxVisited);

        evaluator.done();
        return path;
    }

    // --------------------- Core Logic --------------------- //
    @Nullable
    private TravelersPath findPathInternal(TravelersNodeEvaluator nodeEvaluator, TravelersBinaryHeap openSet,
                                           Set<TravelersTarget> reachedTargets, List<TravelersTarget> targetNodes,
                                           TravelersNode start, float maxRange, int accuracy, int maxVisitedNodes) {
        // The buffer is reused across expansions; only the first neighborCount entries of each
        // getNeighbors call are valid.
        TravelersNode[] neighbors = THREAD_NEIGHBORS.get();
        // Initialize start (prevents stale state from a returned node)
        start.g = 0.0f;
        start.walkedDistance = 0.0f;
        // getBestH also offers the start to every target as its best node so far.
        start.h = getBestH(targetNodes, start);
        start.f = start.h;
        start.cameFrom = null;
        start.closed = false;
        openSet.insert(start);

        int visited = 0;
        // visited++ counts each pop, so at most maxVisitedNodes nodes are taken before the search
        // falls back on what the targets recorded.
        while (!openSet.isEmpty() && visited++ < maxVisitedNodes) {
            TravelersNode current = openSet.pop();
            current.closed = true;

            // Mark reached targets (avoid repeated set ops)
            for (TravelersTarget target : targetNodes) {
                // A Manhattan distance below accuracy counts as reached: accuracy 1 needs the
                // exact block, and accuracy 3 accepts up to 2 blocks away.
                if (!target.isReached() && current.distanceManhattan(target) < accuracy) {
                    target.setReached(true);
                    reachedTargets.add(target);
                }
            }

            // Stops at the first popped node near any target; other targets may also have been
            // marked in the same pass.
            if (!reachedTargets.isEmpty()) {
                break; // early solution
            }

            // If we're already past max range from start, don't expand this node
            float distFromStart = current.distanceTo(start);
            // The node stays closed but its neighbors are not explored, so straight-line distance
            // from the start bounds the search.
            if (distFromStart >= maxRange) {
                continue;
            }

            int neighborCount = nodeEvaluator.getNeighbors(neighbors, current);
            for (int i = 0; i < neighborCount; i++) {
                TravelersNode neighbor = neighbors[i];
                if (neighbor.closed) continue;

                // step cost + neighbor malus
                float stepCost = current.distanceTo(neighbor);
                float tentativeG = current.g + stepCost + neighbor.costMalus;

                // Tests the walkedDistance already stored on the neighbor, before it is updated
                // below.
                if (neighbor.walkedDistance >= maxRange) {
                    continue; // too far even before exploring further
                }

                // A neighbor already queued keeps its old route unless the new cost beats its old
                // g by more than 1e-6.
                if (neighbor.inOpenSet() && tentativeG >= neighbor.g - 1e-6f) {
                    continue;
                }

                neighbor.walkedDistance = current.walkedDistance + stepCost;
                neighbor.cameFrom = current;
                neighbor.g = tentativeG;
                // Weighting h by 1.5 favors nodes closer to a target and trades the shortest route
                // for fewer visits: g 4 and distance 6 give f = 4 + 9 = 13.
                neighbor.h = getBestH(targetNodes, neighbor) * 1.5f;
                neighbor.f = neighbor.g + neighbor.h;

                if (neighbor.inOpenSet()) {
                    // Queued nodes are re-keyed in the heap rather than inserted a second time.
                    openSet.changeCost(neighbor, neighbor.f);
                } else {
                    openSet.insert(neighbor);
                }
            }
        }

        // With no target reached, the result is marked as not reaching and is built from whichever
        // target's best node ends nearest its block.
        return reachedTargets.isEmpty() ? getClosestUnreachedPath(targetNodes) : getBestReachedPath(reachedTargets);
    }

    // --------------------- Heuristics & Path Reconstruct --------------------- //
    private float getBestH(List<TravelersTarget> targets, TravelersNode node) {
        // Returns the straight-line distance to the nearest target. Each target is also offered
        // this node and its own distance through updateBest, which is where getBestNode later gets
        // its end nodes.
        float bestSq = Float.MAX_VALUE;
        for (TravelersTarget t : targets) {
            float dx = node.x - t.x;
            float dy = node.y - t.y;
            float dz = node.z - t.z;
            float distSq = dx * dx + dy * dy + dz * dz;
            if (distSq < bestSq) bestSq = distSq;
            float dist = (float) Math.sqrt(distSq);
            t.updateBest(dist, node);
        }
        return (float) Math.sqrt(bestSq);
    }

    @Nullable
    private TravelersPath getClosestUnreachedPath(List<TravelersTarget> targetNodes) {
        TravelersPath closest = null;
        int shortestNodes = Integer.MAX_VALUE;
        double shortestDist = Double.MAX_VALUE;

        for (TravelersTarget targetNode : targetNodes) {
            TravelersNode endNode = targetNode.getBestNode();
            if (endNode == null) continue;

            TravelersPath path = reconstructPath(endNode, targetNode.getTargetPos(), false);
            if (path == null) continue;

            double dist = path.getDistToTarget();
            int nodeCount = path.getNodeCount();

            // A smaller Manhattan gap from the path's end to its target wins; equal gaps go to the
            // path with fewer nodes.
            if (dist < shortestDist || (dist == shortestDist && nodeCount < shortestNodes)) {
                shortestDist = dist;
                shortestNodes = nodeCount;
                closest = path;
            }
        }
        return closest;
    }

    @Nullable
    private TravelersPath getBestReachedPath(Set<TravelersTarget> targetNodes) {
        TravelersPath best = null;
        int shortestNodes = Integer.MAX_VALUE;

        for (TravelersTarget target : targetNodes) {
            TravelersNode bestNode = target.getBestNode();
            if (bestNode == null) continue;

            TravelersPath path = reconstructPath(bestNode, target.getTargetPos(), true);
            if (path == null) continue;

            int nodes = path.getNodeCount();
            // Among reached targets the path with the fewest nodes wins, and the first one found
            // keeps any tie.
            if (nodes < shortestNodes) {
                shortestNodes = nodes;
                best = path;
            }
        }
        return best;
    }

    @Nullable
    private TravelersPath reconstructPath(TravelersNode end, BlockPos target, boolean reachesTarget) {
        if (end == null) return null;

        List<TravelersNode> nodes = new ArrayList<>();
        TravelersNode node = end;
        // Follows cameFrom links from the end back to the start, whose cameFrom was set to null,
        // then reverses the list so index 0 is the start.
        while (node != null) {
            nodes.add(node);
            node = node.cameFrom;
        }
        Collections.reverse(nodes);

        return new TravelersPath(nodes, target, reachesTarget);
    }
}
