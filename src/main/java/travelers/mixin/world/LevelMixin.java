/*
 * Extends two Level lookups that find entities by box, so that parts held by IPartHaver entities
 * come back alongside ordinary entities. Both hooks run after the normal lookup and walk the same
 * entity getter a second time. The first adds to the list the method is about to return. The
 * second adds to the caller's output list and stops once that list reaches maxResults.
 */
package travelers.mixin.world;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.util.AbortableIterationConsumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.entity.PartEntity;

@Mixin(Level.class)
public abstract class LevelMixin {

    @Shadow
    protected abstract LevelEntityGetter<Entity> getEntities();


    /**
     * cancellable = true is what allows setReturnValue below to replace the result. The list is
     * extended in place and then set back as the return value.
     */
    @Inject(at = @At(value = "TAIL"), method = "getEntities(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;", cancellable = true)
    public void getEntities(Entity entity, AABB boundingBox, Predicate<? super Entity> predicate, CallbackInfoReturnable<List<Entity>> cir) {
        List<Entity> list = cir.getReturnValue();
        // The normal lookup already added each found entity that passes the test, so only one not
        // yet in the list is added here.
        this.getEntities().get(boundingBox, (found) -> {
            if (found != entity && predicate.test(found) && !list.contains(found)) {
                list.add(found);
            }
            // Parts are reached only through an owner that the box lookup found. Each part is
            // checked with the predicate on its own, but not against the box, so a part can be
            // added even when its owner fails the predicate.
            if(found instanceof IPartHaver<?> partHaver) {
                if(partHaver.subEntityParts() == null){
                    // This return ends only the current call of the lambda; the walk goes on to
                    // the next found entity.
                    return;
                }
                for(PartEntity<? extends Entity> part : partHaver.subEntityParts().values()) {
                    if(found != entity && predicate.test(part)) {
                        list.add(part);
                    }
                }
            }
        });
        cir.setReturnValue(list);
    }

    @Inject(at = @At(value = "TAIL"), method = "getEntities(Lnet/minecraft/world/level/entity/EntityTypeTest;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;Ljava/util/List;I)V")
    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> entityTypeTest, AABB bounds, Predicate<? super T> predicate, List<? super T> output, int maxResults, CallbackInfo ci) {
        // Candidates arrive through entityTypeTest. Each part is then cast again with tryCast,
        // because a part's class can differ from its owner's, and a null result skips that part.
        this.getEntities().get(entityTypeTest, bounds, (candidate) -> {
            Entity entity = candidate;
            // A null part map means no parts to add, as in the overload above.
            if(entity instanceof IPartHaver && ((IPartHaver<?>) entity).subEntityParts() != null) {
                for (PartEntity part : ((IPartHaver<?>) entity).subEntityParts().values()) {
                    T t = entityTypeTest.tryCast(part);
                    if (t != null && predicate.test(t)) {
                        output.add(t);
                        // Stops the whole walk once output holds maxResults. For example, with
                        // maxResults 3 and two entries already present from the normal lookup, the
                        // first passing part makes three and aborts.
                        if (output.size() >= maxResults) {
                            return AbortableIterationConsumer.Continuation.ABORT;
                        }
                    }
                }
            }
            // Otherwise the walk moves on to the next candidate, including candidates that have no
            // parts.
            return AbortableIterationConsumer.Continuation.CONTINUE;
        });
    }

}
