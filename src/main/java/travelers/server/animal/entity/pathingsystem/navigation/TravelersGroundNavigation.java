/*
 * Walks a SmartAnimalBase along ground paths built by a walk node evaluator. createPath first
 * moves the aimed-at block onto a standable spot, either down through air to the first support or
 * up out of solid blocks, and then hands it to the base path creation. While following, the path
 * advances when TravelersGenericNav reports the next node reached. checkStuckOnNode stops
 * navigation after more than 200 consecutive calls on the same node, and finished paths are
 * stopped too. Door and fence settings pass straight to the node evaluator, so they need the
 * evaluator that createPathFinder creates.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.util.Mth;
import net.minecraft.core.SectionPos;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

public class TravelersGroundNavigation extends TravelersPathNavigation {

  private final SmartAnimalBase base;
  private final int recomputeTick = 0;
  private int curNodeIndex = -1;
  private int nodeStuckTime = 0;

  public TravelersGroundNavigation(SmartAnimalBase mob, Level level) {
    super(mob, level);
    this.base = mob;
  }

  @Override
  protected boolean canUpdatePath() {
    // Updates run on the ground, in liquid or while riding; in mid-jump or while falling this
    // returns false.
    return this.mob.onGround() ||
        this.mob.isInLiquid() ||
        this.mob.isPassenger();
  }

  @Override
  protected Vec3 getTempMobPos() {
    // The Y comes from getSurfaceY, so a floating swimmer measures from the water surface rather
    // than from its body.
    return new Vec3(this.mob.getX(), this.getSurfaceY(), this.mob.getZ());
  }

  @Override
  protected void trimPath() {
    super.trimPath();
  }

  @Override
  public CompletableFuture<TravelersPath> createPath(BlockPos pos, double accuracy) {
    LevelChunk levelchunk = this.level.getChunkSource()
        .getChunkNow(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    // Returns null, not a future, when the chunk is not loaded, so callers must handle null.
    if (levelchunk == null) {
      return null;
    }
    if (levelchunk.getBlockState(pos).isAir()) {
      BlockPos groundPos;
      // Example: aiming at air at y 70 over stone at y 64 scans from 69 down to 64 and paths to
      // 65, the first air above the support.
      for (groundPos = pos.below(); groundPos.getY() > this.level.getMinBuildHeight() && levelchunk.getBlockState(
          groundPos).isAir(); groundPos = groundPos.below()) {
      }
      if (groundPos.getY() > this.level.getMinBuildHeight()) {
        return super.createPath(groundPos.above(), accuracy);
      }
      // If every block down to the minimum build height is air, the scan climbs back up to the
      // first non-air block, which becomes the new target.
      while (groundPos.getY() < this.level.getMaxBuildHeight() && levelchunk.getBlockState(
          groundPos).isAir()) {
        groundPos = groundPos.above();
      }
      pos = groundPos;
    }
    // Non-solid targets such as water or plants are used as they are.
    if (!levelchunk.getBlockState(pos).isSolid()) {
      return super.createPath(pos, accuracy);
    }
    BlockPos openPos;
    // A solid target is lifted to the first non-solid block above it: aiming into stone that fills
    // y 60 to 62 yields y 63.
    for (openPos = pos.above(); openPos.getY() < this.level.getMaxBuildHeight() && levelchunk.getBlockState(
        openPos).isSolid(); openPos = openPos.above()) {
    }
    return super.createPath(openPos, accuracy);
  }

  @Override
  public CompletableFuture<TravelersPath> createPath(Entity entity, int accuracy) {
    return this.createPath(entity.blockPosition(), accuracy);
  }

  private int getSurfaceY() {
    // A floating swimmer searches upward for the first non-water block, for up to 17 steps, and a
    // deeper column falls back to the mob's own block Y. Example: at block y 60 with water up to
    // 62, it returns 63.
    if (this.mob.isInWater() && this.canFloat()) {
      int y = this.mob.getBlockY();
      BlockState blockstate = this.level.getBlockState(
          BlockPos.containing(this.mob.getX(), y, this.mob.getZ()));
      int steps = 0;
      while (blockstate.is(Blocks.WATER)) {
        blockstate = this.level.getBlockState(BlockPos.containing(this.mob.getX(), ++y,
            this.mob.getZ()));
        ++steps;
        if (steps > 16) {
          return this.mob.getBlockY();
        }
      }
      return y;
    } else {
      // Rounds to the nearest block: y 64.3 gives 64 and y 64.6 gives 65.
      return Mth.floor(this.mob.getY() + 0.5D);
    }
  }

  @Override
  public boolean isStableDestination(BlockPos pos) {
    BlockPos blockpos = pos.below();
    BlockState state = this.level.getBlockState(blockpos);
    // In water, a fluid-free block below must be a full solid cube, while a fluid block below is
    // accepted unless it renders solid. On land only a full solid cube counts.
    if (base.isInWater()) {
      if (state.getFluidState().isEmpty()) {
        return state.isSolidRender(this.level, blockpos);
      }
      return !state.isSolidRender(this.level, blockpos);
    } else {
      return state.isSolidRender(this.level, blockpos);
    }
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

    // Runs on every call, so passing a node changes the tracked index and resets the count on the
    // next tick.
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
    // Index -1, before the first node is passed, is ignored.
    if (nodeIndex < 0) {
      return;
    }
    if (nodeIndex > path.getNodeCount()) {
      return;
    }
    if (this.curNodeIndex == nodeIndex) {
      this.nodeStuckTime++;
      // After more than 200 consecutive calls on one node, navigation stops. The tracked index is
      // cleared so that a later path starts counting fresh.
      if (this.nodeStuckTime > 200) {
        this.nodeStuckTime = 0;
        this.curNodeIndex = -1;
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
  protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
    return isClearForMovementBetween(this.mob, from, to, false);
  }

  /**
   * Delegates to nodeEvaluator, the walk evaluator set in createPathFinder, as do the door and
   * fence accessors below.
   */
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
    return this.mob.avoidsLight();
  }
}
