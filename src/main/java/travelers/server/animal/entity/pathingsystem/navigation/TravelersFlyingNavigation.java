/*
 * Steers a flying SmartAnimalBase by overriding the whole tick. Each tick handles a delayed
 * recompute, follows or advances the path, publishes it through sendPathFinding, and then feeds
 * the next node's position straight to the move controller. followThePath advances when the mob is
 * inside a tight box around the next node. Otherwise checkStuckOnNode counts calls spent on the
 * same node and recomputes after more than 50, as it also does when the inherited stuck detection
 * fires. Finished paths are stopped both in followThePath and in tick.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersFlyNodeEvaluator;

public class TravelersFlyingNavigation extends TravelersPathNavigation {

  private final SmartAnimalBase base;
  private int curNodeIndex = -1;
  private int nodeStuckTime = 0;

  public TravelersFlyingNavigation(SmartAnimalBase mob, Level level) {
    super(mob, level);
    this.base = mob;
  }

  @Override
  protected boolean canUpdatePath() {
    // && binds tighter than ||, so updates run whenever the mob is not riding, and while riding
    // only if it can float and is in liquid.
    return canFloat() && this.mob.isInLiquid() || !this.mob.isPassenger();
  }

  @Override
  protected Vec3 getTempMobPos() {
    // Uses the feet position, matching the measurement in shouldTargetNextNodeInDirection.
    return mob.position();
  }

  @Override
  public void tick() {
    ++this.tick;
    // Runs before the early return, so a queued recompute is not skipped on ticks when navigation
    // is done.
    if (this.hasDelayedRecomputation) {
      this.recomputePath();
    }

    if (this.isDone() || this.isLookingForPath) {
      return;
    }

    if (this.canUpdatePath()) {
      this.followThePath();
    } else if (this.path != null && !this.path.isDone()) {
      Vec3 tempPos = this.getTempMobPos();
      Vec3 nextPos = this.path.getNextEntityPos(this.mob);
      if (nextPos.distanceToSqr(tempPos) <= this.maxDistanceToWaypoint) {
        this.path.advance();
      }
    }

    this.sendPathFinding(this.level, this.mob, this.path, this.maxDistanceToWaypoint);

    // Checked again because followThePath may have stopped or recomputed the path.
    if (this.isDone() || this.isLookingForPath) {
      return;
    }
    if (this.path == null) {
      return;
    }

    Vec3 target = this.path.getNextEntityPos(this.mob);
    // Within reach of the next waypoint no new target is set, and the path is stopped only if it
    // is finished. Farther away, the waypoint becomes the move controller's target at the current
    // speed modifier.
    if (this.mob.position().closerThan(target, this.maxDistanceToWaypoint)) {
      if (this.path.isDone()) {
        this.stop();
      }
    } else {
      this.mob.getMoveController().setWantedPosition(
          target.x, target.y, target.z, this.speedModifier);
    }
  }

  @Override
  protected void followThePath() {
    if (path == null) {
      return;
    }
    Vec3 tempPos = getTempMobPos();
    if (this.shouldTargetNextNodeInDirection(this.path, base, tempPos)) {
      this.path.advance();
    } else {
      // Called only on ticks without progress; once the path advances the index it tracks changes,
      // which restarts its count.
      this.checkStuckOnNode();
    }
    this.doStuckDetection(tempPos);
    if (this.isStuck()) {
      this.recomputePath();
    }
    if (this.path != null && this.path.isDone()) {
      this.stop();
    }
  }

  private void checkStuckOnNode() {
    if (path == null) {
      return;
    }
    int nodeIndex = path.getNextNodeIndex() - 1;
    // Index -1, before the first node is passed, is ignored.
    if (nodeIndex < 0) {
      return;
    }
    if (nodeIndex >= path.getNodeCount()) {
      return;
    }
    if (this.curNodeIndex == nodeIndex) {
      this.nodeStuckTime++;
      // After more than 50 calls on the same node the counter resets before recomputing, so the
      // new path starts with a fresh count.
      if (this.nodeStuckTime > 50) {
        this.nodeStuckTime = 0;
        this.recomputePath();
      }
    } else {
      this.nodeStuckTime = 0;
      this.curNodeIndex = nodeIndex;
    }
  }

  public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 tempPos) {
    if (path == null) {
      return false;
    }
    int nextNodeIndex = path.getNextNodeIndex();
    if (nextNodeIndex >= path.getNodeCount()) {
      return false;
    }
    Vec3 nodeCenter = Vec3.atCenterOf(path.getNodePos(nextNodeIndex));
    Vec3 pos = mob.position();
    // A mob 0.6 wide and 0.5 tall must come within min(0.5, 1.2) = 0.5 horizontally and 1.0
    // vertically. The horizontal radius never exceeds 0.5, so even large fliers must pass close to
    // node centres.
    return nodeCenter.closerThan(pos, Math.min(0.5, mob.getBbWidth() * 2.0F), mob.getBbHeight() * 2.0F);
  }

  @Override
  protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
    return isClearForMovementBetween(this.mob, from, to, false);
  }

  @Override
  protected @NotNull TravelersPathFinder createPathFinder() {
    this.nodeEvaluator = new TravelersFlyNodeEvaluator();
    return new TravelersPathFinder(this.nodeEvaluator);
  }

}
