/*
 * Adds the mod's ServerLevelExtension to ServerLevel, whose part entity add and remove hooks are
 * empty here. It also hooks block updates so that SmartAnimalBase mobs currently navigating can
 * rebuild their paths when a changed block affects them.
 */
package travelers.mixin.world;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.entity.PartEntity;
import travelers.util.ServerLevelExtension;

@Mixin(ServerLevel.class)
public class ServerLevelMixin implements ServerLevelExtension {

    /**
     * Shadows the level's set of mobs that are currently navigating; the block update hook
     * iterates it directly.
     */
    @Final
    @Shadow
    Set<Mob> navigatingMobs;

    @Override
    public void travelers$addToList(PartEntity<?> partEntity) {
    }

    @Override
    public void travelers$removeFromList(PartEntity<?> partEntity) {
    }

    /**
     * With no ordinal given, the hook runs before every write of isUpdatingNavigations inside
     * sendBlockUpdated.
     */
    @Inject(
            method = "sendBlockUpdated",
            at = {
                    @At(
                            value = "FIELD",
                            target = "Lnet/minecraft/server/level/ServerLevel;isUpdatingNavigations:Z",
                            opcode = Opcodes.PUTFIELD
                    )
            }
    )
    private void injectCustomPathfinding(BlockPos pos, BlockState oldState, BlockState newState, int flags, CallbackInfo ci) {
        for (Mob navigatingMob : navigatingMobs) {
            if (navigatingMob instanceof SmartAnimalBase base) {
                TravelersPathNavigation nav = base.getNavigationController();
                if (nav != null) {
                    // The relevance check is asynchronous, so the recompute steps run in the
                    // future's completion callback, not inside sendBlockUpdated.
                    nav.shouldRecomputePathAsync(pos).thenAccept(shouldRecompute -> {
                        if (shouldRecompute) {
                            // Marking the evaluator dirty and dropping the level cache entry for
                            // this position come before the forced recompute, so the new path is
                            // not built from stale data for the changed block.
                            nav.getNodeEvaluator().markDirty(pos);
                            TravelersMain.getCache(navigatingMob.level()).invalidate(pos);
                            nav.recomputePath(true);
                        }
                    });
                }
            }
        }
    }
}
