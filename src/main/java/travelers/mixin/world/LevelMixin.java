package travelers.mixin.world;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_5575;
import net.minecraft.class_5577;
import net.minecraft.class_7927;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.entity.PartEntity;

/**
 * Adds the parts of IPartHaver entities to both getEntities overloads' results.
 */
@Mixin(class_1937.class)
public abstract class LevelMixin {

    @Shadow
    protected abstract class_5577<class_1297> method_31592();


    /**
     * Runs after the normal lookup and walks the same box again, adding to the returned list.
     */
    @Inject(at = @At(value = "TAIL"), method = "getEntities(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;", cancellable = true)
    public void getEntities(class_1297 entity, class_238 boundingBox, Predicate<? super class_1297> predicate, CallbackInfoReturnable<List<class_1297>> cir) {
        List<class_1297> list = cir.getReturnValue();
        // A found entity that passes the test is added again here, so it can appear twice in the
        // list.
        this.method_31592().method_31807(boundingBox, (found) -> {
            if (found != entity && predicate.test(found)) {
                list.add(found);
            }
            if(found instanceof IPartHaver<?> partHaver) {
                // A null part map means no parts to add; this lambda returns and the walk goes on.
                if(partHaver.subEntityParts() == null){
                    return;
                }
                for(PartEntity<? extends class_1297> enderdragonpart : partHaver.subEntityParts().values()) {
                    // The exclusion checks the owner against entity, not the part, so parts of the
                    // excluded entity can still be added.
                    if(found != entity && predicate.test(enderdragonpart)) {
                        list.add(enderdragonpart);
                    }
                }
            }
        });
        cir.setReturnValue(list);
    }

    /**
     * Walks the box again and appends matching parts to output, stopping once output holds
     * maxResults.
     */
    @Inject(at = @At(value = "TAIL"), method = "getEntities(Lnet/minecraft/world/level/entity/EntityTypeTest;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;Ljava/util/List;I)V")
    public <T extends class_1297> void getEntities(class_5575<class_1297, T> entityTypeTest, class_238 bounds, Predicate<? super T> predicate, List<? super T> output, int maxResults, CallbackInfo ci) {
        this.method_31592().method_31805(entityTypeTest, bounds, (candidate) -> {
            class_1297 entity = (class_1297) candidate;
            if(entity instanceof IPartHaver) {
                // No null check on subEntityParts here, unlike the overload above.
                for (PartEntity enderdragonpart : ((IPartHaver<?>) entity).subEntityParts().values()) {
                    T t = (T) entityTypeTest.method_31796(enderdragonpart);
                    if (t != null && predicate.test(t)) {
                        output.add(t);
                        if (output.size() >= maxResults) {
                            // Returning this constant stops the walk once the limit is met.
                            return class_7927.class_7928.field_41284;
                        }
                    }
                }
            }
            return class_7927.class_7928.field_41283;
        });
    }

}
