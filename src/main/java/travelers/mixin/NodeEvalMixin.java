/*
 * Makes ground pathfinding avoid custom collision boxes. After vanilla classifies a block
 * position, any box from TravelersCollisionHandler that overlaps that block's unit cube turns the
 * result into BLOCKED; otherwise the vanilla type stands.
 */
package travelers.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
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
    @Inject(at = @At("RETURN"), method = "getPathTypeStatic(Lnet/minecraft/world/level/pathfinder/PathfindingContext;Lnet/minecraft/core/BlockPos$MutableBlockPos;)Lnet/minecraft/world/level/pathfinder/PathType;", cancellable = true)
    private static void injectCustomCollisionPathType(PathfindingContext context, BlockPos.MutableBlockPos pos, CallbackInfoReturnable<PathType> cir) {
        // The context level is either a full Level or a PathNavigationRegion. The second branch
        // reaches the region's underlying level, so both cases query the same handler.
        if (context.level() instanceof Level) {
            AABB pathNodeAABB = new AABB(pos);
            List<AABB> nearbyList = TravelersCollisionHandler.getNearby((Level) context.level(), pathNodeAABB);
            if (nearbyList.isEmpty()) return;

            for (AABB aabb : nearbyList) {
                // Nearby boxes are tested again for real overlap. AABB.intersects uses strict
                // comparisons, so a box that only touches a face of the block does not block it.
                if (aabb.intersects(pathNodeAABB)) {
                    cir.setReturnValue(PathType.BLOCKED);
                    return;
                }
            }
        } else if (context.level() instanceof PathNavigationRegion) {
            AABB pathNodeAABB = new AABB(pos);
            List<AABB> nearbyList = TravelersCollisionHandler.getNearby(((PathNavigationRegion) context.level()).level, pathNodeAABB);
            if (nearbyList.isEmpty()) return;

            for (AABB aabb : nearbyList) {
                if (aabb.intersects(pathNodeAABB)) {
                    cir.setReturnValue(PathType.BLOCKED);
                    return;
                }
            }
        }
    }
}
