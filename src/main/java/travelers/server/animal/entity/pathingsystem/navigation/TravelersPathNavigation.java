/*
 * Moves a mob along paths that are computed off the game thread. createPath marks a search as
 * pending and stamps it with a request id. It then builds a navigation region around the mob and
 * runs the path finder on a shared worker pool. The result comes back on the main thread, where
 * stale ids are discarded and moveTo installs the path. Each tick steers the move control toward
 * the path's next node and retries postponed recomputations every 20 ticks. Every 40 ticks it
 * checks for stuck motion and for a per-node timeout that stops navigation. Path and search state
 * changes in createPath, moveTo, tick, stop and setFrozen lock the instance.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.helper.TravelersPacketDistributor;

public abstract class TravelersPathNavigation {
    protected final SmartAnimalBase mob;
    protected final Level level;

    TravelersPathFinder pathFinder;

    @Nullable
    protected TravelersPath path;

    /**
     * True from the moment createPath accepts a request until its result is handled on the main
     * thread or stop() runs. While true, tick() only advances its counter and further createPath
     * calls return null.
     */
    protected boolean isLookingForPath;
    /**
     * While frozen, isDone reports false even with no path, and createPath refuses new searches.
     */
    protected boolean isFrozen;

    /**
     * Counts calls to tick(). It sets the 20- and 40-tick cadences and the interval between stuck
     * measurements.
     */
    protected int tick;
    /**
     * Tick and mob position of the last stuck measurement. moveTo resets both, so the measurement
     * starts where the new path begins.
     */
    protected int lastStuckCheck;

    protected Vec3 lastStuckCheckPos = Vec3.ZERO;

    /**
     * Next node the timeout clock is measuring. When it changes, a new limit is computed from the
     * distance to the new node.
     */
    protected Vec3i timeoutCachedNode = Vec3i.ZERO;

    /**
     * Game ticks accumulated while the next node stayed the same, added at each stuck check.
     */
    protected long timeoutTimer;

    protected long lastTimeoutCheck;

    /**
     * Expected ticks to reach the cached node at the mob's speed. Zero disables the timeout.
     */
    protected double timeoutLimit;

    /**
     * Compared directly against a squared distance in tick(), so the default 1.0 means within one
     * block.
     */
    protected float maxDistanceToWaypoint = 1.0F;
    protected double speedModifier = 1.0D;

    /**
     * Set when a recompute was refused or throttled. tick() retries every 20 ticks, and
     * shouldRecomputePath answers false while it is set.
     */
    protected boolean hasDelayedRecomputation;

    /**
     * Game time when recomputePath last started a search. Unforced requests within 20 ticks of it
     * are postponed.
     */
    protected long timeLastRecompute;

    protected TravelersNodeEvaluator nodeEvaluator;

    /**
     * Mob's follow range, read once. It bounds the search and sizes the navigation region.
     */
    private final double reachRange;
    /**
     * Accuracy of the latest accepted request, reused by recomputePath.
     */
    private double lastAccuracy = 1.0D;
    private float maxVisitedNodesMultiplier = 1.0F;
    private boolean isStuck;

    /**
     * Incremented for each accepted request and by stop(). A search result is kept only if its id
     * still matches.
     */
    private long pathRequestId = 0;

    /**
     * Shared by all mobs. The queue holds at most 128 waiting searches, and when it is full the
     * oldest queued search is dropped. A dropped search completes with no path, so its navigation
     * stops looking for one.
     */
    private static final ExecutorService PATH_EXECUTOR = new ThreadPoolExecutor(
            2, Math.max(2, Runtime.getRuntime().availableProcessors() / 2),
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(128),
            (task, executor) -> {
                // Called only when no extra thread can start and the queue already holds 128
                // tasks. The pool grows past two threads only while the queue is full, and extra
                // threads exit after 30 idle seconds. Polling the head frees a slot for the new
                // task.
                if (!executor.isShutdown()) {
                    if (executor.getQueue().poll() instanceof QueuedSearch dropped) dropped.search().complete(null);
                    executor.execute(task);
                }
            }
    );

    /** A search waiting in PATH_EXECUTOR's queue, with the future it completes. */
    private record QueuedSearch(CompletableFuture<TravelersPath> search, Runnable task) implements Runnable {
        @Override
        public void run() {
            this.task.run();
        }
    }

    public TravelersPathNavigation(SmartAnimalBase mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.reachRange = mob.getAnimal().getAnimalAttributes().getEntityAttributeProperties().getFollowRange();
        // Subclass fields are not yet set here: a subclass whose evaluator reads them calls
        // createPathFinder again in its own constructor.
        this.pathFinder = this.createPathFinder();
    }

    /**
     * Freezing does not cancel a running search or clear the path. It only blocks new searches and
     * keeps isDone false.
     */
    public void setFrozen(boolean frozen) {
        synchronized (this) {
            this.isFrozen = frozen;
        }
    }

    protected abstract TravelersPathFinder createPathFinder();

    public void recomputePath() {
        this.recomputePath(false);
    }

    /**
     * Re-runs the search toward the current path's target. Unforced calls are throttled to one per
     * 20 game ticks and skipped when the mob is within 3 blocks of the target's center, since 9 is
     * 3 squared. The new path is applied on the main thread when it arrives. The throttle
     * timestamp is taken when the search starts, not when it finishes.
     */
    public void recomputePath(boolean force) {
        long gameTime = this.level.getGameTime();
        if (gameTime - this.timeLastRecompute <= 20L && !force) {
            this.hasDelayedRecomputation = true;
            return;
        }
        TravelersPath path = this.path;
        // With no path or target there is nothing to aim at, and any pending delayed flag is left
        // as it was.
        if (path == null || path.getTarget() == null) {
            return;
        }
        Vec3 currentPos = this.getTempMobPos();
        Vec3 targetPos = Vec3.atCenterOf(path.getTarget());
        if (!force && currentPos.distanceToSqr(targetPos) < 9.0) {
            return;
        }
        CompletableFuture<TravelersPath> newPath = this.createPath(path.getTarget(), this.lastAccuracy);
        if (newPath != null) {
            newPath.thenAcceptAsync(result -> {
                if (result != null) {
                    this.moveTo(result);
                }
            }, this::runOnMainThread);
            this.timeLastRecompute = gameTime;
            this.hasDelayedRecomputation = false;
            return;
        }
        // createPath refused the request, for example because a search is running or navigation is
        // frozen, so tick() tries again later.
        this.hasDelayedRecomputation = true;
    }

    /**
     * Client levels run the task inline. Server levels queue it on the server thread, so path
     * results are applied there rather than on a worker.
     */
    private void runOnMainThread(Runnable task) {
        if (this.level.isClientSide) {
            task.run();
        } else if (this.level.getServer() != null) {
            this.level.getServer().execute(task);
        }
    }

    /**
     * The coordinates are floored to one target block, and the region extends 8 blocks past the
     * follow range.
     */
    @Nullable
    public CompletableFuture<TravelersPath> createPath(double posX, double posY, double posZ, int pAccuracy) {
        return this.createPath(ImmutableSet.of(BlockPos.containing(posX, posY, posZ)), 8, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(Stream<BlockPos> pStream, int pAccuracy) {
        return this.createPath(pStream.collect(Collectors.toSet()), 8, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(Set<BlockPos> pTargets, int pAccuracy) {
        return this.createPath(pTargets, 8, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(BlockPos pPos, double accuracy) {
        return this.createPath(ImmutableSet.of(pPos), 8, false, accuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(BlockPos pPos, int regionOffset, int accuracy) {
        return this.createPath(ImmutableSet.of(pPos), regionOffset, false, accuracy);
    }

    /**
     * Entity targets get a 16-block margin and a region centered one block above the mob.
     */
    @Nullable
    public CompletableFuture<TravelersPath> createPath(Entity entity, int pAccuracy) {
        return this.createPath(ImmutableSet.of(entity.blockPosition()), 16, true, pAccuracy);
    }

    @Nullable
    protected CompletableFuture<TravelersPath> createPath(Set<BlockPos> pTargets, int regionOffset, boolean offsetUpward, double accuracy) {
        long requestId;
        synchronized (this) {
            if (this.isLookingForPath || this.isFrozen || pTargets.isEmpty() || mob.getY() < this.level.getMinBuildHeight() || !this.canUpdatePath()) {
                return null;
            }
            this.isLookingForPath = true;
            requestId = ++this.pathRequestId;
            this.lastAccuracy = accuracy;
        }
        final float followRange = (float) this.reachRange;
        final BlockPos blockpos = offsetUpward ? this.mob.blockPosition().above() : this.mob.blockPosition();
        // Half the edge of the cubic search region. For example, a follow range of 16 with the
        // default offset 8 gives 24, a region reaching 24 blocks each way from the mob.
        final int halfSize = (int)(followRange + regionOffset);
        // The region is built here, on the calling thread, before the search is handed to a
        // worker.
        final PathNavigationRegion pathnavigationregion = new PathNavigationRegion(this.level, blockpos.offset(-halfSize, -halfSize, -halfSize), blockpos.offset(halfSize, halfSize, halfSize));
        final long id = requestId;
        final CompletableFuture<TravelersPath> search = new CompletableFuture<>();
        // Accuracy is truncated to an int for the path finder, so 1.9 searches with accuracy 1.
        // Each task is wrapped in QueuedSearch so the pool's rejection handler can complete this
        // future if the task is dropped.
        return search.completeAsync(() -> this.pathFinder.findPath(pathnavigationregion, this.mob, pTargets, followRange, (int) accuracy, this.maxVisitedNodesMultiplier), task -> PATH_EXECUTOR.execute(new QueuedSearch(search, task)))
                .handleAsync((result, failure) -> {
                    synchronized (this) {
                        // A newer request or a stop() has come since; drop this result and leave
                        // the flag to them
                        if (id != this.pathRequestId) {
                            return null;
                        }
                        this.isLookingForPath = false;
                        // A search that failed gives no path
                        return result;
                    }
                }, this::runOnMainThread);
    }

    /**
     * Requests a path to the block containing these coordinates with accuracy 1 and follows it
     * once it arrives on the main thread. Returns null when the request is refused, so callers
     * must check it.
     */
    public CompletableFuture<TravelersPath> moveTo(double pX, double pY, double pZ) {
        CompletableFuture<TravelersPath> pathFuture = this.createPath(pX, pY, pZ, 1);
        if (pathFuture != null) {
            pathFuture.thenAcceptAsync(result -> {
                if (result != null) {
                    this.moveTo(result);
                }
            }, this::runOnMainThread);
        }
        return pathFuture;
    }

    /**
     * Same as above with a caller-chosen accuracy.
     */
    public CompletableFuture<TravelersPath> moveTo(double pX, double pY, double pZ, int accuracy) {
        CompletableFuture<TravelersPath> pathFuture = this.createPath(pX, pY, pZ, accuracy);
        if (pathFuture != null) {
            pathFuture.thenAcceptAsync(result -> {
                if (result != null) {
                    this.moveTo(result);
                }
            }, this::runOnMainThread);
        }
        return pathFuture;
    }

    /**
     * Targets the entity's block position at call time. Later movement of the entity does not
     * change this request.
     */
    public CompletableFuture<TravelersPath> moveTo(Entity entity) {
        CompletableFuture<TravelersPath> pathFuture = this.createPath(entity, 1);
        if (pathFuture != null) {
            pathFuture.thenAcceptAsync(result -> {
                if (result != null) {
                    this.moveTo(result);
                }
            }, this::runOnMainThread);
        }
        return pathFuture;
    }

    /**
     * Installs a computed path, or clears the path on null. A path that sameAs reports equal to
     * the current one is ignored, so the current path keeps its progress. With a non-empty path in
     * progress, the stuck baseline restarts at the mob's current position and tick.
     */
    public void moveTo(@Nullable TravelersPath newPath) {
        synchronized (this) {
            if (newPath == null) {
                path = null;
                return;
            }
            if (!newPath.sameAs(this.path)) {
                this.path = newPath;
            }

            if (this.isInProgress()) {
                if (this.path != null && this.path.getNodeCount() > 0) {
                    Vec3 pos = this.getTempMobPos();
                    this.lastStuckCheck = this.tick;
                    this.lastStuckCheckPos = pos;
                }
            }
        }
    }

    /**
     * Lifts path nodes that sit in a cauldron block up by one. If the following node is not higher
     * than the lifted node's original y, it is raised to the same height. For example, consecutive
     * nodes at y=64, with the first in a cauldron, both become y=65.
     */
    protected void trimPath() {
        if (this.path == null)
            return;

        for(int i = 0; i < path.getNodeCount(); ++i) {
            TravelersNode node = this.path.getNode(i);
            TravelersNode nodeAbove = i + 1 < this.path.getNodeCount() ? this.path.getNode(i + 1) : null;
            BlockState state = this.level.getBlockState(new BlockPos(node.x, node.y, node.z));
            if (state.is(BlockTags.CAULDRONS)) {
                this.path.replaceNode(i, node.cloneAndMove(node.x, node.y + 1, node.z));
                if (nodeAbove != null && node.y >= nodeAbove.y) {
                    path.replaceNode(i + 1, nodeAbove.cloneAndMove(nodeAbove.x, node.y + 1, nodeAbove.z));
                }
            }
        }
    }

    @Nullable
    public TravelersPath getPath() {
        return this.path;
    }

    /**
     * Runs once per game tick under the instance lock. While a search is pending, only the counter
     * advances. With an active path, the move control is aimed at the next node's position,
     * snapped to the floor beneath it, with speed factor 1.0.
     */
    public void tick() {
        synchronized (this) {
            ++this.tick;
            if (this.isLookingForPath) {
                return;
            }
            // Retries a throttled or refused recompute on every 20th tick. recomputePath may
            // throttle again and leave the flag set.
            if (this.hasDelayedRecomputation && this.tick % 20 == 0) {
                this.recomputePath();
            }

            // In progress also covers a frozen navigation with no path, which is why the path is
            // null-checked below.
            if (!this.isInProgress()) {
                return;
            }
            if (this.canUpdatePath()) {
                this.followThePath();
            } else if (this.path != null && !this.path.isDone()) {
                Vec3 tempPos = this.getTempMobPos();
                Vec3 nextPos = this.path.getNextEntityPos(this.mob);
                if (tempPos.distanceToSqr(nextPos) <= this.maxDistanceToWaypoint) {
                    this.path.advance();
                }
            }

            if (this.isInProgress() && this.path != null) {
                Vec3 nextPos = this.path.getNextEntityPos(this.mob);

                this.mob.getMoveController().setWantedPosition(
                        nextPos.x,
                        this.getGroundY(nextPos),
                        nextPos.z,
                        1.0D
                );

            }

            // Stuck and timeout checks run only on every 40th tick.
            if (this.tick % 40 == 0)
                this.doStuckDetection(this.getTempMobPos());

            if (TravelersMain.isDebugging())
                this.sendPathFinding(this.level, this.mob, this.path, this.maxDistanceToWaypoint);
        }
    }

    /**
     * Sends the path to players tracking the mob. It does so only on the server while debugging,
     * and only when the mob's lowercased mod id is in the enabled debug set.
     */
    void sendPathFinding(Level level, SmartAnimalBase mob, TravelersPath path, float maxDistanceToWaypoint) {
        if (!TravelersMain.isDebugging() || path == null || level.isClientSide)
            return;


        if (TravelersDebug.ENABLED_DEBUGS.contains(mob.getAnimal().getAnimalAttributes().getModId().toLowerCase(Locale.ROOT))) {
            TravelersPacketDistributor.sendToPlayersTrackingEntity(mob, new TravelersPathFindingDebug(mob.getId(), path, maxDistanceToWaypoint, path.getTarget()));
        }
    }

    /**
     * Keeps the waypoint's own height when the block under it is air. Otherwise it takes the walk
     * evaluator's floor height at that block.
     */
    protected double getGroundY(Vec3 vec) {
        BlockPos blockpos = BlockPos.containing(vec);
        return this.level.getBlockState(blockpos.below()).isAir() ? vec.y : TravelersWalkNodeEvaluator.getFloorLevel(this.level, blockpos);
    }

    /**
     * Subclasses that can update paths must override this, because tick() calls it whenever
     * canUpdatePath is true.
     */
    protected void followThePath() {
        throw new UnsupportedOperationException("Override required");
    }

    /**
     * Two checks share this call. The stuck flag is re-measured once more than 100 ticks have
     * passed since the baseline. Because this runs on multiples of 40, that falls between 101 and
     * 140 ticks after it. The timeout stops navigation once the mob stays on one next node for
     * over three times the expected travel time.
     */
    protected void doStuckDetection(Vec3 mobPos)
    {
        if (this.tick - this.lastStuckCheck > 100) {
            // Speeds below 1 are squared, which makes the stuck threshold much tighter for slow
            // mobs. For example, a speed of 0.5 gives scaledSpeed = 0.25, minDistance = 6.25, and a
            // mob counts as stuck if it moved less than 6.25 blocks.
            float scaledSpeed = this.mob.getSpeed() >= 1.0F ? this.mob.getSpeed() : this.mob.getSpeed() * this.mob.getSpeed();
            // At speed 1.0, minDistance is 25, and the mob is stuck if it moved less than 25
            // blocks since the last measurement.
            float minDistance = scaledSpeed * 5F * 5.0F;
            this.isStuck = mobPos.distanceToSqr(this.lastStuckCheckPos) < minDistance * minDistance;
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = mobPos;
        }

        if (this.path != null && !this.path.isDone()) {
            Vec3i nextNodePos = this.path.getNextNodePos();
            long gameTime = this.level.getGameTime();

            // Time on the same node grows by the game time since the previous check, normally 40
            // ticks.
            if (nextNodePos.equals(this.timeoutCachedNode)) {
                this.timeoutTimer += gameTime - this.lastTimeoutCheck;
            }
            else {
                this.timeoutCachedNode = nextNodePos;
                double distance = mobPos.distanceTo(Vec3.atBottomCenterOf(this.timeoutCachedNode));
                // For example, a node 4 blocks away at speed 0.25 gives 4 / 0.25 * 20 = 320, so
                // the timeout fires once the timer passes 960. A speed of 0 gives 0, which
                // disables it.
                this.timeoutLimit = this.mob.getSpeed() > 0.0F ? distance / this.mob.getSpeed() * 20D : 0.0D;
            }

            if (this.timeoutLimit > 0.0D && this.timeoutTimer > this.timeoutLimit * 3.0D) {
                this.timeoutPath();
            }

            this.lastTimeoutCheck = gameTime;
        }
    }

    /**
     * Clears all stuck and timeout state before stopping, so the next path starts with a zero
     * timer and isStuck false.
     */
    private void timeoutPath() {
        this.resetStuckTimeout();
        this.stop();
    }

    private void resetStuckTimeout() {
        this.timeoutCachedNode = Vec3i.ZERO;
        this.timeoutTimer = 0L;
        this.timeoutLimit = 0.0D;
        this.isStuck = false;
    }

    /**
     * Any unfinished path, pending search or frozen state keeps navigation in progress.
     */
    public boolean isDone() {
        return (this.path == null || this.path.isDone()) && !this.isLookingForPath && !this.isFrozen;
    }

    public boolean isInProgress() {
        return !this.isDone();
    }

    /**
     * Ends navigation at once. The evaluator is told it is done, the path is cleared and the move
     * control is set to WAIT, so the mob stops steering.
     */
    public void stop() {
        synchronized (this) {
            this.nodeEvaluator.done();
            this.path = null;
            this.mob.getMoveController().setOperation(TravelersMoveControl.Operation.WAIT);
            this.isLookingForPath = false;
            // A search still running is dropped when its result arrives
            ++this.pathRequestId;
        }
    }

    /**
     * Position the navigation measures from for distances, stuck checks and the stuck baseline.
     */
    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    protected abstract boolean canMoveDirectly(Vec3 from, Vec3 to);

    /**
     * Casts a ray from the start point to a point half the mob's height above the end point. It
     * stops at block collision shapes and, when swimming is allowed, at any fluid. The way counts
     * as clear only if the ray hits nothing.
     */
    protected static boolean isClearForMovementBetween(Mob mob, Vec3 from, Vec3 to, boolean allowSwimming) {
        Vec3 target = new Vec3(to.x, to.y + mob.getBbHeight() * 0.5D, to.z);
        return mob.level().clip(new ClipContext(from, target, ClipContext.Block.COLLIDER, allowSwimming ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, mob)).getType() == HitResult.Type.MISS;
    }

    /**
     * A destination is stable when the block beneath it renders as a full solid block.
     */
    public boolean isStableDestination(BlockPos pPos) {
        BlockPos blockpos = pPos.below();
        return this.level.getBlockState(blockpos).isSolidRender(this.level, blockpos);
    }

    public void setCanFloat(boolean pCanSwim) {
        this.nodeEvaluator.setCanFloat(pCanSwim);
    }

    public boolean canFloat() {
        return this.nodeEvaluator.isCanFloat();
    }

    /**
     * Runs the check on the shared path pool while holding this instance's lock, so it waits for
     * any tick in progress on another thread.
     */
    public CompletableFuture<Boolean> shouldRecomputePathAsync(BlockPos pPos) {
        return CompletableFuture.supplyAsync(() -> {
            synchronized (this) {
                return this.shouldRecomputePath(pPos);
            }
        }, PATH_EXECUTOR);
    }

    /**
     * Tells whether a block at pPos touches the remaining path. Answers false while a recompute is
     * pending or there is no unfinished path. For each node from the next one on, the mob's
     * bounding box is shifted by the offset from the mob's floored block position to the node,
     * then tested against pPos's unit box. For example, a mob at x=10.3 and a node at x=12 shift
     * the box by 2 blocks.
     */
    public boolean shouldRecomputePath(BlockPos pPos) {
        if (this.hasDelayedRecomputation) {
            return false;
        }
        else if (this.path == null || this.path.isDone() || this.path.getNodeCount() <= 0) {
            return false;
        }
        else {
            AABB area = new AABB(pPos);
            for (int i = this.path.getNextNodeIndex(); i < this.path.getNodeCount(); i++) {
                TravelersNode node = this.path.getNode(i);
                if (node == null)
                    continue;
                AABB targetBB = this.mob.getBoundingBox().move(node.x - Mth.floor(this.mob.getX()), node.y - Mth.floor(this.mob.getY()), node.z - Mth.floor(this.mob.getZ()));
                if (targetBB.intersects(area))
                    return true;
            }
            return false;
        }
    }

    public boolean isLookingForPath() {
        return this.isLookingForPath;
    }

    public boolean isFrozen() {
        return this.isFrozen;
    }

    public TravelersNodeEvaluator getNodeEvaluator() {
        return this.nodeEvaluator;
    }

    /**
     * Read by the worker each time a search runs, so a change affects searches that start
     * afterwards.
     */
    public void setMaxVisitedNodesMultiplier(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }

    /**
     * Set only by the periodic stuck measurement and cleared only when a path times out.
     */
    public boolean isStuck() {
        return this.isStuck;
    }
}
