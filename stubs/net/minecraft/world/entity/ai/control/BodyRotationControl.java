// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.control.BodyRotationControl, turns a mob's body): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl implements Control {
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    /** A moving body faces the yaw; a standing body stays within the head limit of the head. */
    public void clientTick() {
        double dx = this.mob.getX() - this.mob.xo;
        double dz = this.mob.getZ() - this.mob.zo;
        if (dx * dx + dz * dz > 2.5E-7) {
            this.mob.yBodyRot = this.mob.getYRot();
        } else {
            float off = Mth.wrapDegrees(this.mob.yHeadRot - this.mob.yBodyRot);
            float max = this.mob.getMaxHeadYRot();
            if (Math.abs(off) > max) this.mob.yBodyRot = this.mob.yHeadRot - Math.signum(off) * max;
        }
    }
}
