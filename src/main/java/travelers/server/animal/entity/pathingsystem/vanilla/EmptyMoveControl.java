package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.class_1308;
import net.minecraft.class_1335;

public class EmptyMoveControl extends class_1335 {
    public EmptyMoveControl(class_1308 mob) {
        super(mob);
    }

    /**
     * Overridden with an empty body, so this move control never acts on the mob.
     */
    @Override
    public void method_6240() {
        //NO-OP
    }
}
