package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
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
 * Generates and manages nodes for a walking-capable mob.
 *
 * <p>
 * For each 8-connected neighbour cell it checks whether the mob's bounding box
 * can be placed there, searching for a floor flush with, above (step/jump) or
 * below (fall) the current node.</p>
 */
public class TravelersWalkNodeEvaluator extends TravelersNodeEvaluator {
    /** Downward tolerance (blocks) for flush floor recognition. */
    protected static final double FLOOR_EPSILON = 0.02;
    /**
     * Upward step height (blocks) a mob can clear without jumping (slabs, bottom
     * half-logs, etc.).
     */
    protected static final double STEP_HEIGHT = 0.6;

    /** Slight shrink on horizontal AABB to avoid getting stuck on wall edges. */
    protected static final double AABB_EPSILON = 1.0E-6;

    // LONG instead of BlockPos to avoid object instantiation (~GC pressure)
    protected final Long2ObjectMap<TravelersPathType> pathTypeCache = new Long2ObjectOpenHashMap<>();
    // 0 = unseen, 1 = walkable, -1 = not
    protected final Long2ByteMap walkabilityCache = new Long2ByteOpenHashMap();
    /**
     * Shared scratch positions that most helpers overwrite, including isClimbableAt and
     * getMaxFloorY. Read what you need from one before calling another helper.
     */
    protected final BlockPos.MutableBlockPos tempA = new BlockPos.MutableBlockPos();
    protected final BlockPos.MutableBlockPos tempB = new BlockPos.MutableBlockPos();

    /**
     * Every caller checks canClimb before isClimbableAt, so canClimbAnyBlock only has an effect
     * while canClimb is also true.
     */
    protected boolean canClimb = false;
    protected boolean canClimbAnyBlock = false;

