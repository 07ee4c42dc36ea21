/*
 * Wraps a collision getter and the mob for path evaluation and classifies block positions into
 * TravelersPathType values. Custom collision boxes from TravelersCollisionHandler are checked
 * first; otherwise the block and fluid state are tested in a fixed order. The public mutablePos is
 * shared and overwritten by each per-coordinate lookup, and currentEvalPos exposes it.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.world.TravelersCollisionHandler;

/**
 * A block accessor when finding the path
 */
public class TravelersPathfindingContext {
    /**
     * Overwritten by every getPathTypeFromState(int, int, int) call, so holders must copy it
     * before making another lookup.
     */
    public final BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
    private final CollisionGetter level;
    /**
     * The block and fluid cache. Only set when the mob is in a server level
     */
    @Nullable
    private final TravelersPathTypeCache cache;
    /// The mob's position in block coordinate
    private final BlockPos mobPosition;
    private final Mob mob;
    public TravelersPathfindingContext(CollisionGetter level, Mob mob) {
        this.level = level;
        // The cache is fetched only when the mob is in a server level; otherwise it stays null.
        this.cache = mob.level() instanceof ServerLevel serverLevel ? TravelersMain.getCache( serverLevel ) : null;
        // Captured once at construction, so it does not follow the mob as it moves.
        this.mobPosition = mob.blockPosition();
        this.mob = mob;
    }

    /**
     * Order decides the result when several checks match. Trapdoors, lily pads and big dripleaf
     * give TRAPDOOR before any fluid test, so a waterlogged trapdoor is TRAPDOOR. Lava is tested
     * before burning blocks. Only blocks passing every earlier test reach the door, rail, leaves,
     * fence and pathfindable checks, which end in WATER or OPEN.
     */
    protected static TravelersPathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        if (state.isAir()) {
            return TravelersPathType.OPEN;
        } else if (!state.is(BlockTags.TRAPDOORS) && !state.is(Blocks.LILY_PAD) && !state.is(Blocks.BIG_DRIPLEAF)) {
            if (state.is(Blocks.POWDER_SNOW)) {
                return TravelersPathType.POWDER_SNOW;
            } else if (!state.is(Blocks.CACTUS) && !state.is(Blocks.SWEET_BERRY_BUSH)) {
                if (state.is(Blocks.HONEY_BLOCK)) {
                    return TravelersPathType.STICKY_HONEY;
                } else if (state.is(Blocks.COCOA)) {
                    return TravelersPathType.COCOA;
                } else if (!state.is(Blocks.WITHER_ROSE) && !state.is(Blocks.POINTED_DRIPSTONE)) {
                    FluidState fluidState = state.getFluidState();
                    if (fluidState.is(FluidTags.LAVA)) {
                        return TravelersPathType.LAVA;
                    } else if (TravelersNodeEvaluator.isBurningBlock(state)) {
                        return TravelersPathType.DAMAGE_FIRE;
                    } else {
                        switch (block) {
                            case DoorBlock door:
                                // An open door gives DOOR_OPEN; a closed one is typed by whether
                                // its door type can be opened by hand.
                                return state.getValue(DoorBlock.OPEN) ? TravelersPathType.DOOR_OPEN :
                                        (door.type().canOpenByHand() ? TravelersPathType.DOOR_WOOD_CLOSED :
                                        TravelersPathType.DOOR_IRON_CLOSED);
                            case BaseRailBlock ignored:
                                return TravelersPathType.RAIL;
                            case LeavesBlock ignored:
                                return TravelersPathType.LEAVES;
                            default:
                                // Since && binds tighter than ||, fences and walls always count,
                                // while fence gates count only when closed.
                                boolean failsToOpen = state.is(BlockTags.FENCES) || state.is(BlockTags.WALLS) || block instanceof FenceGateBlock && !state.getValue(FenceGateBlock.OPEN);
                                if (failsToOpen) {
                                    return TravelersPathType.FENCE;
                                } else if (!state.isPathfindable(PathComputationType.LAND)) {
                                    return TravelersPathType.BLOCKED;
                                } else
                                    return fluidState.is(FluidTags.WATER) ? TravelersPathType.WATER : TravelersPathType.OPEN;
                        }
                    }
                } else {
                    return TravelersPathType.DAMAGE_CAUTIOUS;
                }
            } else {
                return TravelersPathType.DAMAGE_OTHER;
            }
        } else {
            return TravelersPathType.TRAPDOOR;
        }
    }

    public TravelersPathType getPathTypeFromState(int x, int y, int z) {
        // A custom collision takes precedence over the vanilla classification.
        TravelersPathType customCollider = getCustomCollision(x, y, z);
        if (customCollider != null) return customCollider;

        return getPathTypeFromState(this.level, mutablePos.set(x, y, z));
    }

    /**
     * Returns the custom collision type for this position if there is one,
     * null-value otherwise.
     */
    private TravelersPathType getCustomCollision(int x, int y, int z) {
        Level resolvedLevel;
        if (level instanceof Level l) {
            resolvedLevel = l;
        } else if (level instanceof PathNavigationRegion region) {
            resolvedLevel = region.level;
        } else {
            return null;
        }

        // The half-width is at least 0.5 so the box always covers the whole cell; the mob's
        // current size is read on each call.
        double halfW = Math.max(0.5, mob.getBbWidth() / 2.0);
        AABB cell = new AABB(
                x + 0.5 - halfW, y,            z + 0.5 - halfW,
                x + 0.5 + halfW, y + mob.getBbHeight(), z + 0.5 + halfW
        );

        if (TravelersCollisionHandler.hasCollision(resolvedLevel, cell)) {
            return TravelersPathType.BLOCKED;
        }
        return null;
    }

    /**
     * Return the used blockstate. Prefer {@link TravelersPathfindingContext#getPathTypeFromState(int,
     * int, int)} method
     */
    public BlockState getBlockState(BlockPos pos) {
        // Reads the raw state directly, so custom collision boxes are not considered here.
        return this.level.getBlockState(pos);
    }

    public CollisionGetter level() {
        return this.level;
    }

    public BlockPos mobPosition() {
        return this.mobPosition;
    }

    /**
     * Returns the shared mutablePos, which holds the position of the last per-coordinate lookup.
     */
    BlockPos currentEvalPos() {
        return this.mutablePos;
    }

    public Mob getMob() {
        return this.mob;
    }
}
