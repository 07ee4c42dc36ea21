package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_6035;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

/**
 * Holds a single pending Operation. Each handler consumes it, so callers must re-issue requests
 * every tick.
 */
public class TravelersMoveControl implements class_6035 {
    protected final float MAX_TURN;
    protected final float TURN_SMOOTH_RATE;
    protected final SmartAnimalBase mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected TravelersMoveControl.Operation operation = TravelersMoveControl.Operation.WAIT;

    public TravelersMoveControl(SmartAnimalBase pMob, TravelersAnimal<?> animal) {
        mob = pMob;
        MAX_TURN = (float) animal.getAnimalAttributes().getEntityBaseProperties().getMaxTurnRate();
        TURN_SMOOTH_RATE = (float) animal.getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();
    }

    public void setWantedPosition(double pX, double pY, double pZ, double pSpeed) {
        wantedX = pX;
        wantedY = pY;
        wantedZ = pZ;
        speedModifier = pSpeed;
        // A jump in progress is not interrupted; only the target and speed are updated.
        if (operation != TravelersMoveControl.Operation.JUMPING) {
            operation = TravelersMoveControl.Operation.MOVE_TO;
        }
    }

    public void strafe(float pForward, float pStrafe) {
        operation = TravelersMoveControl.Operation.STRAFE;
        strafeForwards = pForward;
        strafeRight = pStrafe;
        // Strafing always uses a fixed speed modifier of 0.25, overriding any earlier value.
        speedModifier = 0.25D;
    }

    public void tick() {
        switch (operation) {
            case MOVE_TO -> handleMoveTo();
            case STRAFE -> handleStrafing();
            case JUMPING -> handleJumping();
            default -> mob.method_5930(0.0F);
        }
    }

    protected void handleStrafing() {
        float speed = mob.method_6029() * (float) speedModifier;
        float forward = strafeForwards;
        float right = strafeRight;
        float norm = class_3532.method_15355(forward * forward + right * right);
        // The norm is floored at 1 so inputs shorter than unit length are not amplified. For
        // example, (3, 4) has norm 5 and is scaled by speed/5.
        if (norm < 1.0F) norm = 1.0F;
        norm = speed / norm;
        forward *= norm;
        right *= norm;
        float sin = class_3532.method_15374(mob.method_36454() * ((float)Math.PI / 180F));
        float cos = class_3532.method_15362(mob.method_36454() * ((float)Math.PI / 180F));
        float dX = forward * cos - right * sin;
        float dZ = right * cos + forward * sin;
        // The scaled offset is used only for this check. The raw strafe values are what get
        // applied below.
        if (!isWalkable(dX, dZ)) {
            adjustStrafing();
        }
        mob.method_6125(speed);
        mob.method_5930(strafeForwards);
        mob.method_5938(strafeRight);
        // Strafing is one-shot: it reverts to WAIT after a single tick.
        operation = TravelersMoveControl.Operation.WAIT;
    }

    protected void handleMoveTo() {
        // Reset first, so without a new setWantedPosition the next tick waits.
        operation = TravelersMoveControl.Operation.WAIT;
        double dX = wantedX - mob.method_23317();
        double dY = wantedY - mob.method_23318();
        double dZ = wantedZ - mob.method_23321();
        double distanceSquared = dX * dX + dY * dY + dZ * dZ;
        if (distanceSquared < (double)2.5000003E-7F) {
            mob.method_5930(0.0F);
            return;
        }
        float targetAngle = (float)(class_3532.method_15349(dZ, dX) * 180.0 / Math.PI) - 90.0F;
        mob.method_36456(rotlerp(mob.method_36454(), targetAngle, getTurnSpeed()));
        mob.method_6125((float)(speedModifier * mob.method_6029()));
        // On a jump, the look target is set and the operation switches to JUMPING so that later
        // setWantedPosition calls keep it.
        if (shouldJump(dY, dX, dZ)) {
            mob.method_5988().method_20248(wantedX, wantedY, wantedZ);
            mob.method_5993().method_6233();
            operation = TravelersMoveControl.Operation.JUMPING;
        }
    }

    protected void handleJumping() {
        // Forward speed is reapplied only while the method_38970 check on method_5988 holds.
        if (mob.method_5988().method_38970()) {
            mob.method_6125((float)(speedModifier * mob.method_6029()));
        }
        // Returns to WAIT once method_24828 reports true, ending the jump.
        if (mob.method_24828()) {
            operation = TravelersMoveControl.Operation.WAIT;
        }
    }

    protected boolean shouldJump(double dY, double dX, double dZ) {
        double distanceTo = mob.method_5649(mob.method_23317() + dX, mob.method_23318(), mob.method_23321() + dZ);
        // Only considered when the horizontal-target result is below 1. Farther targets never
        // trigger a jump.
        if (distanceTo < 1) {
            // The current box, raised by dY, must be free of collisions for the jump to proceed.
            boolean collides = !mob.method_37908().method_52569(this.mob, this.mob.method_5829().method_1012(0, dY, 0));
            if(collides) return false;
            // The step must exceed method_49476 and be no more than jumpHeight.
            return dY > (double)mob.method_49476() && dY <= mob.jumpHeight();
        }
        return false;
    }

    protected void adjustStrafing() {
        strafeForwards = 0.8F;
        strafeRight = 0.2F;
    }

    protected boolean isWalkable(float pRelativeX, float pRelativeZ) {
        // Assumes ground navigation. Any other navigation type throws ClassCastException here.
        TravelersGroundNavigation pathNavigation = (TravelersGroundNavigation)mob.getNavigationController();
        TravelersNodeEvaluator nodeEvaluator = pathNavigation.getNodeEvaluator();
        class_2338 targetPos = class_2338.method_49637((double)mob.method_23317() + (double)pRelativeX, mob.method_31478(), (double)mob.method_23321() + (double)pRelativeZ);
        TravelersPathType pathType = nodeEvaluator.getPathType(mob, targetPos);
        if (pathType != TravelersPathType.WALKABLE) {
            return false;
        }
        class_238 boundingBox = mob.method_5829();
        class_238 targetBox = boundingBox.method_996(targetPos);
        if (!mob.method_37908().method_8587(mob, targetBox)) {
            return false;
        }
        return !isBlockedByObstacle(targetPos);
    }

    protected boolean isValidPath(class_2338 targetPos) {
        class_2680 blockState = mob.method_37908().method_8320(targetPos);
        // A position is invalid if its block carries either excluded tag
        return !blockState.method_26164(class_3481.field_16584) && !blockState.method_26164(class_3481.field_25147);
    }

    protected boolean isBlockedByObstacle(class_2338 targetPos) {
        class_2680 blockState = mob.method_37908().method_8320(targetPos);
        return blockState.method_51367();
    }

    protected float rotlerp(float from, float to, float rate) {
        // The delta is wrapped to [-180, 180) so turns take the short way. For example, from 170
        // to -170 with rate 0.5 gives 180.
        float delta = class_3532.method_15393(to - from);
        return from + delta * class_3532.method_15363(rate, 0.0F, 1.0F);
    }

    protected float getTurnSpeed() {
        float TURN = MAX_TURN;
        float multiplier = mob.getTurnMultiplier();
        // A multiplier of 1 or below zero leaves MAX_TURN unchanged.
        if(multiplier > 0 && multiplier != 1) {
            TURN *= multiplier;
        }
        return TURN;
    }

    protected enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
