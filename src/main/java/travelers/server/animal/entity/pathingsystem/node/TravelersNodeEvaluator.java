/*
 * Abstract base for node evaluators, holding the state of a single search: a cache of nodes keyed
 * by packed coordinates, the pathfinding context, the mob and its rounded-up size. prepare fills
 * this state and done clears it. Subclasses supply the start, target, neighbours and path types.
 * copy uses applyDefaultProperties to carry over the mob and movement flags, but not the cache,
 * context or sizes.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public abstract class TravelersNodeEvaluator {

    /**
     * Keeps one node object per coordinate during a search, so closed state and costMalus set
     * earlier are found again.
     */
    protected final Int2ObjectMap<TravelersNode> nodes = new Int2ObjectOpenHashMap<>();
    protected TravelersPathfindingContext context;
    protected SmartAnimalBase mob;
    protected int entityWidth;
    protected int entityHeight;
    protected int entityDepth;
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    public abstract TravelersNodeEvaluator copy();

    /**
     * Sizes and context are not copied, so the copy needs its own prepare before use.
     */
    protected void applyDefaultProperties(TravelersNodeEvaluator eval) {
        eval.mob = mob;
        eval.canPassDoors = canPassDoors;
        eval.canOpenDoors = canOpenDoors;
        eval.canFloat = canFloat;
        eval.canWalkOverFences = canWalkOverFences;
    }

    public void prepare(PathNavigationRegion region, SmartAnimalBase mob) {
        this.context = new TravelersPathfindingContext(region, mob);
        this.mob = mob;
        // Clearing stops costs and closed flags from an earlier search carrying over.
        this.nodes.clear();

        float bbWidth = mob.getBbWidth();
        // Width and depth both come from bbWidth rounded up, so 0.6 becomes 1 and 1.4 becomes 2.
        this.entityWidth = this.entityDepth = Mth.ceil(bbWidth);

        this.entityHeight = Mth.ceil(mob.getBbHeight());
    }

    public void done() {
        this.nodes.clear();
        this.context = null;
        this.mob = null;
    }

    protected TravelersNode getNode(BlockPos pos) {
        return this.getNode(pos.getX(), pos.getY(), pos.getZ());
    }

    protected TravelersNode getNode(int x, int y, int z) {
        return this.nodes.computeIfAbsent(
                TravelersNode.createHash(x, y, z),
                hash -> new TravelersNode(x, y, z)
        );
    }

    protected TravelersTarget getTargetNodeAt(double x, double y, double z) {
        // Each coordinate is floored, so -0.3 maps to block -1.
        return new TravelersTarget(this.getNode(net.minecraft.util.Mth.floor(x), net.minecraft.util.Mth.floor(y), net.minecraft.util.Mth.floor(z)));
    }

    /**
     * Builds a fresh context from the mob's level, so it can run outside a search without touching
     * this.context.
     */
    public TravelersPathType getPathType(Mob mob, BlockPos pos) {
        return getPathType(new TravelersPathfindingContext(mob.level(), mob), pos.getX(), pos.getY(), pos.getZ());
    }

    public abstract TravelersNode getStart();
    public abstract TravelersTarget getTarget(double x, double y, double z);
    public abstract int getNeighbors(TravelersNode[] neighbors, TravelersNode current);
    public abstract TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z, SmartAnimalBase mob);
    public abstract TravelersPathType getPathType(TravelersPathfindingContext context, int x, int y, int z);
    /**
     * No-op by default.
     */
    public void markDirty(BlockPos pos) {}

    /**
     * True for fire-tagged blocks, lava, magma, lit campfires and lava cauldrons.
     */
    public static boolean isBurningBlock(BlockState state) {
        return state.is(BlockTags.FIRE) || state.is(Blocks.LAVA) || state.is(Blocks.MAGMA_BLOCK) || CampfireBlock.isLitCampfire(state) || state.is(Blocks.LAVA_CAULDRON);
    }

    public Int2ObjectMap<TravelersNode> getNodes() { return nodes; }
    public TravelersPathfindingContext getContext() { return context; }
    public SmartAnimalBase getMob() { return mob; }
    public int getEntityWidth() { return entityWidth; }
    public int getEntityHeight() { return entityHeight; }
    public int getEntityDepth() { return entityDepth; }
    public boolean isCanPassDoors() { return canPassDoors; }
    public boolean isCanOpenDoors() { return canOpenDoors; }
    public boolean isCanFloat() { return canFloat; }
    public boolean isCanWalkOverFences() { return canWalkOverFences; }

    public void setContext(TravelersPathfindingContext context) { this.context = context; }
    public void setMob(SmartAnimalBase mob) { this.mob = mob; }
    public void setEntityWidth(int entityWidth) { this.entityWidth = entityWidth; }
    public void setEntityHeight(int entityHeight) { this.entityHeight = entityHeight; }
    public void setEntityDepth(int entityDepth) { this.entityDepth = entityDepth; }
    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanWalkOverFences(boolean canWalkOverFences) { this.canWalkOverFences = canWalkOverFences; }

}
