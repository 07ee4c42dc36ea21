package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.class_1308;
import net.minecraft.class_4459;
import net.minecraft.class_7;
import net.minecraft.class_8;
import net.minecraft.class_9;
import net.minecraft.class_9316;

import org.jetbrains.annotations.NotNull;

public class EmptyNodeEvaluator extends class_8 {
    @NotNull
    @Override
    public class_9 method_21() {
        // The start node sits on the block position held in field_33, with no offset.
        return new class_9(field_33.method_31477(),field_33.method_31478(), field_33.method_31479());
    }

    @NotNull
    @Override
    public class_4459 method_16(double x, double y, double z) {
        // The casts truncate toward zero, so x = -0.5 gives 0, not -1.
        return new class_4459((int) x, (int) y, (int) z);
    }

    @Override
    public int method_18(class_9 @NotNull [] outputArray, @NotNull class_9 node) {
        // Returning zero adds no neighbours, so a search never expands past the start node.
        return 0;
    }

    @NotNull
    @Override
    public class_7 method_25(@NotNull class_9316 context, int x, int y, int z, @NotNull class_1308 mob) {
        // Every position gets the same type, whatever the mob or coordinates.
        return class_7.field_22;
    }

    @NotNull
    @Override
    public class_7 method_17(@NotNull class_9316 context, int x, int y, int z) {
        return class_7.field_22;
    }
}
