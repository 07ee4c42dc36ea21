/*
 * Hooks the end of the entity-collision lookup. For a Level, the custom shapes
 * TravelersCollisionHandler finds around the query box are added to the shapes vanilla returned,
 * so movement collides with them too.
 */
package travelers.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.EntityGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import travelers.server.world.TravelersCollisionHandler;

// Appends the custom collision shapes near the box to the vanilla entity collisions.
@Mixin(EntityGetter.class)
public interface CollisionGetterMixin {
    @Inject(method = "getEntityCollisions", at = @At("RETURN"), cancellable = true)
    private void injectFenceCollisions(Entity entity, AABB box, CallbackInfoReturnable<List<VoxelShape>> cir) {
        CollisionGetter self = (CollisionGetter) (Object) this;
        if (self instanceof Level level) {
            List<VoxelShape> extra = TravelersCollisionHandler.getNearbyShapesList(level, box, entity);
            // With no custom shapes nearby, the vanilla list is returned untouched. Otherwise a
            // new list holding both is built, so the returned list itself is not modified.
            if (extra.isEmpty()) return;

            List<VoxelShape> original = cir.getReturnValue();
            List<VoxelShape> combined = new ArrayList<>(original);
            combined.addAll(extra);
            cir.setReturnValue(combined);
        }
    }
}
