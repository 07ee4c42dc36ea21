/*
 * Base movement control for the animals: setters record a command (target position, strafe or
 * jump) in operation, and tick dispatches to one handler that turns it into yaw, speed and
 * forward/sideways input on the mob. Move and strafe handlers reset the operation to WAIT, so a
 * command lasts one tick unless navigation issues it again. A jump started by handleMoveTo keeps
 * JUMPING until the mob lands. Strafe targets are checked against the ground node evaluator and
 * world collisions before being applied.
 */
package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.Control;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

public class TravelersMoveControl implements Control {
    /**
     * Used as a 0–1 turn fraction by rotlerp and, in subclasses, as a pitch clamp in degrees.
     */
    protected final float MAX_TURN;
    /**
     * Read only by the swim subclass as its yaw and pitch smoothing fraction.
     */
    protected final float TURN_SMOOTH_RATE;
    protected final SmartAnimalBase mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    /**
     * Starts as WAIT, so a fresh control only zeroes forward input until a command arrives.
     */
    protected TravelersMoveControl.Operation operation = TravelersMoveControl.Operation.WAIT;

    public TravelersMoveControl(SmartAnimalBase pMob, TravelersAnimal<?> animal) {
        mob = pMob;
        MAX_TURN = (float) animal.getAnimalAttributes().getEntityBaseProperties().getMaxTurnRate();
        TURN_SMOOTH_RATE = (float) animal.getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();
    }

    /**
     * A pending jump is never replaced here; the target still updates, and JUMPING holds until the
     * mob touches ground.
     */
    public void setWantedPosition(double pX, double pY, double pZ, double pSpeed) {
        wantedX = pX;
        wantedY = pY;
        wantedZ = pZ;
        speedModifier = pSpeed;
        if (operation != TravelersMoveControl.Operation.JUMPING) {
            operation = TravelersMoveControl.Operation.MOVE_TO;
        }
    }

    public void setOperation(TravelersMoveControl.Operation operation) {
        this.operation = operation;
    }

    /**
     * Strafing always runs at a quarter of the mob's speed, whatever the caller's earlier speed
     * modifier was.
     */
    public void strafe(float pForward, float pStrafe) {
        operation = TravelersMoveControl.Operation.STRAFE;
        strafeForwards = pForward;
        strafeRight = pStrafe;
        speedModifier = 0.25D;
    }

    public void tick() {
        switch (operation) {
            case MOVE_TO -> handleMoveTo();
            case STRAFE -> handleStrafing();
            case JUMPING -> handleJumping();
            default -> mob.setZza(0.0F);
        }
    }

    /**
     * Normalizes the strafe vector only when it is longer than 1: forward 3, right 4 gives norm 5,
     * so the probe step is 0.6·speed forward and 0.8·speed right. The scaled, world-rotated step
     * is used only for the walkability probe; the inputs set on the mob are the raw strafe values.
     */
    protected void handleStrafing() {
        float speed = mob.getSpeed() * (float) speedModifier;
        float forward = strafeForwards;
        float right = strafeRight;
        float norm = Mth.sqrt(forward * forward + right * right);
        if (norm < 1.0F) norm = 1.0F;
        norm = speed / norm;
        forward *= norm;
        right *= norm;
        float sin = Mth.sin(mob.getYRot() * ((float)Math.PI / 180F));
        float cos = Mth.cos(mob.getYRot() * ((float)Math.PI / 180F));
        float dX = forward * cos - right * sin;
        float dZ = right * cos + forward * sin;
        if (!isWalkable(dX, dZ)) {
            adjustStrafing();
        }
        mob.setSpeed(speed);
        mob.setZza(strafeForwards);
        mob.setXxa(strafeRight);
        operation = TravelersMoveControl.Operation.WAIT;
    }

