// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.control.LookControl, turns a mob's head toward a point): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class LookControl implements Control {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Looks at the point for the next two ticks, at the mob's head turn speed. */
    public void setLookAt(double x, double y, double z) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = this.mob.getHeadRotSpeed();
        this.xMaxRotAngle = this.mob.getMaxHeadXRot();
        this.lookAtCooldown = 2;
    }

    public boolean isLookingAtTarget() {
        return this.lookAtCooldown > 0;
    }

    /** Turns the head toward the point while looking, otherwise back toward the body; never past the head limit. */
    public void tick() {
        if (this.lookAtCooldown > 0) {
            --this.lookAtCooldown;
            double dx = this.wantedX - this.mob.getX();
            double dy = this.wantedY - this.mob.getEyeY();
            double dz = this.wantedZ - this.mob.getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5) {
                float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
                this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, yaw, this.yMaxRotSpeed);
            }
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = (float) (-(Mth.atan2(dy, horizontal) * 180.0F / (float) Math.PI));
                this.mob.setXRot(rotateTowards(this.mob.getXRot(), pitch, this.xMaxRotAngle));
            }
        } else {
            this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, this.mob.yBodyRot, 10.0F);
        }
        float off = Mth.wrapDegrees(this.mob.yHeadRot - this.mob.yBodyRot);
        float max = this.mob.getMaxHeadYRot();
        if (Math.abs(off) > max) this.mob.yHeadRot = this.mob.yBodyRot + Math.signum(off) * max;
    }

    protected float rotateTowards(float from, float to, float maxDelta) {
        float diff = Mth.clamp(Mth.wrapDegrees(to - from), -maxDelta, maxDelta);
        return from + diff;
    }
}
