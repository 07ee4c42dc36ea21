/*
 * Swim steering that turns a mob smoothly toward its wanted position in three dimensions, deriving
 * vertical input from the smoothed pitch. The swim branch of tick runs whenever the mob is in
 * water or is not amphibious. An amphibian out of water falls back to the base ground handlers. In
 * the swim branch the operation is never reset, so MOVE_TO keeps steering until navigation reports
 * done, and then all inputs are zeroed at once.
 */
package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersSmoothSwimMoveControl extends TravelersMoveControl {
    protected final float maxTurnX;
    protected final float maxTurnY;
    protected final float inWaterSpeedModifier;
    protected final float outsideWaterSpeedModifier;
    /**
     * When true, the upward push applied each submerged tick keeps the mob buoyant against
     * gravity.
     */
    protected final boolean forceFloat;

    public TravelersSmoothSwimMoveControl(SmartAnimalBase pMob, float maxTurnX, float maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean forceFloat) {
        super(pMob, pMob.getAnimal());
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.forceFloat = forceFloat;
    }

    /**
     * Maps a turn amount to a speed factor between 1 and 0.1: 0.4 gives 0.8, and 1.8 or more gives
     * 0.1.
     */
    protected static float getTurningSpeedFactor(float degreesToTurn) {
        return 1.0F - Mth.clamp(degreesToTurn / 2.0F, 0.0F, 0.9F);
    }

    @Override
    public void setWantedPosition(double pX, double pY, double pZ, double pSpeed) {
        super.setWantedPosition(pX, pY, pZ, pSpeed);
    }


    @Override
    public void tick() {
        if (this.mob.isInWater() || !this.mob.isAmphibian()) {
            // Adds 0.005 upward velocity each tick while the flag is set, isInWater holds and
            // isNoGravity is false.
            if (this.forceFloat && this.mob.isInWater() && !this.mob.isNoGravity()) {
                this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(0.0D, 0.005D, 0.0D));
            }

            if (this.operation == TravelersMoveControl.Operation.MOVE_TO && !this.mob.getNavigationController().isDone()) {
                double dx = this.wantedX - this.mob.getX();
                double dy = this.wantedY - this.mob.getY();
                double dz = this.wantedZ - this.mob.getZ();
                double distSqr = dx * dx + dy * dy + dz * dz;
                // Same stopping radius as the base class, about 0.0005 blocks.
                if (distSqr < 2.5E-7D) {
                    this.mob.setZza(0.0F);
                } else {
                    float targetYaw = (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                    // Closes TURN_SMOOTH_RATE of the remaining angle each tick: at rate 0.2,
                    // turning from 0 toward 90 gives 18.
                    float smoothedYaw = Mth.rotLerp(TURN_SMOOTH_RATE, this.mob.getYRot(), targetYaw);
                    this.mob.setYRot(smoothedYaw);
                    this.mob.yBodyRot = smoothedYaw;
                    this.mob.yHeadRot = smoothedYaw;
                    float speed = (float) (this.speedModifier * this.mob.getSpeed());
                    this.mob.setSpeed(speed);
                    // Pitch is only adjusted under isInWater, so a non-amphibian out of water
                    // keeps its pitch.
                    if (this.mob.isInWater()) {
                        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
                        if (Math.abs(dy) > 1.0E-5D || Math.abs(horizontalDistance) > 1.0E-5D) {
                            float targetPitch = -((float) (Mth.atan2(dy, horizontalDistance) * (180.0D / Math.PI)));
                            // MAX_TURN here caps the pitch in degrees, not a turn fraction.
                            targetPitch = Mth.clamp(Mth.wrapDegrees(targetPitch), -this.MAX_TURN, this.MAX_TURN);
                            float smoothedPitch = Mth.rotLerp(TURN_SMOOTH_RATE, this.mob.getXRot(), targetPitch);  // Smooth pitch as well
                            this.mob.setXRot(smoothedPitch);
                            // Vertical input follows the smoothed pitch: pitch -30 gives
                            // -sin(-30°)·speed = 0.5·speed upward.
                            this.mob.setYya(-Mth.sin(smoothedPitch * ((float) Math.PI / 180F)) * speed);
                        }
                    }
                }
            } else {
                // Stops instantly on every axis, with none of the gradual decay used by the flying
                // control.
                this.mob.setSpeed(0.0F);
                this.mob.setXxa(0.0F);
                this.mob.setYya(0.0F);
                this.mob.setZza(0.0F);
            }
        } else {
            // Only an amphibian out of water reaches here, getting the base ground dispatch.
            super.tick();
        }
    }
}
