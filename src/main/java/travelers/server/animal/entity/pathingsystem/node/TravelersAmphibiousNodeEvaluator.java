/*
 * Extends the walking evaluator so a mob can route through water as well as over land. prepare
 * makes water free and raises the cost of dry walkable cells and of water touching a solid block,
 * saving the old costs; done puts those two back, so each search must pair prepare with done. A
 * mob already in water starts from a water cell near its middle. Water cells also get straight up
 * and down neighbours. Water next to any BLOCKED cell is reported as WATER_BORDER, so the raised
 * border cost steers paths away from walls and the bottom.
 */
package travelers.server.animal.entity.pathingsystem.node;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersAmphibiousNodeEvaluator extends TravelersWalkNodeEvaluator {

    /**
     * When set, water neighbours more than 10 below sea level cost 1 more.
     */
    private final boolean prefersShallowSwimming;
    /**
     * Costs from before prepare, restored by done.
     */
    private float oldWalkableCost;
    private float oldWaterBorderCost;
    private final BlockPos.MutableBlockPos tmp = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos tmp2 = new BlockPos.MutableBlockPos();

    public TravelersAmphibiousNodeEvaluator(boolean prefersShallowSwimming) {
        this.prefersShallowSwimming = prefersShallowSwimming;
    }

    @Override
    public TravelersWalkNodeEvaluator copy() {
        TravelersAmphibiousNodeEvaluator eval = new TravelersAmphibiousNodeEvaluator(prefersShallowSwimming);
        applyDefaultProperties(eval);
        return eval;
    }

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        super.prepare(level, mob);
        mob.setPathfindingMalus(TravelersPathType.WATER, 0.0F);
        this.oldWalkableCost = mob.getPathfindingMalus(TravelersPathType.WALKABLE);
        this.oldWaterBorderCost = mob.getPathfindingMalus(TravelersPathType.WATER_BORDER);
        // With water at 0, land at 6 and shoreline at 4, open water is the cheapest route.
        mob.setPathfindingMalus(TravelersPathType.WALKABLE, 6.0F);
        mob.setPathfindingMalus(TravelersPathType.WATER_BORDER, 4.0F);
    }

    @Override
    public void done() {
        // Restoring must happen before super.done(), which clears mob.
        if (mob != null) {
            mob.setPathfindingMalus(TravelersPathType.WALKABLE, this.oldWalkableCost);
            mob.setPathfindingMalus(TravelersPathType.WATER_BORDER, this.oldWaterBorderCost);
        }
        super.done();
    }

    @Override @NotNull public TravelersNode getStart() {
        return mob.isInWater() ? getWaterStart() : super.getStart();
    }

    /**
     * Looks for water at the box's middle height. If that block is dry, it checks up to 6 blocks
     * away, trying below before above at each distance. For example, with the middle at 64, 63 dry
     * and 65 water, the start level becomes 65. It then returns the first unblocked node in the
     * mob's footprint at that level where the mob fits.
     */
    @NotNull private TravelersNode getWaterStart() {
        AABB box = mob.getBoundingBox();
        double cx = (box.minX + box.maxX) * 0.5D;
        double cz = (box.minZ + box.maxZ) * 0.5D;
        int y = Mth.floor((box.minY + box.maxY) * 0.5D);

        tmp.set(Mth.floor(cx), y, Mth.floor(cz));
        if (!context.getBlockState(tmp).getFluidState().is(Fluids.WATER)) {
            for (int dy = 1; dy <= 6; dy++) {
                if (context.getBlockState(tmp.set(Mth.floor(cx), y - dy, Mth.floor(cz))).getFluidState().is(Fluids.WATER)) {
                    y -= dy; break;
                }
                if (context.getBlockState(tmp.set(Mth.floor(cx), y + dy, Mth.floor(cz))).getFluidState().is(Fluids.WATER)) {
                    y += dy; break;
                }
            }
        }

        int minX = Mth.floor(box.minX), maxX = Mth.floor(box.maxX);
        int minZ = Mth.floor(box.minZ), maxZ = Mth.floor(box.maxZ);

        // The scan runs x then z from the minimum corner, so the lowest corner wins ties.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                TravelersNode n = getNode(tmp.set(x, y, z));
                if (n != null && n.type != TravelersPathType.BLOCKED && canFitAt(x, y, z)) return n;
            }
        }
        // If nothing in the footprint qualifies, the centre node is returned even if it is
        // blocked.
        return getNode(tmp.set(Mth.floor(cx), y, Mth.floor(cz)));
    }

    @Override @NotNull public TravelersTarget getTarget(double x, double y, double z) {
        // Half a block is added before flooring, so a target y of 63.7 selects block 64.
        return getTargetNodeAt(x, y + 0.5D, z);
    }

    @Override public int getNeighbors(TravelersNode @NotNull [] out, TravelersNode center) {
        // The walking neighbours come first; the water moves below are appended after them.
        int count = super.getNeighbors(out, center);
        TravelersPathType type = getPathType(center.x, center.y, center.z);
        getPathType(center.x, center.y + 1, center.z);

        // Only water cells gain vertical moves.
        if (type != TravelersPathType.WATER) return count;

        TravelersNode up = tryWaterNeighbor(center, center.x, center.y + 1, center.z);
        if (up != null) out[count++] = up;

        if (type != TravelersPathType.TRAPDOOR) {
            TravelersNode down = tryWaterNeighbor(center, center.x, center.y - 1, center.z);
            if (down != null) out[count++] = down;
        }

        // With sea level 63, a water node at y 52 gets +1 but one at y 53 does not. This applies
        // to every WATER neighbour in out, including the walking ones.
        if (prefersShallowSwimming) {
            int sea = mob.level().getSeaLevel();
            for (int i = 0; i < count; i++) {
                TravelersNode n = out[i];
                if (n != null && n.type == TravelersPathType.WATER && n.y < sea - 10) n.costMalus += 1.0F;
            }
        }
        return count;
    }

    /**
     * Yields a node only for plain WATER with a non-negative malus where the mob fits and the node
     * is not closed. Unlike the fly evaluator, the malus overwrites any earlier cost.
     */
    @Nullable private TravelersNode tryWaterNeighbor(TravelersNode from, int x, int y, int z) {
        TravelersPathType type = getPathType(x, y, z);
        if (type != TravelersPathType.WATER) return null;
        float malus = mob.getPathfindingMalus(type);
        if (malus < 0.0F) return null;
        if (!canFitAt(x, y, z)) return null;
        TravelersNode n = getNode(x, y, z);
        n.type = type;
        n.costMalus = malus;
        return n.closed || n.costMalus < 0.0F ? null : n;
    }

    /**
     * An override wins first, and non-water goes to the walking rules. For water, each of the six
     * face neighbours is checked, so water resting on stone becomes WATER_BORDER.
     */
    @Override @NotNull public TravelersPathType getPathType(@NotNull TravelersPathfindingContext ctx, int x, int y, int z) {
        TravelersPathType override = getOverride(ctx, x, y, z);
        if (override != null) return override;

        TravelersPathType type = ctx.getPathTypeFromState(x, y, z);
        if (type != TravelersPathType.WATER) return super.getPathType(ctx, x, y, z);

        for (Direction dir : Direction.values()) {
            tmp2.set(x, y, z).move(dir);
            if (ctx.getPathTypeFromState(tmp2.getX(), tmp2.getY(), tmp2.getZ()) == TravelersPathType.BLOCKED)
                return TravelersPathType.WATER_BORDER;
        }
        return TravelersPathType.WATER;
    }
}
