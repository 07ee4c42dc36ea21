/*
 * A move control whose tick does nothing, so it never moves the mob it was built with.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

public class EmptyMoveControl extends MoveControl {
    public EmptyMoveControl(Mob mob) {
        super(mob);
    }

    @Override
    public void tick() {
        //NO-OP
    }
}