    /**
     * Clearing the operation first means the mob stops next tick unless a new target arrives or a
     * jump begins.
     */
    protected void handleMoveTo() {
        operation = TravelersMoveControl.Operation.WAIT;
        double dX = wantedX - mob.getX();
        double dY = wantedY - mob.getY();
        double dZ = wantedZ - mob.getZ();
        double distanceSquared = dX * dX + dY * dY + dZ * dZ;
        if (distanceSquared < 2.5000003E-7F) {
            mob.setZza(0.0F);
            return;
        }
        float targetAngle = (float)(Mth.atan2(dZ, dX) * 180.0 / Math.PI) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), targetAngle, getTurnSpeed()));
        // Speed is the modifier times the mob's current speed.
        mob.setSpeed((float)(speedModifier * mob.getSpeed()));
        if (shouldJump(dY, dX, dZ)) {
            mob.getLookControl().setLookAt(wantedX, wantedY, wantedZ);
            mob.getJumpControl().jump();
            operation = TravelersMoveControl.Operation.JUMPING;
        }
    }

    protected void handleJumping() {
        // Forward speed is reapplied only while the isLookingAtTarget check on getLookControl holds.
        if (mob.getLookControl().isLookingAtTarget()) {
            mob.setSpeed((float)(speedModifier * mob.getSpeed()));
        }
        // Returns to WAIT once onGround reports true, ending the jump.
        if (mob.onGround()) {
            operation = TravelersMoveControl.Operation.WAIT;
        }
    }

    /**
     * Only considers jumping when the target is within 1 block horizontally (squared distance
     * under 1 at the mob's own height), and not if the bounding box stretched by dY already hits
     * something. For example, with maxUpStep 0.6 and jumpHeight 1.2, a dY of 1.0 jumps and 0.5
     * does not.
     */
    protected boolean shouldJump(double dY, double dX, double dZ) {
        double distanceTo = mob.distanceToSqr(mob.getX() + dX, mob.getY(), mob.getZ() + dZ);
        if (distanceTo < 1) {
            boolean collides = !mob.level().noBlockCollision(this.mob, this.mob.getBoundingBox().expandTowards(0, dY, 0));
            if(collides) return false;
            // The step must exceed maxUpStep and be no more than jumpHeight.
            return dY > mob.maxUpStep() && dY <= mob.jumpHeight();
        }
        return false;
    }

    /**
     * Fallback when the probed strafe step is not walkable: mostly forward with a slight right
     * drift.
     */
    protected void adjustStrafing() {
        strafeForwards = 0.8F;
        strafeRight = 0.2F;
    }

    /**
     * All three checks must pass: the node evaluator classes the block at the mob's Y as WALKABLE,
     * the shifted bounding box collides with nothing, and the block is not solid. The cast throws
     * if the navigation is not a TravelersGroundNavigation.
     */
    protected boolean isWalkable(float pRelativeX, float pRelativeZ) {
        TravelersGroundNavigation pathNavigation = (TravelersGroundNavigation)mob.getNavigationController();
        TravelersNodeEvaluator nodeEvaluator = pathNavigation.getNodeEvaluator();
        BlockPos targetPos = BlockPos.containing(mob.getX() + pRelativeX, mob.getBlockY(), mob.getZ() + pRelativeZ);
        TravelersPathType pathType = nodeEvaluator.getPathType(mob, targetPos);
        if (pathType != TravelersPathType.WALKABLE) {
            return false;
        }
        AABB boundingBox = mob.getBoundingBox();
        AABB targetBox = boundingBox.move(pRelativeX, 0.0D, pRelativeZ);
        if (!mob.level().noCollision(mob, targetBox)) {
            return false;
        }
        return !isBlockedByObstacle(targetPos);
    }

    protected boolean isValidPath(BlockPos targetPos) {
        BlockState blockState = mob.level().getBlockState(targetPos);
        // A position is invalid if its block carries either excluded tag
        return !blockState.is(BlockTags.FENCES) && !blockState.is(BlockTags.FENCE_GATES);
    }

    protected boolean isBlockedByObstacle(BlockPos targetPos) {
        BlockState blockState = mob.level().getBlockState(targetPos);
        return blockState.isSolid();
    }

    /**
     * wrapDegrees picks the short way round; from 350 to 10 the delta is 20, and a rate of 0.5
     * returns 360.
     */
    protected float rotlerp(float from, float to, float rate) {
        float delta = Mth.wrapDegrees(to - from);
        return from + delta * Mth.clamp(rate, 0.0F, 1.0F);
    }

    /**
     * The multiplier applies only when positive and not 1; zero or negative keeps MAX_TURN
     * unchanged, e.g. MAX_TURN 0.4 with multiplier 0.5 gives 0.2.
     */
    protected float getTurnSpeed() {
        float TURN = MAX_TURN;
        float multiplier = mob.getTurnMultiplier();
        if(multiplier > 0 && multiplier != 1) {
            TURN *= multiplier;
        }
        return TURN;
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
