/*
 * Builds paths for flying mobs in full 3D. Each node gets up to six face neighbours plus twelve
 * edge diagonals across the vertical and horizontal planes. A diagonal is kept only when both face
 * neighbours it cuts between are open and a collider ray between block centres hits nothing. Air
 * directly above a solid, non-water cell is typed WALKABLE and costs one more than its malus,
 * which keeps routes up in the air. prepare inserts the collision box used for fit checks.
 */
package travelers.server.animal.entity.pathingsystem.node;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersFlyNodeEvaluator extends TravelersWalkNodeEvaluator {
    /**
     * Inset applied to the sides and top of the pathfinding box.
     */
    private static final double AABB_EPSILON = 0.05D;

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        super.prepare(level, mob);
        // entityWidth is the rounded-up integer width, so a width of 1 gives x and z from -0.45 to
        // 0.45 and y from 0 to height minus 0.05.
        pathfindingBox = new AABB(-entityWidth / 2.0 + AABB_EPSILON, 0.0, -entityWidth / 2.0 + AABB_EPSILON, entityWidth / 2.0 - AABB_EPSILON, entityHeight - AABB_EPSILON, entityWidth / 2.0 - AABB_EPSILON);
    }

    @Override
    public TravelersWalkNodeEvaluator copy() {
        TravelersFlyNodeEvaluator eval = new TravelersFlyNodeEvaluator();
        applyDefaultProperties(eval);
        return eval;
    }

    @Override
    public void done() {
        super.done();
    }

    @Override @NotNull public TravelersNode getStart() {
        return super.getStart();
    }

    @Override @NotNull public TravelersTarget getTarget(double x, double y, double z) {
        // The target is the floored point itself, with no vertical offset.
        return getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] out, TravelersNode centerNode) {
        // All six face neighbours are resolved before any filtering, because each diagonal test
        // needs two of them.
        int count = 0;
        TravelersNode n = resolveNeighbor(centerNode.x, centerNode.y, centerNode.z + 1);
        TravelersNode s = resolveNeighbor(centerNode.x, centerNode.y, centerNode.z - 1);
        TravelersNode e = resolveNeighbor(centerNode.x + 1, centerNode.y, centerNode.z);
        TravelersNode w = resolveNeighbor(centerNode.x - 1, centerNode.y, centerNode.z);
        TravelersNode up = resolveNeighbor(centerNode.x, centerNode.y + 1, centerNode.z);
        TravelersNode down = resolveNeighbor(centerNode.x, centerNode.y - 1, centerNode.z);

        if (isOpen(n)) out[count++] = n;
        if (isOpen(s)) out[count++] = s;
        if (isOpen(e)) out[count++] = e;
        if (isOpen(w)) out[count++] = w;
        if (isOpen(up)) out[count++] = up;
        if (isOpen(down)) out[count++] = down;

        // The eight vertical diagonals come first, then the four flat ones, which fixes their
        // order in out.
        count = tryDiagonal(out, count, centerNode, up, n, centerNode.x, centerNode.y + 1, centerNode.z + 1);
        count = tryDiagonal(out, count, centerNode, up, s, centerNode.x, centerNode.y + 1, centerNode.z - 1);
        count = tryDiagonal(out, count, centerNode, up, e, centerNode.x + 1, centerNode.y + 1, centerNode.z);
        count = tryDiagonal(out, count, centerNode, up, w, centerNode.x - 1, centerNode.y + 1, centerNode.z);
        count = tryDiagonal(out, count, centerNode, down, n, centerNode.x, centerNode.y - 1, centerNode.z + 1);
        count = tryDiagonal(out, count, centerNode, down, s, centerNode.x, centerNode.y - 1, centerNode.z - 1);
        count = tryDiagonal(out, count, centerNode, down, e, centerNode.x + 1, centerNode.y - 1, centerNode.z);
        count = tryDiagonal(out, count, centerNode, down, w, centerNode.x - 1, centerNode.y - 1, centerNode.z);
        count = tryDiagonal(out, count, centerNode, n, e, centerNode.x + 1, centerNode.y, centerNode.z + 1);
        count = tryDiagonal(out, count, centerNode, n, w, centerNode.x - 1, centerNode.y, centerNode.z + 1);
        count = tryDiagonal(out, count, centerNode, s, e, centerNode.x + 1, centerNode.y, centerNode.z - 1);
        count = tryDiagonal(out, count, centerNode, s, w, centerNode.x - 1, centerNode.y, centerNode.z - 1);

        return count;
    }

    /**
     * Returns count unchanged, or plus one when the diagonal is added.
     */
    private int tryDiagonal(TravelersNode[] out, int count, TravelersNode center, TravelersNode orth1, TravelersNode orth2, int x, int y, int z) {
        if (!isOpen(orth1) || !isOpen(orth2)) return count;
        TravelersNode diag = resolveNeighbor(x, y, z);
        if (isOpen(diag) && canReach(center, diag)) out[count++] = diag;
        return count;
    }

    /**
     * Returns null for negative-malus types or where the mob does not fit. The malus only rises
     * through max, and WALKABLE (air over ground) costs 1 more so routes through air are
     * preferred.
     */
    @Nullable private TravelersNode resolveNeighbor(int x, int y, int z) {
        TravelersPathType pt = getPathType(x, y, z);
        float malus = mob.getPathfindingMalus(pt);
        if (malus < 0.0F) return null;
        if (!canFitAt(x, y, z)) return null;
        TravelersNode node = getNode(x, y, z);
        node.type = pt;
        node.costMalus = Math.max(node.costMalus, malus);
        // A WALKABLE cell with malus 0 ends up costing at least 1.
        if (pt == TravelersPathType.WALKABLE) node.costMalus = Math.max(node.costMalus, malus + 1.0F);
        return node;
    }

    /**
     * Casts from block centre to block centre, for example (0.5,64.5,0.5) to (1.5,65.5,0.5).
     * Fluids are ignored, and any collider hit rejects the move.
     */
    private boolean canReach(TravelersNode from, TravelersNode to) {
        Vec3 f = new Vec3(from.x + 0.5, from.y + 0.5, from.z + 0.5);
        Vec3 t = new Vec3(to.x + 0.5, to.y + 0.5, to.z + 0.5);
        ClipContext ctx = new ClipContext(f, t, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob);
        return context.level().clip(ctx).getType() == HitResult.Type.MISS;
    }

    @Override @NotNull public TravelersPathType getPathType(@NotNull TravelersPathfindingContext ctx, int x, int y, int z) {
        TravelersPathType type = ctx.getPathTypeFromState(x, y, z);

        // The floor check needs y-1 to lie at or above the minimum build height.
        if (type == TravelersPathType.OPEN && y >= ctx.level().getMinBuildHeight() + 1) {
            TravelersPathType below = ctx.getPathTypeFromState(x, y - 1, z);
            // Fire or lava below marks the air as fire damage, and other damage or a fence below
            // carries up. Any other cell type below except WALKABLE, OPEN or WATER turns open air
            // into WALKABLE.
            type = switch (below) {
                case LAVA, DAMAGE_FIRE -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case FENCE -> TravelersPathType.FENCE;
                default -> (below != TravelersPathType.WALKABLE && below != TravelersPathType.OPEN && below != TravelersPathType.WATER)
                        ? TravelersPathType.WALKABLE : type;
            };
        }

        // Only passable results are refined by the neighbouring-block check, which receives the
        // current type.
        if (type == TravelersPathType.WALKABLE || type == TravelersPathType.OPEN)
            type = checkNeighbourBlocks(ctx, x, y, z, type);

        return type;
    }

    /**
     * A null node means resolveNeighbor rejected the cell.
     */
    private boolean isOpen(@Nullable TravelersNode node) {
        return node != null && !node.closed;
    }
}
