package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.class_3532;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersSmoothSwimMoveControl extends TravelersMoveControl {
    protected final float maxTurnX;
    protected final float maxTurnY;
    protected final float inWaterSpeedModifier;
    protected final float outsideWaterSpeedModifier;
    protected final boolean forceFloat;

    public TravelersSmoothSwimMoveControl(SmartAnimalBase pMob, float maxTurnX, float maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(pMob, pMob.getAnimal());
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.forceFloat = applyGravity;
    }

    /**
     * Sharper turns yield lower speed, floored at 0.1. For example, 1 degree gives 0.5, and 1.8 or
     * more gives 0.1.
     */
    protected static float getTurningSpeedFactor(float degreesToTurn) {
        return 1.0F - class_3532.method_15363(degreesToTurn / 2.0F, 0.0F, 0.9F);
    }

    @Override
    public void setWantedPosition(double pX, double pY, double pZ, double pSpeed) {
        super.setWantedPosition(pX, pY, pZ, pSpeed);
    }


    @Override
    public void tick() {
        // Non-amphibians always use this swim logic, even out of water. Amphibians on land fall
        // back to the base ground control.
        if (this.mob.method_5799() || !this.mob.isAmphibian()) {
            // Adds 0.005 upward velocity each tick while the flag is set, method_5799 holds and
            // method_5740 is false.
            if (this.forceFloat && this.mob.method_5799() && !this.mob.method_5740()) {
                this.mob.method_18799(this.mob.method_18798().method_1031(0.0D, 0.005D, 0.0D));
            }

            // Unlike the flying control, this checks isDone rather than isInProgress.
            if (this.operation == TravelersMoveControl.Operation.MOVE_TO && !this.mob.getNavigationController().isDone()) {
                double dx = this.wantedX - this.mob.method_23317();
                double dy = this.wantedY - this.mob.method_23318();
                double dz = this.wantedZ - this.mob.method_23321();
                double distSqr = dx * dx + dy * dy + dz * dz;
                if (distSqr < 2.5E-7D) {
                    this.mob.method_5930(0.0F);
                } else {
                    float targetYaw = (float) (class_3532.method_15349(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                    // Yaw moves toward the target by TURN_SMOOTH_RATE instead of by a fixed turn
                    // limit. Body and head yaw are then copied from it.
                    float smoothedYaw = class_3532.method_17821(TURN_SMOOTH_RATE, this.mob.method_36454(), targetYaw);
                    this.mob.method_36456(smoothedYaw);
                    this.mob.field_6283 = smoothedYaw;
                    this.mob.field_6241 = smoothedYaw;
                    float speed = this.mob.method_6029();
                    this.mob.method_6125(speed);
                    // Pitch is only adjusted under method_5799, so a non-amphibian out of water
                    // keeps its pitch.
                    if (this.mob.method_5799()) {
                        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
                        if (Math.abs(dy) > 1.0E-5D || Math.abs(horizontalDistance) > 1.0E-5D) {
                            float targetPitch = -((float) (class_3532.method_15349(dy, horizontalDistance) * (180.0D / Math.PI)));
                            // Wrapped, then clamped to ±MAX_TURN before smoothing.
                            targetPitch = class_3532.method_15363(class_3532.method_15393(targetPitch), -this.MAX_TURN, this.MAX_TURN);
                            float smoothedPitch = class_3532.method_17821(TURN_SMOOTH_RATE, this.mob.method_36455(), targetPitch);  // Smooth pitch as well
                            this.mob.method_36457(smoothedPitch);
                        }
                    }
                }
            } else {
                // With no active move, all four movement inputs are zeroed immediately rather than
                // decayed.
                this.mob.method_6125(0.0F);
                this.mob.method_5938(0.0F);
                this.mob.method_5976(0.0F);
                this.mob.method_5930(0.0F);
            }
        } else {
            super.tick();
        }
    }
}
