/*
 * Steers a SmartAnimalBase through water with a swim node evaluator, and lets it leave the water
 * only when allowBreaching is set. followThePath advances the path once the mob's feet are within
 * a box around the next node's centre. It then runs the inherited stuck detection and recomputes
 * the path when stuck rather than stopping. Path updates run only while the mob is in liquid
 * unless breaching is allowed. A destination is valid if its block does not render as a full solid
 * cube.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersSwimNodeEvaluator;

public class TravelersAquaticNavigation extends TravelersPathNavigation {

  private final boolean allowBreaching;
  private final SmartAnimalBase base;
  private int curNodeIndex = -1;
  private int nodeStuckTime = 0;

  public TravelersAquaticNavigation(SmartAnimalBase mob, Level level, boolean allowBreaching) {
    super(mob, level);
    this.base = mob;
    this.allowBreaching = allowBreaching;
    // Rebuilt here because createPathFinder reads allowBreaching, and that field is still false
    // while the super constructor runs.
    this.pathFinder = this.createPathFinder();
  }

  @Override
  protected void followThePath() {
    if (path == null) {
      return;
    }
    Vec3 tempPos = getTempMobPos();
    if (this.shouldTargetNextNodeInDirection(this.path, base, tempPos)) {
      this.path.advance();
    }
    this.doStuckDetection(tempPos);
    if (this.isStuck()) {
      recomputePath();
    }
  }

  private void checkStuckOnNode() {
    if (path == null) {
      return;
    }
    int nodeIndex = path.getNextNodeIndex() - 1;
    if (nodeIndex <= 0) {
      return;
    }
    if (nodeIndex > path.getNodeCount()) {
      return;
    }
    if (this.curNodeIndex == nodeIndex) {
      this.nodeStuckTime++;
      if (this.nodeStuckTime > 50) {
        this.recomputePath();
      }
    } else {
      this.nodeStuckTime = 0;
      this.curNodeIndex = nodeIndex;
    }
  }

  /**
   * Measures from mob.position(), the feet. The horizontal radius is the larger of 0.75 and half
   * the width, and the vertical reach is the larger of 0.75 and the full height. A mob 2.0 wide
   * and 0.5 tall gets radius 1.0 and vertical reach 0.75.
   */
  public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 vec) {
    if (path == null) {
      return false;
    }
    int nextNodeIndex = path.getNextNodeIndex();
    // Past the last node there is nothing left to advance to.
    if (nextNodeIndex >= path.getNodeCount()) {
      return false;
    }
    Vec3 nodeCenter = Vec3.atCenterOf(path.getNodePos(nextNodeIndex));
    Vec3 pos = mob.position();
    return nodeCenter.closerThan(pos, Math.max(0.75, mob.getBbWidth() / 2.0F), Math.max(0.75F, mob.getBbHeight()));
  }

  @Override
  protected boolean canUpdatePath() {
    return this.allowBreaching || this.mob.isInLiquid();
  }

  @Override
  protected double getGroundY(Vec3 pos) {
    return pos.y;
  }

  @Override
  protected Vec3 getTempMobPos() {
    return new Vec3(this.mob.getX(), this.mob.getY(0.5D), this.mob.getZ());
  }

  @Override
  protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
    return isClearForMovementBetween(this.mob, from, to, false);
  }

  @Override
  public boolean isStableDestination(BlockPos pos) {
    // Checks the block itself, not the one below, so water and other open blocks are valid goals
    // while full solid cubes are not.
    return !this.level.getBlockState(pos).isSolidRender(this.level, pos);
  }

  /**
   * Ignored; the swim evaluator is configured only by allowBreaching.
   */
  @Override
  public void setCanFloat(boolean canSwim) {
  }

  @Override
  protected @NotNull TravelersPathFinder createPathFinder() {
    this.nodeEvaluator = new TravelersSwimNodeEvaluator(allowBreaching);
    return new TravelersPathFinder(this.nodeEvaluator);
  }

}
