/*
 * Turns an animal's body and head on the client each tick. While the animal moves, the body eases
 * toward its facing yaw and the head is pulled toward the body. While it stands still, the body
 * follows the head only once the head has held one yaw for more than 10 ticks. Both cases take
 * their step fraction from getTurnSpeed, and nothing turns while the animal sleeps.
 */
package travelers.server.animal.entity.other;

import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersBodyRotationControl extends BodyRotationControl {
    private final SmartAnimalBase mob;
    /**
     * Counts the ticks the head has kept lastStableYHeadRot; it is reset whenever the animal moves
     * or the head yaw changes.
     */
    private int headStableTime;
    private float lastStableYHeadRot;
    private float rotationSpeed = -1;


    public TravelersBodyRotationControl(SmartAnimalBase mob) {
        super(mob);
        this.mob = mob;
    }

    @Override
    public void clientTick() {
        if (mob.isSleeping()) {
            return; // exclude sleep
        }
        if (isMoving()) {
            this.mob.yBodyRot = lerpRotation(this.mob.yBodyRot, this.mob.getYRot(),getTurnSpeed());
            rotateHeadIfNecessary();
            //reset timer
            this.headStableTime = 0;
        } else {
            // A turned head restarts the count, so the body follows it again.
            if (this.mob.yHeadRot != this.lastStableYHeadRot) {
                this.lastStableYHeadRot = this.mob.yHeadRot;
                this.headStableTime = 0;
            }
            ++this.headStableTime;
            if (this.headStableTime > 10) {
                rotateHeadTowardsFrontSmooth();
            }
        }
    }

    protected float getTurnSpeed() {
        // Without animal data the speed is 1, so each turn closes the whole gap in a single tick.
        if(mob.getAnimal() == null) return 1;

        float turnRate = (float) mob.getAnimal().getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();

        // turn faster while the age scale is below 1
        double ageScale = mob.getAgeScale();
        if (ageScale < 1.0) {
            // Lerp from 2 down to 1: an age scale of 0 doubles the turn rate, 0.5 gives 1.5 times,
            // and 1 or more leaves it unchanged.
            turnRate *= (float) Mth.lerp(ageScale, 2.00, 1.0);
        }

        // A turn rate of 2 at age scale 0.5 becomes 2 * 1.5 = 3, so each tick closes 0.3 of the
        // remaining angle.
        rotationSpeed = turnRate / 10f;
        return rotationSpeed;
    }

    private void rotateHeadIfNecessary() {
        float targetAngle = this.mob.yBodyRot;
        float maxRotation = this.mob.getMaxHeadYRot();
        this.mob.yHeadRot = smoothRotate(this.mob.yHeadRot, targetAngle, maxRotation, getTurnSpeed());
    }

    private void rotateHeadTowardsFrontSmooth() {
        // The body's allowed step shrinks linearly once the head settles: tick 11 allows 0.9 of
        // the max head yaw, tick 15 allows half, and from tick 20 on it allows none, so the body
        // stops following.
        float progress = Mth.clamp((this.headStableTime - 10) / 10.0F, 0.0F, 1.0F);
        float maxRotation = this.mob.getMaxHeadYRot() * (1.0F - progress);
        this.mob.yBodyRot = smoothRotate(this.mob.yBodyRot, this.mob.yHeadRot, maxRotation, getTurnSpeed());
    }

    private boolean isMoving() {
        double dx = mob.getX() - mob.xo;
        double dz = mob.getZ() - mob.zo;
        // Uses squared horizontal movement since the last tick; more than about 0.0005 blocks
        // counts as moving, and vertical motion is ignored.
        return dx * dx + dz * dz > 2.5E-7f;
    }

    private float lerpRotation(float current, float target, float speed) {
        float diff = wrapDegrees(target - current);
        // The wrapped difference takes the short way round: from 350 to 10 the diff is 20, so
        // speed 0.5 gives 360. The result is not wrapped again.
        return current + diff * speed;
    }

    private float smoothRotate(float current, float target, float maxRotation, float speed) {
        float diff = wrapDegrees(target - current);
        diff = Mth.clamp(diff, -maxRotation, maxRotation);
        return lerpRotation(current, current + diff, speed);
    }

    private float wrapDegrees(float degrees) {
        // Java's % keeps the sign, so 540 becomes 180 and then -180, while -540 stays -180; the
        // output lies in [-180, 180).
        degrees %= 360.0F;
        if (degrees >= 180.0F) degrees -= 360.0F;
        if (degrees < -180.0F) degrees += 360.0F;
        return degrees;
    }
}
