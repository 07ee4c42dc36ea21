// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.control.MoveControl, the mob's vanilla move control): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl implements Control {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** No wanted position is ever set through the stand-in, so this is the real control's waiting step. */
    public void tick() {
        this.mob.setZza(0.0F);
    }
}
