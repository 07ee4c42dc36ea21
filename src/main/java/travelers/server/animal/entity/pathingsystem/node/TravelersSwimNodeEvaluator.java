/*
 * Builds pathfinding nodes for a swimming mob. prepare clears two per-search caches and builds a
 * hitbox relative to the mob. getStart snaps the mob's centre height to nearby water and then
 * picks a clear cell under its footprint. getNeighbors expands the six axis steps plus four
 * same-height diagonals, and passes each candidate through resolveNeighbor. resolveNeighbor looks
 * up a cached path type, accepts only WATER (or BREACH when breaching is allowed), tests the
 * hitbox against block collision shapes and raises the node's cost malus. Both caches are keyed by
 * packed block position and live from prepare to done, so prepare must run before getStart or
 * getNeighbors.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;
import travelers.server.world.TravelersCollisionHandler;

/**
 * Node evaluator for swimming entities.
 * Generates the six axis neighbors plus horizontal diagonals at the same height.
 * Features:
 * - Fluid-aware start positioning
 * - Collision checking for neighbor nodes
 * - Breaching support with proper bounding boxes
 */
public class TravelersSwimNodeEvaluator extends TravelersNodeEvaluator {

    /**
     * When true, cells typed BREACH are accepted as neighbours as well as WATER cells.
     */
    private final boolean allowBreaching;
    private final Long2ObjectMap<TravelersPathType> pathTypeCache = new Long2ObjectOpenHashMap<>();

    /**
     * Stores 1 for clear and -1 for blocked; 0 is the map's default return for absent keys and so
     * means the cell has not been checked yet.
     */
    private final Long2ByteMap walkabilityCache = new Long2ByteOpenHashMap();
    /**
     * Inset applied to the sides and top of the hitbox; at 0 the box matches the mob's width and
     * height exactly.
     */
    private static final double AABB_EPSILON = 0;
    /**
     * Scratch position reused by getStart, resolveNeighbor and getPathTypeOfMob, so its value only
     * holds until the next set call.
     */
    private final BlockPos.MutableBlockPos tempA = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos tempB = new BlockPos.MutableBlockPos();
    /**
     * Mob hitbox with its bottom face at y=0 and its footprint centred on the origin;
     * checkWalkable moves it onto each cell.
     */
    private AABB pathfindingBox;

    public TravelersSwimNodeEvaluator(boolean allowBreaching) {
        this.allowBreaching = allowBreaching;
    }

    @Override
    public TravelersNodeEvaluator copy() {
        TravelersSwimNodeEvaluator copy = new TravelersSwimNodeEvaluator(allowBreaching);
        applyDefaultProperties(copy);
        return copy;
    }

    @Override
    public void prepare(@NotNull PathNavigationRegion region, @NotNull SmartAnimalBase mob) {
        super.prepare(region, mob);
        // Cached types and walkability describe one region snapshot, so they are dropped before a
        // new search reuses this evaluator.
        pathTypeCache.clear();
        walkabilityCache.clear();

        // Example: a mob 0.9 wide and 0.5 tall gives x and z in [-0.45, 0.45] and y in [0, 0.5].
        double w = mob.getBbWidth();
        double h = mob.getBbHeight();

        // Compute hitbox once
        pathfindingBox = new AABB(-w/2 + AABB_EPSILON, 0, -w/2 + AABB_EPSILON,
                w/2 - AABB_EPSILON, h - AABB_EPSILON, w/2 - AABB_EPSILON);
    }

    @Override
    public void done() {
        // Caches are cleared before the base cleanup so no entries outlive the search.
        pathTypeCache.clear();
        walkabilityCache.clear();
        super.done();
    }

