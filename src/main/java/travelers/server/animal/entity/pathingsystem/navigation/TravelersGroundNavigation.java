package travelers.server.animal.entity.pathingsystem.navigation;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3532;
import net.minecraft.class_4076;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

/**
 * Navigation for walkers that retargets air or buried goals to standable surfaces before pathing.
 */
public class TravelersGroundNavigation extends TravelersPathNavigation {

  private final SmartAnimalBase base;
  private final int recomputeTick = 0;
  private int curNodeIndex = -1;
  private int nodeStuckTime = 0;

  public TravelersGroundNavigation(SmartAnimalBase mob, class_1937 level) {
    super(mob, level);
    this.base = mob;
  }

  @Override
  protected boolean canUpdatePath() {
    return this.mob.method_24828() ||
        this.mob.method_52535() ||
        this.mob.method_5765();
  }

  @Override
  protected class_243 getTempMobPos() {
    return new class_243(this.mob.method_23317(), this.getSurfaceY(), this.mob.method_23321());
  }

  @Override
  protected void trimPath() {
    super.trimPath();
  }

  @Override
  public CompletableFuture<TravelersPath> createPath(class_2338 pos, int accuracy) {
    // Only already loaded chunks are read; an unloaded target yields a null future, which callers
    // must handle.
    class_2818 levelchunk = this.level.method_8398()
        .method_21730(class_4076.method_18675(pos.method_10263()), class_4076.method_18675(pos.method_10260()));
    if (levelchunk == null) {
      return null;
    }
    if (levelchunk.method_8320(pos).method_26215()) {
      class_2338 blockpos;
      // From an air target, drop to the first non-air block and path to the space above it.
      for (blockpos = pos.method_10074(); blockpos.method_10264() > this.level.method_31607() && levelchunk.method_8320(
          blockpos).method_26215(); blockpos = blockpos.method_10074()) {
      }
      if (blockpos.method_10264() > this.level.method_31607()) {
        return super.createPath(blockpos.method_10084(), accuracy);
      }
      // With no floor above the world's minimum height, climb up until a non-air block is found
      // instead.
      while (blockpos.method_10264() < this.level.method_31600() && levelchunk.method_8320(
          blockpos).method_26215()) {
        blockpos = blockpos.method_10084();
      }
      pos = blockpos;
    }
    // A target inside a non-solid block is used as is; a solid one is lifted to the first
    // non-solid space above.
    if (!levelchunk.method_8320(pos).method_51367()) {
      return super.createPath(pos, accuracy);
    }
    class_2338 blockpos1;
    for (blockpos1 = pos.method_10084(); blockpos1.method_10264() < this.level.method_31600() && levelchunk.method_8320(
        blockpos1).method_51367(); blockpos1 = blockpos1.method_10084()) {
    }
    return super.createPath(blockpos1, accuracy);
  }

  @Override
  public CompletableFuture<TravelersPath> createPath(class_1297 entity, int accuracy) {
    return this.createPath(entity.method_24515(), accuracy);
  }

  private int getSurfaceY() {
    // While floating in water the surface is found by climbing water blocks, giving up after 16
    // and using the block Y so deep water stays cheap.
    if (this.mob.method_5799() && this.canFloat()) {
      int y = this.mob.method_31478();
      class_2680 blockstate = this.level.method_8320(
          class_2338.method_49637(this.mob.method_23317(), y, this.mob.method_23321()));
      int steps = 0;
      while (blockstate.method_27852(class_2246.field_10382)) {
        blockstate = this.level.method_8320(class_2338.method_49637(this.mob.method_23317(), ++y,
            this.mob.method_23321()));
        ++steps;
        if (steps > 16) {
          return this.mob.method_31478();
        }
      }
      return y;
    } else {
      // Adding 0.5 before flooring lets slabs and half-block steps count as the block the mob
      // stands on.
      return class_3532.method_15357(this.mob.method_23318() + 0.5D);
    }
  }

  @Override
  public boolean isStableDestination(class_2338 pos) {
    class_2338 blockpos = pos.method_10074();
    class_2680 state = this.level.method_8320(blockpos);
    // In water a non-fluid block below must be solid, while a fluid one must not be solid, so
    // swimmers end in open water.
    if (base.method_5799()) {
      if (state.method_26227().method_15769()) {
        return state.method_26216(this.level, blockpos);
      }
      return !state.method_26216(this.level, blockpos);
    } else {
      return state.method_26216(this.level, blockpos);
    }
  }

  @Override
  protected void followThePath() {
    if (path == null) {
      return;
    }
    class_243 temptPos = getTempMobPos();
    if (TravelersGenericNav.shouldTargetNextNodeInDirection(this.path, base, temptPos)) {
      this.path.advance();
    }

    // Unlike the other variants there is no movement-based stuck check; only 200 ticks on one node
    // stops the path.
    this.checkStuckOnNode();

    if (this.path != null) {
      if (this.getPath().isDone()) {
        stop();
      }
    }
  }

  private void checkStuckOnNode() {
    if (path == null) {
      return;
    }
    int nodeIndex = path.getNextNodeIndex() - 1;
    if (nodeIndex < 0) {
      return;
    }
    if (nodeIndex > path.getNodeCount()) {
      return;
    }
    if (this.curNodeIndex == nodeIndex) {
      this.nodeStuckTime++;
      if (this.nodeStuckTime > 200) {
        this.stop();
      }
    } else {
      this.nodeStuckTime = 0;
      this.curNodeIndex = nodeIndex;
    }
  }

  @Override
  protected @NotNull TravelersPathFinder createPathFinder() {
    this.nodeEvaluator = new TravelersWalkNodeEvaluator();
    return new TravelersPathFinder(this.nodeEvaluator);
  }

  @Override
  protected boolean canMoveDirectly(@NotNull class_243 posVec31, @NotNull class_243 posVec32) {
    return isClearForMovementBetween(this.mob, posVec31, posVec32, false);
  }

  public void setCanOpenDoors(boolean canOpenDoors) {
    this.nodeEvaluator.setCanOpenDoors(canOpenDoors);
  }

  public boolean canPassDoors() {
    return this.nodeEvaluator.isCanPassDoors();
  }

  public void setCanPassDoors(boolean canPassDoors) {
    this.nodeEvaluator.setCanPassDoors(canPassDoors);
  }

  public boolean canOpenDoors() {
    return this.nodeEvaluator.isCanOpenDoors();
  }

  public void setCanWalkOverFences(boolean canWalkOverFences) {
    this.nodeEvaluator.setCanWalkOverFences(canWalkOverFences);
  }

  public boolean avoidsLight() {
    // The cast assumes the evaluator created in createPathFinder, so replacing it with another
    // type breaks this call.
    return ((TravelersWalkNodeEvaluator) this.nodeEvaluator).isTriesToAvoidLight();
  }
}
