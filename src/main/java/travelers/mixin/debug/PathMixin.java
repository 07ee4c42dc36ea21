package travelers.mixin.debug;

import java.util.List;
import java.util.Set;

import net.minecraft.class_11;
import net.minecraft.class_2338;
import net.minecraft.class_4459;
import net.minecraft.class_9;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersMain;

/**
 * Gives every new class_11 a target set at construction so debug rendering has data to draw.
 */
@Mixin(class_11.class)
public abstract class PathMixin {

    @Shadow
    abstract void method_35500(class_9[] openSet, class_9[] closedSet, Set<class_4459> targets);

    /**
     * Runs at TAIL so the fields set by the constructor exist first.
     */
    @Inject(method = "<init>", at = @At(value = "TAIL"))
    private void onNew(List<class_9> nodes, class_2338 target, boolean reached, CallbackInfo ci) {
        if (TravelersMain.isDebugging()) {
            // Empty open and closed sets; the only target is the path's own target block.
            this.method_35500(new class_9[0], new class_9[0], Set.of(new class_4459(target.method_10263(), target.method_10264(), target.method_10260())));
        }
    }

}