    @Override
    @NotNull
    public TravelersNode getStart() {
        AABB box = mob.getBoundingBox();
        double cx = (box.minX + box.maxX) * 0.5;
        double cz = (box.minZ + box.maxZ) * 0.5;
        // The start height is the floor of the hitbox's vertical midpoint, not its feet.
        int y = Mth.floor((box.minY + box.maxY) * 0.5);

        tempA.set(Mth.floor(cx), y, Mth.floor(cz));
        BlockState center = context.getBlockState(tempA);

        // If the centre block holds no water, the code searches up to 6 blocks below and above,
        // alternating, and takes the first water found, checking below first at each distance.
        // Example: centre y=64 in air with water at 62 and 66; dy=1 fails both ways, and dy=2
        // finds 62 below first, so y becomes 62. If nothing is found, y stays unchanged.
        if (!center.getFluidState().is(Fluids.WATER)) {
            for (int dy = 1; dy <= 6; dy++) {
                if (context.getBlockState(tempA.set(Mth.floor(cx), y - dy, Mth.floor(cz))).getFluidState().is(Fluids.WATER)) {
                    y -= dy;
                    break;
                }
                if (context.getBlockState(tempA.set(Mth.floor(cx), y + dy, Mth.floor(cz))).getFluidState().is(Fluids.WATER)) {
                    y += dy;
                    break;
                }
            }
        }

        int minX = Mth.floor(box.minX);
        int maxX = Mth.floor(box.maxX);
        int minZ = Mth.floor(box.minZ);
        int maxZ = Mth.floor(box.maxZ);

        // Scans every column the hitbox overlaps at the chosen height and returns the first node
        // that is not BLOCKED and whose hitbox fits.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                TravelersNode node = getNode(tempA.set(x, y, z));
                if (node != null && node.type != TravelersPathType.BLOCKED) {
                    if (isWalkable(x, y, z))
                        return node;
                }
            }
        }

        // Fallback is the centre cell at the chosen height, used whatever its type or walkability.
        tempA.set(Mth.floor(cx), y, Mth.floor(cz));
        return getNode(tempA);
    }

    @Override
    @NotNull
    public TravelersTarget getTarget(double x, double y, double z) {
        return getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] out, @NotNull TravelersNode current) {
        // Writes accepted neighbours into out and returns their count, so out needs room for at
        // least 10 entries (6 axis plus 4 diagonal).
        int count = 0;
        // 6-direction cardinal neighbors (N, S, E, W, Up, Down)
        Map<Direction, TravelersNode> cardinals = new EnumMap<>(Direction.class);
        for (Direction dir : Direction.values()) {
            TravelersNode n = resolveNeighbor(
                    current.x + dir.getStepX(),
                    current.y + dir.getStepY(),
                    current.z + dir.getStepZ()
            );
            // Rejected (null) cardinals are recorded as well, so the diagonal pass can tell which
            // sides are open.
            cardinals.put(dir, n);
            if (isNodeValid(n)) {
                out[count++] = n;
            }
        }

        // Horizontal diagonals (NE, NW, SE, SW) at the same Y as current,
        // only when both adjacent cardinals are passable.
        for (Direction dir1 : Direction.Plane.HORIZONTAL) {
            // dir2 is clockwise of dir1, so the four horizontal pairs produce each diagonal
            // exactly once. A diagonal is only tried when both adjacent cardinals resolved with a
            // non-negative malus, which keeps paths from cutting a blocked corner.
            Direction dir2 = dir1.getClockWise();

            if (cardinals.get(dir1) != null && cardinals.get(dir1).costMalus >= 0 &&
                    cardinals.get(dir2) != null && cardinals.get(dir2).costMalus >= 0) {
                TravelersNode diag = resolveNeighbor(
                        current.x + dir1.getStepX() + dir2.getStepX(),
                        current.y,
                        current.z + dir1.getStepZ() + dir2.getStepZ()
                );
                if (isNodeValid(diag)) {
                    out[count++] = diag;
                }
            }
        }

        return count;
    }

    @Nullable
    private TravelersNode resolveNeighbor(int x, int y, int z) {
        TravelersPathType type = getCachedPathType(x, y, z);
        // WATER is always allowed; BREACH only when breaching is enabled; every other type is
        // rejected.
        if (type != TravelersPathType.WATER && (!allowBreaching || type != TravelersPathType.BREACH)) {
            return null;
        }
        // A negative malus means this mob refuses the type.
        float malus = mob.getPathfindingMalus(type);
        if (malus < 0) return null;
        if (!isWalkable(x, y, z)) return null;

        TravelersNode node = getNode(x, y, z);
        node.type = type;
        // Taking the max means repeated resolution of the same node can raise its malus but never
        // lower it.
        node.costMalus = Math.max(node.costMalus, malus);

        // Penalize nodes outside fluid so water paths are preferred
        if (context.level().getFluidState(tempA.set(x, y, z)).isEmpty()) {
            node.costMalus = Math.max(node.costMalus, malus + 8);
        }
        return node;
    }

    // ---- Walkability ----

    private boolean isWalkable(int x, int y, int z) {
        long key = BlockPos.asLong(x, y, z);

        byte cached = walkabilityCache.get(key);
        // 0 means not cached; any other value is a stored result.
        if (cached != 0) {
            return cached > 0;
        }

        boolean result = checkWalkable(x, y, z);
        walkabilityCache.put(key, result ? (byte) 1 : (byte) -1);
        return result;
    }

    private boolean checkWalkable(int x, int y, int z) {
        // The box is moved so its footprint is centred on the cell and its bottom sits at y.
        // Example: with width 0.9 at (10, 64, -3), x spans [10.05, 10.95] and z spans [-2.95,
        // -2.05]. Every block position the box touches must pass for the cell to be walkable.
        AABB worldBox = pathfindingBox.move(x + 0.5, y, z + 0.5);
        return BlockPos.betweenClosedStream(worldBox).allMatch(blockPos -> {
            BlockState state = context.level().getBlockState(blockPos);
            if (state.isAir()) return true;

            // In fluids, blocks with empty collision shape are passable
            if (!state.getFluidState().isEmpty() && state.getCollisionShape(context.level(), blockPos).isEmpty())
                return true;

            VoxelShape shape = state.getCollisionShape(context.level(), blockPos);
            if (shape.isEmpty()) return true;
            // Each collision box is moved to world coordinates. Minecraft's AABB.intersects uses
            // strict comparisons, so faces that only touch do not block.
            return shape.move(blockPos.getX(), blockPos.getY(), blockPos.getZ()).toAabbs().stream().noneMatch(worldBox::intersects);
        });
    }

    /**
     * Computes each position's type once per search through getPathType, including the override
     * check.
     */
    private TravelersPathType getCachedPathType(int x, int y, int z) {
        long key = BlockPos.asLong(x, y, z);
        TravelersPathType cached = pathTypeCache.get(key);
        if (cached != null) return cached;
        TravelersPathType computed = getPathType(context, x, y, z);
        pathTypeCache.put(key, computed);
        return computed;
    }

    @Override
    @NotNull
    public TravelersPathType getPathType(@NotNull TravelersPathfindingContext ctx, int x, int y, int z) {
        // A custom collision hit overrides the block-based type with BLOCKED.
        TravelersPathType override = getOverride(ctx, x, y, z);
        if (override != null) {
            return override;
        }
        return getPathTypeOfMob(ctx, x, y, z, mob);
    }

    public TravelersPathType getOverride(@NotNull TravelersPathfindingContext ctx, int x, int y, int z) {
        Level resolvedLevel;
        // A custom collision check needs a real Level; a region is unwrapped to its level, and any
        // other getter skips the check.
        if (ctx.level() instanceof Level l) {
            resolvedLevel = l;
        } else if (ctx.level() instanceof PathNavigationRegion region) {
            resolvedLevel = region.level;
        } else {
            return null;
        }

        // The half-width is at least 0.5 so the box always covers the whole cell. Example: width 2
        // gives halfW 1, so x spans x-0.5 to x+1.5.
        double halfW = Math.max(0.5, entityWidth / 2.0);
        AABB cell = new AABB(
                x + 0.5 - halfW, y,              z + 0.5 - halfW,
                x + 0.5 + halfW, y + entityHeight, z + 0.5 + halfW
        );

        if (TravelersCollisionHandler.hasCollision(resolvedLevel, cell)) {
            return TravelersPathType.BLOCKED;
        }
        return null;
    }

    @Override
    @NotNull
    public TravelersPathType getPathTypeOfMob(@NotNull TravelersPathfindingContext ctx, int x, int y, int z, @NotNull SmartAnimalBase mob) {
        // Only WATER or BREACH is ever returned. Air and any block not pathfindable for water both
        // map to BREACH, which leaves solid blocks to be rejected by isWalkable's collision test.
        tempA.set(x, y, z);
        BlockState state = ctx.getBlockState(tempA);
        FluidState fluid = state.getFluidState();

        // Air counts as breaching
        if (fluid.isEmpty() && state.isPathfindable(PathComputationType.WATER) && state.isAir()) {
            return TravelersPathType.BREACH;
        }
        return state.isPathfindable(PathComputationType.WATER)
                ? TravelersPathType.WATER
                : TravelersPathType.BREACH;
    }

    protected boolean isNodeValid(@Nullable TravelersNode node) {
        // Nodes already closed by the search are not offered again.
        return node != null && !node.closed;
    }

}
