/*
 * Steers a flying animal straight toward its wanted position in three dimensions, turning yaw by
 * maxTurn and pitch by the inherited MAX_TURN, and setting vertical input from the height
 * difference. Steering runs only while the operation is MOVE_TO and navigation reports progress;
 * otherwise all movement inputs ease toward zero. Unlike the base ground control, tick never
 * resets the operation, so the last target keeps being followed until navigation stops.
 */
package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersFlyingMoveControl extends TravelersMoveControl {
    /**
     * Read from the same base property as MAX_TURN; passed to rotlerp, which clamps it to [0,1],
     * so it acts as the fraction of the remaining yaw closed per tick.
     */
    private final float maxTurn;
    private final boolean hoversInPlace;

    public TravelersFlyingMoveControl(SmartAnimalBase mob, TravelersAnimal<?> travelersAnimal, boolean hoversInPlace) {
        super(mob, travelersAnimal);
        this.maxTurn = (float) travelersAnimal.getAnimalAttributes().getEntityBaseProperties().getMaxTurnRate();
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        // Returns before touching any input, so a mob that cannot move keeps whatever inputs it
        // had.
        if(!mob.canMove()) {
            return;
        }

        if (this.operation == Operation.MOVE_TO && this.mob.getNavigationController().isInProgress()) {
            double deltaX = this.wantedX - this.mob.getX();
            double deltaY = this.wantedY - this.mob.getY();
            double deltaZ = this.wantedZ - this.mob.getZ();
            double totalDeltaSqr = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;

            // Squared-distance threshold, about 0.0005 blocks; closer than that the mob stops
            // pushing forward.
            if (totalDeltaSqr < 2.5000003E-7F) {
                this.mob.setZza(0.0F);
            } else {
                // Converts atan2 to the entity yaw convention: a target straight along +Z (dx 0,
                // dz 1) gives 90 - 90 = 0.
                float targetYaw = (float) (Mth.atan2(deltaZ, deltaX) * 180.0F / (float) Math.PI) - 90.0F;
                this.mob.setYRot(this.rotlerp(this.mob.getYRot(), targetYaw, this.maxTurn));
                this.mob.yBodyRot = this.mob.getYRot();
                this.mob.yHeadRot = this.mob.getYRot();
                float speed = this.mob.getSpeed();
                this.mob.setSpeed(speed);
                double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

                if (Math.abs(deltaY) > 1.0E-5F || Math.abs(horizontalDistance) > 1.0E-5F) {
                    // Negated because climbing uses negative pitch: dy 1 over a horizontal
                    // distance of 1 gives -45, which is then clamped to ±MAX_TURN.
                    float targetPitch = -((float) (Mth.atan2(deltaY, horizontalDistance) * 180.0F / (float) Math.PI));
                    targetPitch = Mth.clamp(Mth.wrapDegrees(targetPitch), -this.MAX_TURN, this.MAX_TURN);
                    this.mob.setXRot(this.rotlerp(this.mob.getXRot(), targetPitch, this.MAX_TURN));
                }

                // Vertical input is always full speed, up or down by the sign of deltaY, not
                // scaled by the slope.
                this.mob.setYya(deltaY > 0.0D ? speed : -speed);
            }
        } else {
            this.mob.setSpeed(0.0f);

            // Each idle tick keeps 90% of each input, e.g. 1.0 becomes 0.9 and then 0.81, so
            // flight slows gradually instead of stopping dead.
            this.mob.setYya(Mth.lerp(0.1F, this.mob.yya, 0.0F));
            this.mob.setZza(Mth.lerp(0.1F, this.mob.zza, 0.0F));
            this.mob.setXxa(Mth.lerp(0.1F, this.mob.xxa, 0.0F));
        }
    }
}
