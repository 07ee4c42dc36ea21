/*
 * Steers a SmartAnimalBase through water and over land with a path finder built on an amphibious
 * node evaluator that may pass doors and float. On each call, followThePath measures from the
 * mob's mid-body height and advances the path when TravelersGenericNav reports the next node
 * reached. It then runs the inherited stuck detection and abandons the path with stop() when
 * stuck. Path updates are always allowed, whatever the mob is standing in or riding.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersAmphibiousNodeEvaluator;

public class TravelersAmphibiousNavigation extends TravelersPathNavigation {

  private final boolean shallow;
  private final SmartAnimalBase base;
  private int curNodeIndex = -1;
  private int nodeStuckTime = 0;

  public TravelersAmphibiousNavigation(SmartAnimalBase mob, Level level, boolean shallow) {
    super(mob, level);
    this.shallow = shallow;
    // createPathFinder reads shallow, which Java assigns only after the super constructor returns,
    // so the finder is built again here once the flag holds its real value.
    this.pathFinder = this.createPathFinder();
    base = mob;
  }

  @Override
  protected void followThePath() {
    if (path == null) {
      return;
    }
    Vec3 tempPos = getTempMobPos();
    if (TravelersGenericNav.shouldTargetNextNodeInDirection(this.path, base, tempPos)) {
      this.path.advance();
    }

    this.doStuckDetection(tempPos);
    if (this.isStuck()) {
      // Being stuck ends navigation outright, where the aquatic and flying navigations recompute
      // instead.
      this.stop();
    }
  }

  @Override
  protected boolean canUpdatePath() {
    return true;
  }

  @Override
  protected Vec3 getTempMobPos() {
    // Measures from half the mob's height rather than its feet, so progress is judged at the
    // body's centre.
    return new Vec3(this.mob.getX(), this.mob.getY(0.5D), this.mob.getZ());
  }

  @Override
  protected double getGroundY(Vec3 pos) {
    // Returns the height unchanged, so positions are not snapped to a ground level.
    return pos.y;
  }

  @Override
  public boolean isStableDestination(BlockPos pos) {
    // Any non-air block below counts as support, so water below is a valid goal as well as solid
    // ground.
    return !this.level.getBlockState(pos.below()).isAir();
  }

  /**
   * Ignored, because createPathFinder always enables floating on the evaluator.
   */
  @Override
  public void setCanFloat(boolean canFloat) {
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


  @Override
  protected TravelersPathFinder createPathFinder() {
    this.nodeEvaluator = new TravelersAmphibiousNodeEvaluator(this.shallow);
    this.nodeEvaluator.setCanPassDoors(true);
    this.nodeEvaluator.setCanFloat(true);
    return new TravelersPathFinder(this.nodeEvaluator);
  }

  @Override
  protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
    return isClearForMovementBetween(this.mob, from, to, true);
  }
}