    /**
     * The box is centred on the origin with its feet at y 0, and canFitAt moves it to each cell.
     * It is only set by prepare, so nothing that reads it works before prepare.
     */
    protected AABB pathfindingBox;
    protected double entityWidth;
    protected double entityHeight;
    protected double entityDepth;

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        super.prepare(level, mob);
        entityWidth = mob.getBbWidth();
        entityHeight = mob.getBbHeight();
        // Depth reuses the width, so the footprint is always square.
        entityDepth = mob.getBbWidth();
        // Slight shrink on all 4 horizontal sides to avoid getting stuck on wall edges
        pathfindingBox = new AABB(
                -entityWidth / 2.0 + AABB_EPSILON, 0.0,
                -entityDepth / 2.0 + AABB_EPSILON,
                entityWidth / 2.0 - AABB_EPSILON, entityHeight - AABB_EPSILON,
                entityDepth / 2.0 - AABB_EPSILON);
    }

    @Override
    public void done() {
        // Both caches are keyed by position only. Clearing them here keeps results from one search
        // out of the next.
        pathTypeCache.clear();
        walkabilityCache.clear();
        super.done();
    }

    @Override
    public TravelersWalkNodeEvaluator copy() {
        // Only the defaults and the climb flags are carried over. Caches and mob dimensions are
        // not, so the copy needs its own prepare before use.
        TravelersWalkNodeEvaluator copy = new TravelersWalkNodeEvaluator();
        applyDefaultProperties(copy);
        copy.canClimb = this.canClimb;
        copy.canClimbAnyBlock = this.canClimbAnyBlock;
        return copy;
    }

    /**
     * Searches downward from the mob's block position for a valid standing floor.
     *
     * <p>
     * Iterates over each cell the mob's AABB overlaps so it finds the ground
     * directly under the mob, using {@code Math.floor(Y)} for the node height.
     * Falls back to a walkable node at the mob's block position.
     * </p>
     */
    @Override
    @NotNull
    public TravelersNode getStart() {
        // Scanning starts at the mob's block Y and goes downward, so a floor above the feet is
        // never found.
        int baseY = mob.blockPosition().getY();

        // Every block the mob's AABB overlaps
        AABB box = mob.getBoundingBox();
        // Floored corners give every column the box touches. For example, width 0.6 centred at x
        // 10.5 gives floor(10.2) = floor(10.8) = 10, which is a single column.
        int minX = Mth.floor(box.minX);
        int maxX = Mth.floor(box.maxX);
        int minZ = Mth.floor(box.minZ);
        int maxZ = Mth.floor(box.maxZ);

        // The first fitting column in scan order (lowest x, then lowest z) is returned, not the
        // closest one.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double standY = findStartFloor(x, baseY, z);

                // Find the nearest valid start
                if (standY != Double.NEGATIVE_INFINITY && canFitAt(x, standY, z)) {
                    // The node Y is the floored surface. A full block at 63 gives surface 64 and
                    // node Y 64, but a slab at 63 gives 63.5 and node Y 63.
                    TravelersNode node = makeStartNode(x, (int) Math.floor(standY), z);
                    if (node.costMalus >= 0.0F)
                        return node;
                }
            }
        }

        // Fallback
        TravelersNode node = getNode(mob.blockPosition().getX(), baseY, mob.blockPosition().getZ());
        // The fallback is forced walkable at zero cost even if nothing there can be stood on, so a
        // search always has a start.
        node.type = TravelersPathType.WALKABLE;
        node.costMalus = 0.0F;
        return node;
    }

    /**
     * Scans downward from {@code fromY} in steps of 1, looking for the first cell
     * with a floor.
     * Returns the effective surface Y, or {@link Double#NEGATIVE_INFINITY} if no
     * floor was found within the mob's height (rounded up).
     */
    private double findStartFloor(int x, int fromY, int z) {
        // For example, height 1.8 gives maxDown 2, so offsets 0..2 read the blocks at fromY-1 down
        // to fromY-3.
        int maxDown = (int) Math.ceil(entityHeight);
        for (int offset = 0; offset <= maxDown; offset++) {
            double standY = getMaxFloorY(tempA.set(x, fromY - offset, z));
            if (standY != Double.NEGATIVE_INFINITY)
                return standY;
        }
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Builds a start node at a known-valid position, resolving its path type from
     * the surface beneath its feet.
     */
    private TravelersNode makeStartNode(int x, int y, int z) {
        TravelersNode node = getNode(x, y, z);
        TravelersPathType type = context.getPathTypeFromState(x, y, z);

        // Below this height there is no block under the feet to look up, so the type at the cell
        // stands as it is.
        if (type == TravelersPathType.OPEN && y >= context.level().getMinBuildHeight() + 1) {
            // Use the block *below* the feet to determine walkability.
            TravelersPathType below = context.getPathTypeFromState(x, y - 1, z);
            // This mapping matches the one in getPathTypeStatic but skips collision overrides.
            // Change both together.
            type = switch (below) {
                case OPEN, WATER, WALKABLE, LIGHT -> TravelersPathType.OPEN;
                case LAVA -> TravelersPathType.LAVA;
                case DAMAGE_FIRE -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case STICKY_HONEY -> TravelersPathType.STICKY_HONEY;
                case POWDER_SNOW -> TravelersPathType.DANGER_POWDER_SNOW;
                case DAMAGE_CAUTIOUS -> TravelersPathType.DAMAGE_CAUTIOUS;
                case TRAPDOOR -> TravelersPathType.DANGER_TRAPDOOR;
                case FENCE -> TravelersPathType.FENCE;
                default -> checkNeighbourBlocks(context, x, y, z, TravelersPathType.WALKABLE);
            };
        }

        // canWalkOverFences is inherited. With it, fences score like plain ground.
        if (type == TravelersPathType.FENCE && canWalkOverFences)
            type = TravelersPathType.WALKABLE;

        node.type = type;
        node.costMalus = mob.getPathfindingMalus(type);
        // A negative malus means forbidden. The start is reset to walkable so the search can still
        // leave it.
        if (node.costMalus < 0.0F) {
            node.type = TravelersPathType.WALKABLE;
            node.costMalus = 0.0F;
        }
        return node;
    }

    /** Snaps the target position to its nearest navigable cell. */
    @Override
    @NotNull
    public TravelersTarget getTarget(double x, double y, double z) {
        return getTargetNodeAt(x, y, z);
    }

    /**
     * Returns up to 8 walkable neighbours of {@code node}.
     *
     * <p>
     * Strategy:
     * </p>
     * <ol>
     * <li>Resolve the walkable node for the 4 cardinal neighbours.</li>
     * <li>Add cardinal neighbours if they're walkable, open, and not blocked.</li>
     * <li>For each diagonal pair: only if both adjacent cardinals are also
     * walkable (no corner/wall clipping) and not blocked.</li>
     * </ol>
     * <p>
     * Per-tile floor height is recalculated on demand.
     */
    @Override
    public int getNeighbors(TravelersNode @NotNull [] out, TravelersNode node) {
        // out needs room for 8 entries. Cardinals are written first (+X, -X, +Z, -Z), then
        // diagonals. Every resolve may create nodes through getNode.
        int count = 0;

        // Resolve the walkable node for the 4 cardinal neighbours (null = not walkable).
        TravelersNode cardPX = resolveNeighbor(node, node.x + 1, node.z);
        TravelersNode cardNX = resolveNeighbor(node, node.x - 1, node.z);
        TravelersNode cardPZ = resolveNeighbor(node, node.x, node.z + 1);
        TravelersNode cardNZ = resolveNeighbor(node, node.x, node.z - 1);

        // Add cardinal neighbors if they're walkable, open, and not blocked.
        if (cardPX != null && !cardPX.closed && cardPX.costMalus >= 0.0F)
            out[count++] = cardPX;
        if (cardNX != null && !cardNX.closed && cardNX.costMalus >= 0.0F)
            out[count++] = cardNX;
        if (cardPZ != null && !cardPZ.closed && cardPZ.costMalus >= 0.0F)
            out[count++] = cardPZ;
        if (cardNZ != null && !cardNZ.closed && cardNZ.costMalus >= 0.0F)
            out[count++] = cardNZ;

        // For each diagonal pair: only if both adjacent cardinals are also walkable (no
        // corner/wall clipping) and not blocked.
        count = tryDiagonal(out, count, node, 1, 1, cardPX, cardPZ);
        count = tryDiagonal(out, count, node, 1, -1, cardPX, cardNZ);
        count = tryDiagonal(out, count, node, -1, 1, cardNX, cardPZ);
        count = tryDiagonal(out, count, node, -1, -1, cardNX, cardNZ);

        return count;
    }

    /**
     * Only the null-ness of the two cardinals is checked. A cardinal that is already closed still
     * allows the diagonal.
     */
    private int tryDiagonal(TravelersNode[] out, int count, TravelersNode node,
                            int dx, int dz, @Nullable TravelersNode cardX, @Nullable TravelersNode cardZ) {
        if (cardX == null || cardZ == null)
            return count;
        TravelersNode neighbor = resolveNeighbor(node, node.x + dx, node.z + dz);
        if (neighbor == null || neighbor.closed || neighbor.costMalus < 0.0F)
            return count;
        if (!canFitDiagonal(node.x, node.y, node.z, dx, dz, neighbor.y))
            return count;
        out[count++] = neighbor;
        return count;
    }

    /**
     * Returns {@code true} if the mob can move diagonally from
     * {@code (fromX, fromZ)} to {@code (fromX+dx, fromZ+dz)}.
     *
     * <p>
     * True when every block in the swept volume is passable:</p>
     * <ul>
     * <li>climbable (e.g. ladder)</li>
     * <li>zero collision</li>
     * <li>solid shape whose top is at or below the higher Y of the two tiles +
     * 1</li>
     * <li>solid shape not intersecting the swept volume</li>
     * </ul>
     */
    protected boolean canFitDiagonal(int fromX, int fromY, int fromZ,
                                     int dx, int dz, int toY) {
        // XZ span from edge of source tile to edge of destination tile
        double minX = Math.min(fromX, fromX + dx) + 0.5 - entityWidth / 2.0;
        double maxX = Math.max(fromX, fromX + dx) + 0.5 + entityWidth / 2.0;
        double minZ = Math.min(fromZ, fromZ + dz) + 0.5 - entityDepth / 2.0;
        double maxZ = Math.max(fromZ, fromZ + dz) + 0.5 + entityDepth / 2.0;
        double minY = Math.min(fromY, toY);
        double maxY = Math.max(fromY, toY) + entityHeight;
        // Worked example: from (10, 64, 10) with dx = dz = 1 and width 0.6, X spans 10.2..11.8.
        // That covers blocks 10 and 11, so both corner columns are tested along with the two
        // tiles.
        AABB swept = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        return BlockPos.betweenClosedStream(swept).allMatch(bp -> {
            BlockState state = context.level().getBlockState(bp);
            if (state.isAir())
                return true;
            if (canClimb && isClimbableAt(bp.getX(), bp.getY(), bp.getZ()))
                return true;
            VoxelShape shape = state.getCollisionShape(context.level(), bp);
            if (shape.isEmpty())
                return true;

            // Find the top surface of a block
            double blockTopY = bp.getY() + shape.max(Direction.Axis.Y);
            // Is the block's top at or below the source feet ? Safe
            if (blockTopY <= fromY + 1.0)
                return true;
            // Slopes
            if (blockTopY <= toY + 1.0)
                return true;

            // Final check, is the actual block hitbox intersecting with the AABB
            return shape.move(bp.getX(), bp.getY(), bp.getZ()).toAabbs().stream().noneMatch(swept::intersects);
        });
    }

    /**
     * Resolves the node of a standable surface at horizontal position (tx, tz),
     * relative to {@code from.y}.
     * Tries flush first, then stepping up, then walking off a ledge, then water.
     * Returns {@code null} if no walkable cell is found.
     */
    @Nullable
    protected TravelersNode resolveNeighbor(TravelersNode from, int tx, int tz) {
        //  Flush/step-down: y ≈ from.y
        double flatStandY = getMaxFloorY(tempA.set(tx, from.y + 1, tz));
        // getMaxFloorY reads the block under its argument, so this reads the block at from.y
        // itself. With from.y 64, a slab there gives 64.5 (delta 0.5) and a full block gives 65
        // (delta 1). A floor flush with the source is found by the fall loop at fall = 1.
        if (flatStandY != Double.NEGATIVE_INFINITY) {
            double delta = flatStandY - from.y;
            // A fence-height shape can give a delta of up to 1.5, so that still needs a jump
            // height of at least 1.5.
            if (delta >= -getMobJumpHeight() && delta <= getMobJumpHeight()) {
                // Rising above the step height needs headroom above the source column.
                boolean sourceHasRoom = delta <= STEP_HEIGHT ||
                        hasVerticalClearance(from.x, from.y + entityHeight,
                                flatStandY + entityHeight, from.z);
                // Example: from.y 64, height 1.8, delta 1 requires the source column to be clear
                // over [65.8, 66.8).
                if (sourceHasRoom) {
                    int nodeY = (int) Math.floor(flatStandY);
                    if (isWalkable(tx, nodeY, tz))
                        return makeNode(tx, nodeY, tz);
                }
            }
        }

        //  Step up: surface is above current floor
        double jumpHeight = getMobJumpHeight();
        // With jump height 1.0, rise runs 1..2 and reads the blocks at from.y+1 and from.y+2.
        for (int rise = 1; rise <= Math.ceil(jumpHeight) + 1.0; rise++) {
            double upStandY = getMaxFloorY(tempA.set(tx, from.y + rise + 1, tz));
            if (upStandY == Double.NEGATIVE_INFINITY)
                continue;
            double upDelta = upStandY - from.y;
            // Low rises can repeat surfaces the flush check already accepted or rejected.
            if (upDelta <= STEP_HEIGHT)
                continue; // already covered
            // Each higher rise only yields higher surfaces, so once one is out of reach, no later
            // one can be reached.
            if (upDelta > jumpHeight)
                break;

            // The mob needs headroom above the source column to reach the higher floor
            if (hasVerticalClearance(from.x, from.y + entityHeight,
                    upStandY + entityHeight, from.z)) {
                int nodeY = (int) Math.floor(upStandY);
                if (isWalkable(tx, nodeY, tz))
                    return makeNode(tx, nodeY, tz);
            }
        }

        //  Walk off ledge: surface is below, scanned only at (tx, tz)
        int maxFall = (int) Math.max(4f, mob.getBbHeight() * 2f);
        // maxFall is at least 4. Height 2.5 gives 5, and the float is truncated, so height 1.8
        // gives 3.6, which becomes 4. Each step reads the block at from.y - fall.
        for (int fall = 1; fall <= maxFall; fall++) {
            // The first floor found decides the outcome. Lower floors in the same column are never
            // considered.
            double fallStandY = getMaxFloorY(tempA.set(tx, from.y - fall + 1, tz));
            if (fallStandY == Double.NEGATIVE_INFINITY)
                continue;
            // Reject if the column is blocked, the mob would land inside a wall.
            if (!hasVerticalClearance(tx, fallStandY, from.y + entityHeight, tz))
                break;
            // The target column must be clear from the landing surface up to the source head
            // height, because the mob drops through that whole range.
            int nodeY = (int) Math.floor(fallStandY);
            if (isWalkable(tx, nodeY, tz))
                return makeNode(tx, nodeY, tz);
            break;
        }

        // For water — also allow, if the mob may path through it
        TravelersPathType type = getPathType(tx, from.y, tz);
        // Water is only tried at the source Y, and only when no floor was accepted above.
        if ((type == TravelersPathType.WATER
                || type == TravelersPathType.WATER_BORDER)
                && mob.getPathfindingMalus(type) >= 0.0F
                && isWalkable(tx, from.y, tz))
            return makeNode(tx, from.y, tz);

        return null;
    }

    /**
     * Cached walkability check.
     * Returns true if the mob can stand in the cell at integer coords
     * {@code (x, y, z)}.
     * <p>
     * Resolves the actual floor Y via {@link #getMaxFloorY} and checks for collision.
     * Path type (fence, ladder, lava, …) is read by the caller via {@link #makeNode}.
     */
    protected boolean isWalkable(int x, int y, int z) {
        long key = BlockPos.asLong(x, y, z);
        // fastutil maps return 0 for a missing key, so stored results are ±1 to keep a cached
        // false distinct from an unseen cell.
        byte cached = walkabilityCache.get(key);
        if (cached != 0)
            return cached > 0;

        boolean result = checkWalkable(x, y, z);
        walkabilityCache.put(key, result ? (byte) 1 : (byte) -1);
        return result;
    }

    protected boolean checkWalkable(int x, int y, int z) {
        // A partial block in the cell itself, such as a slab, is the floor of a node at its own Y;
        // otherwise this reads the block at y-1. An empty collision shape, such as air or water,
        // yields no floor.
        double standY = getMaxFloorY(tempA.set(x, y + 1, z));
        if (standY == Double.NEGATIVE_INFINITY || standY >= y + 1)
            standY = getMaxFloorY(tempA.set(x, y, z));
        if (standY == Double.NEGATIVE_INFINITY) {
            TravelersPathType type = getPathType(x, y, z);
            if (mob.getPathfindingMalus(type) < 0.0F)
                return false;
            if (type == TravelersPathType.WATER
                    || type == TravelersPathType.WATER_BORDER) {
                // In water the mob is treated as standing at the cell's own Y.
                standY = y; // mob can swim here
            } else
                return false;
        }

        // Not walkable when:
        // a) standY is above by more than the step height
        // b) standY is below by more than the deepest fall allowed
        // unless the mob can climb here; otherwise the mob must fit in the space
        double delta = standY - y;
        if (delta > STEP_HEIGHT || delta < -Math.max(4.0f, mob.getBbHeight())) {
            if (!(canClimb && isClimbableAt(x, y, z)))
                return false;
        }
        // The fit uses the exact surface, not the floored one. A mob on a slab at y-1 is tested
        // with its feet at y-0.5.
        return canFitAt(x, standY, z);
    }

    /**
     * Returns true if the mob's full AABB can be placed at {@code (centerX, standY, centerZ)}.
     *
     * <p>Blocks in neighbouring columns are allowed when their top is at or below
     * {@code standY + 1}; otherwise, and for every block in the center column, the
     * block's collision shape must not intersect the AABB.</p>
     *
     * <p>Climbable blocks are always passable when the mob can climb.</p>
     */
    protected boolean canFitAt(int centerX, double standY, int centerZ) {
        // AABB_EPSILON matters here because the block walk floors the box's max corner. A width of
        // 1.0 at x+0.5 would otherwise reach x+1 and pull in the next column; shrunk, it ends at
        // x+1-1e-6.
        AABB worldBox = pathfindingBox.move(centerX + 0.5, standY, centerZ + 0.5);

        return BlockPos.betweenClosedStream(worldBox).allMatch(bp -> {
            BlockState state = context.level().getBlockState(bp);
            if (state.isAir())
                return true;
            if (canClimb && isClimbableAt(bp.getX(), bp.getY(), bp.getZ()))
                return true;

            // Get the collision volume of the block
            VoxelShape shape = state.getCollisionShape(context.level(), bp);
            if (shape.isEmpty())
                return true;

            boolean isCenterColumn = bp.getX() == centerX && bp.getZ() == centerZ;
            if (!isCenterColumn) {
                // Neighbouring tiles: allow if the block top is at most one block above
                // the standing surface. E.g. slabs.

                // Find the top surface of the block
                double blockTopY = bp.getY() + shape.max(Direction.Axis.Y);
                if (blockTopY <= standY + 1.0) {
                    return true;
                }
            }

            // AABB intersection is strict, so a box resting exactly on a block's top is not a
            // collision. Feet at 64.5 on a slab topping out at 64.5 pass.
            return (shape.move(bp.getX(), bp.getY(), bp.getZ())).toAabbs().stream().noneMatch(worldBox::intersects);
        });
    }

    /**
     * Returns true if the block at {@code (x, y, z)} is a climbable surface for
     * this mob.
     * <ul>
     *   <li>With {@code canClimbAnyBlock}, any block without collision counts.</li>
     *   <li>Otherwise, with {@code canClimb}, the block itself or one of its
     *       horizontal neighbours must be a ladder, vine or scaffolding.</li>
     * </ul>
     */
    protected boolean isClimbableAt(int x, int y, int z) {
        tempA.set(x, y, z);
        BlockState s = context.level().getBlockState(tempA);
        // This branch ignores ladders and vines. Any block with no collision shape counts,
        // including air.
        if (canClimbAnyBlock) {
            return s.getCollisionShape(context.level(), tempA).isEmpty();
        } else if (canClimb) {
            // The block itself
            if (s.getBlock() instanceof LadderBlock)
                return true;
            if (s.getBlock() instanceof VineBlock)
                return true;
            if (s.is(Blocks.SCAFFOLDING))
                return true;

            // Adjacent
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                tempB.set(x, y, z).move(dir);
                BlockState side = context.level().getBlockState(tempB);
                if (side.getBlock() instanceof LadderBlock)
                    return true;
                if (side.getBlock() instanceof VineBlock)
                    return true;
                if (side.is(Blocks.SCAFFOLDING))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns {@code true} when no collision geometry in column {@code (x, z)}
     * overlaps the vertical range {@code [yBottom, yTop)}.
     *
     * <p>
     * Each block's collision shape is compared by its vertical extent; climbable
     * blocks are ignored when the mob can climb.
     */
    protected boolean hasVerticalClearance(int x, double yBottom, double yTop, int z) {
        if (yBottom >= yTop)
            return true;

        // Find which block levels the range occupies.
        int byStart = (int) Math.floor(yBottom);        // inclusive
        // The range is half-open. Without the small offset, a yTop of exactly 66.0 would also test
        // block 66.
        int byEnd = (int) Math.floor(yTop - 1e-6);      // inclusive

        for (int by = byStart; by <= byEnd; by++) {
            tempA.set(x, by, z);
            BlockState state = context.level().getBlockState(tempA);
            if (state.isAir())
                continue;
            VoxelShape shape = state.getCollisionShape(context.level(), tempA);
            if (shape.isEmpty())
                continue;
            if (canClimb && isClimbableAt(x, by, z))
                continue;

            // Vertical extent of the block's hitbox, fail if it overlaps the range
            double blockBot = by + shape.min(Direction.Axis.Y);
            double blockTop = by + shape.max(Direction.Axis.Y);
            // Strict comparisons let a block whose top equals yBottom (the floor being stood on)
            // pass.
            if (blockTop > yBottom && blockBot < yTop)
                return false;
        }
        return true;
    }

    /**
     * Returns the absolute Y of the highest collision surface at integer block pos.
     * <p>
     * Only checks the immediate floor block below the position.
     *
     * <p>For half-slabs, carpet: top shape, e.g. {@code blockBottom + 0.5}.</p>
     * <p>For a full block: returns {@code blockBottom + 1}.</p>
     */
    protected double getMaxFloorY(BlockPos.MutableBlockPos origin) {
        int floorY = origin.getY() - 1;
        tempB.set(origin.getX(), floorY, origin.getZ());
        BlockState state = context.level().getBlockState(tempB);
        VoxelShape shape = state.getCollisionShape(context.level(), tempB);
        // Air, water and other shapes without collision return negative infinity, which every
        // caller treats as "no floor".
        if (shape.isEmpty())
            return Double.NEGATIVE_INFINITY;
        // Collision shapes can exceed one block. A fence below returns floorY + 1.5.
        return floorY + shape.max(Direction.Axis.Y);
    }

    /**
     * Builds a {@link TravelersNode} for the given position, with its path type
     * and cost malus.
     */
    protected TravelersNode makeNode(int x, int y, int z) {
        TravelersNode node = getNode(x, y, z);
        node.type = getPathType(x, y, z);
        // The malus may be negative. Callers must filter such nodes out themselves.
        node.costMalus = mob.getPathfindingMalus(node.type);
        return node;
    }

    /**
     * Results, including collision-handler overrides, stay cached until done() or markDirty.
     * Changes in TravelersCollisionHandler during a search are not seen for cached cells.
     */
    protected TravelersPathType getPathType(int x, int y, int z) {
        long key = BlockPos.asLong(x, y, z);
        TravelersPathType cached = pathTypeCache.get(key);
        if (cached != null)
            return cached;
        TravelersPathType override = getOverride(context, x, y, z);
        if (override != null) {
            pathTypeCache.put(key, override);
            return override;
        }
        TravelersPathType computed = getPathTypeOfMob(context, x, y, z, mob);
        pathTypeCache.put(key, computed);
        return computed;
    }

    /**
     * Gets the path type of a cell for this mob, scaling the neighbour check to
     * the mob's width.
     *
     * <p>Uses {@link TravelersCollisionHandler} overrides first, via {@link #getOverride}.</p>
     */
    @Override
    public TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z,
                                              SmartAnimalBase mob) {
        TravelersPathType override = getOverride(context, x, y, z);
        if (override != null)
            return override;

        // This overwrites tempA.
        TravelersPathType type = getPathTypeStatic(context, tempA.set(x, y, z));
        if (type == TravelersPathType.FENCE && canWalkOverFences)
            return TravelersPathType.WALKABLE;
        if (type == TravelersPathType.WALKABLE)
            return checkNeighbourBlocksScaled(context, x, y, z, type);
        return type;
    }

    /**
     * Like {@link #checkNeighbourBlocks} but uses a radius scaled to the mob's
     * bounding-box width (at least 1). Cautious blocks are searched one block further.
     *
     * <p>Cells one above the neighbours and collision overrides mark the cell as
     * near blocked or near electrified.</p>
     */
    protected TravelersPathType checkNeighbourBlocksScaled(TravelersPathfindingContext context, int x, int y, int z,
                                                             TravelersPathType fallback) {
        // Width 0.6 gives radius 1 (a 3×3 ring), and width 3.0 gives radius 2. The cautious scan
        // below is one wider.
        int radius = (int) Math.max(1, Math.ceil(entityWidth / 2.0));

        boolean nearBlocked = false;
        boolean nearBlockedElec = false;
        for (int i = -radius; i <= radius; i++) {
            for (int k = -radius; k <= radius; k++) {
                if (i == 0 && k == 0)
                    continue;
                // Check at current Y
                TravelersPathType pt = context.getPathTypeFromState(x + i, y, z + k);
                if (pt == TravelersPathType.DAMAGE_OTHER)
                    return TravelersPathType.DANGER_OTHER;
                if (pt == TravelersPathType.DAMAGE_FIRE || pt == TravelersPathType.LAVA)
                    return TravelersPathType.DANGER_FIRE;
                if (pt == TravelersPathType.WATER)
                    return TravelersPathType.WATER_BORDER;

                // Check one above, for short wall
                if (context.getPathTypeFromState(x + i, y + 1, z + k) == TravelersPathType.BLOCKED)
                    nearBlocked = true;

                // For electrified/blocked
                TravelersPathType ov = getOverride(context, x + i, y, z + k);
                if (ov == TravelersPathType.BLOCKED)
                    nearBlocked = true;
                if (ov == TravelersPathType.BLOCKED_ELECTRIFIED)
                    nearBlockedElec = true;
            }
        }

        // Cautious blocks rank below damage, fire and water, which return early above, but above
        // near-electrified and near-blocked.
        int cautiousRadius = radius + 1;
        for (int i = -cautiousRadius; i <= cautiousRadius; i++) {
            for (int k = -cautiousRadius; k <= cautiousRadius; k++) {
                if (i == 0 && k == 0)
                    continue;

                if (context.getPathTypeFromState(x + i, y, z + k) == TravelersPathType.DAMAGE_CAUTIOUS)
                    return TravelersPathType.DAMAGE_CAUTIOUS;
            }
        }

        if (nearBlockedElec)
            return TravelersPathType.NEAR_ELECTRIFIED;
        return nearBlocked ? TravelersPathType.NEAR_BLOCKED : fallback;
    }

    /**
     * Gets the path type of a cell, checking collision overrides first.
     *
     * @param context Environment related to pathfinding
     * @param x       position x
     * @param y       position y
     * @param z       position z
     * @return Path type of the cell
     */
    @Override
    @NotNull
    public TravelersPathType getPathType(@NotNull TravelersPathfindingContext context, int x, int y, int z) {
        TravelersPathType override = getOverride(context, x, y, z);
        if (override != null)
            return override;
        return getPathTypeStatic(context, tempA.set(x, y, z));
    }

    /**
     * Intersection check against {@link TravelersCollisionHandler} for the
     * mob-sized cell (custom <b>BLOCKED</b> and <b>BLOCKED_ELECTRIFIED</b>).
     * Returns {@code null} when there is no override or no level can be resolved.
     */
    public TravelersPathType getOverride(@NotNull TravelersPathfindingContext context, int x, int y, int z) {
        Level resolvedLevel;
        if (context.level() instanceof Level l) {
            resolvedLevel = l;
        } else if (context.level() instanceof PathNavigationRegion region) {
            resolvedLevel = region.level;
        } else
            return null;
        // The box is at least one full cell wide. Width 0.6 tests x..x+1, and width 3.0 tests
        // x-1..x+2. Height is the mob's height from y.
        double halfW = Math.max(0.5, entityWidth / 2.0);
        AABB cell = new AABB(x + 0.5 - halfW, y, z + 0.5 - halfW,
                x + 0.5 + halfW, y + entityHeight, z + 0.5 + halfW);
        // Electrified is tested first, so it wins when both apply.
        if (TravelersCollisionHandler.hasElectrifiedCollision(resolvedLevel, cell))
            return TravelersPathType.BLOCKED_ELECTRIFIED;
        if (TravelersCollisionHandler.hasCollision(resolvedLevel, cell))
            return TravelersPathType.BLOCKED;
        return null;
    }

    public static TravelersPathType getPathTypeStatic(SmartAnimalBase mob, BlockPos pos) {
        TravelersPathType override = getOverrideStatic(mob, pos.getX(), pos.getY(), pos.getZ());
        if (override != null)
            return override;

        return getPathTypeStatic(new TravelersPathfindingContext(mob.level(), mob), pos.mutable());
    }

    /**
     * Unlike getOverride, this only checks plain collision, and only when the mob's level is a
     * Level, not a region.
     */
    private static TravelersPathType getOverrideStatic(SmartAnimalBase mob, int x, int y, int z) {
        if (mob.level() instanceof Level resolvedLevel) {
            double halfW = Math.max(0.5, mob.getBbWidth() / 2.0);
            AABB cell = new AABB(x + 0.5 - halfW, y, z + 0.5 - halfW,
                    x + 0.5 + halfW, y + mob.getBbHeight(), z + 0.5 + halfW);
            if (TravelersCollisionHandler.hasCollision(resolvedLevel, cell))
                return TravelersPathType.BLOCKED;
            return null;
        } else
            return null;
    }

    /**
     * Gets the path type of a cell for a mob.
     *
     * @param context Environment related to pathfinding
     * @param pos     position
     * @return Path type of the cell
     */
    public static TravelersPathType getPathTypeStatic(TravelersPathfindingContext context, BlockPos.MutableBlockPos pos) {
        // Check for custom collision overrides first.
        TravelersPathType override = getOverrideStatic((SmartAnimalBase) context.getMob(), pos.getX(), pos.getY(), pos.getZ());
        if (override != null)
            return override;

        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        TravelersPathType at = context.getPathTypeFromState(x, y, z);
        // context.getMob() must be a SmartAnimalBase, because the override lookup above casts it.
        if (at != TravelersPathType.OPEN || y < context.level().getMinBuildHeight() + 1) {
            return at;
        } else {
            TravelersPathType below = context.getPathTypeFromState(x, y - 1, z);
            return switch (below) {
                case OPEN, WATER, WALKABLE, LIGHT -> TravelersPathType.OPEN;
                case LAVA -> TravelersPathType.LAVA;
                case DAMAGE_FIRE -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case STICKY_HONEY -> TravelersPathType.STICKY_HONEY;
                case POWDER_SNOW -> TravelersPathType.DANGER_POWDER_SNOW;
                case DAMAGE_CAUTIOUS -> TravelersPathType.DAMAGE_CAUTIOUS;
                case TRAPDOOR -> TravelersPathType.DANGER_TRAPDOOR;
                case FENCE -> TravelersPathType.FENCE;
                default -> checkNeighbourBlocks(context, x, y, z, TravelersPathType.WALKABLE);
            };
        }
    }

    /**
     * Returns danger type for neighboring blocks
     *
     * @param context  Environment related to pathfinding
     * @param x        position x
     * @param y        position y
     * @param z        position z
     * @param fallback Fallback type
     * @return Path type of the cell
     */
    public static TravelersPathType checkNeighbourBlocks(TravelersPathfindingContext context, int x, int y, int z, TravelersPathType fallback) {
        // The first match in scan order wins. A fire block seen before a water block yields
        // DANGER_FIRE, whatever else lies around.
        for (int i = -1; i <= 1; ++i) {
            for (int k = -1; k <= 1; ++k) {
                if (i == 0 && k == 0)
                    continue;
                TravelersPathType neighborType = context.getPathTypeFromState(x + i, y, z + k);
                if (neighborType == TravelersPathType.DAMAGE_OTHER)
                    return TravelersPathType.DANGER_OTHER;
                if (neighborType == TravelersPathType.DAMAGE_FIRE || neighborType == TravelersPathType.LAVA)
                    return TravelersPathType.DANGER_FIRE;
                if (neighborType == TravelersPathType.WATER)
                    return TravelersPathType.WATER_BORDER;
                if (neighborType == TravelersPathType.DAMAGE_CAUTIOUS)
                    return TravelersPathType.DAMAGE_CAUTIOUS;
            }
        }
        return fallback;
    }

    /**
     * Unlike getMaxFloorY, an empty shape does not mean "no floor". At pos y 64 with air at 63,
     * this returns 63.0.
     */
    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos blockpos = pos.below();
        VoxelShape voxelshape = level.getBlockState(blockpos).getCollisionShape(level, blockpos);
        return blockpos.getY() + (voxelshape.isEmpty() ? 0.0D : voxelshape.max(Direction.Axis.Y));
    }

    protected double getMobJumpHeight() {
        return (this.mob instanceof SmartAnimalBase base) ? base.jumpHeight() : 1;
    }

    @Override
    public void markDirty(BlockPos pos) {
        // Only entries keyed at exactly this position are dropped. Other cells whose result reads
        // this block keep their cached values until done(), such as the cell above, which uses it
        // as floor, or neighbours scanned for danger.
        pathTypeCache.remove(pos.asLong());
        walkabilityCache.remove(pos.asLong());
    }

    public void setCanClimb(boolean canClimb) {
        this.canClimb = canClimb;
    }

    public boolean isCanClimb() {
        return canClimb;
    }

    public void setCanClimbAnyBlock(boolean canClimbAnyBlock) {
        this.canClimbAnyBlock = canClimbAnyBlock;
    }

    public boolean isCanClimbAnyBlock() {
        return canClimbAnyBlock;
    }
}
