/*
 * Makes walk path evaluation treat a cell as blocked when the mod's collision handler reports a
 * collision in a box sized to the mob and centred on that cell. Otherwise the vanilla path type
 * lookup runs as usual.
 */
package travelers.mixin.world;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import travelers.server.world.TravelersCollisionHandler;

@Mixin(WalkNodeEvaluator.class)
public abstract class NodeEvalMixin {

    @Inject(
            at = @At("HEAD"),
            method = "getPathTypeOfMob",
            cancellable = true
    )
    private void injectCustomCollisionPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob, CallbackInfoReturnable<PathType> cir) {
        Level resolvedLevel;
        // The context's level may be the level itself or a navigation region wrapping it; any
        // other kind leaves the vanilla logic in charge.
        if (context.level() instanceof Level l) {
            resolvedLevel = l;
        } else if (context.level() instanceof PathNavigationRegion r) {
            resolvedLevel = r.level;
        } else {
            return;
        }
        // Half-width and height are floored at 0.5. A mob 0.6 wide gets a box covering exactly the
        // block column, while a mob 3.0 wide and 2.0 tall spans 1.5 blocks each side of the cell
        // centre and 2 blocks up.
        double halfW = Math.max(0.5, mob.getBbWidth() / 2.0);
        AABB cell = new AABB(x + 0.5 - halfW, y, z + 0.5 - halfW, x + 0.5 + halfW, y + Math.max(0.5, mob.getBbHeight()), z + 0.5 + halfW);
        if (TravelersCollisionHandler.hasCollision(resolvedLevel, cell)) {
            cir.setReturnValue(PathType.BLOCKED);
        }
    }
}
