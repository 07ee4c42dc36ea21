/*
 * Adds melee hits on custom collision segments. When a player's attack packet is handled on the
 * server thread, a 3-block ray from the eye is tested against nearby segments, and the first
 * owning entity it crosses takes 1 damage from a player attack.
 */
package travelers.mixin;

import java.util.List;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.world.TravelersCollisionHandler;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class CustomCollisionHitboxMixin {
    @Shadow public ServerPlayer player;

    @Inject(method = "handleInteract", at = @At("HEAD"), cancellable = true)
    private void injectCableMelee(ServerboundInteractPacket packet, CallbackInfo ci) {
        // A packet that arrives on the network thread is handled again on the server thread; only
        // that second pass checks the attack, so it is checked once.
        if (!player.server.isSameThread()) return;
        // Only the attack callback does any work. The injection never cancels, so vanilla
        // interaction handling still runs afterwards.
        packet.dispatch(new ServerboundInteractPacket.Handler() {
            public void onInteraction(@NotNull InteractionHand hand) {}
            public void onInteraction(@NotNull InteractionHand hand, @NotNull Vec3 vec3) {}
            public void onAttack() {
                if (!(player.level() instanceof ServerLevel level)) return;
                // Runs as a later server task, so the player's liveness and position are read when
                // that task runs.
                player.server.execute(() -> {
                    if (!player.isAlive()) return;
                    double reach = 3.0D;
                    Vec3 eye = player.getEyePosition();
                    Vec3 look = player.getViewVector(1.0F);
                    Vec3 reachPos = eye.add(look.scale(reach));
                    // The player's box is stretched 3 blocks along the look direction and grown by
                    // 1 on every side, so it holds the whole ray.
                    AABB search = player.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0D);
                    List<TravelersCollisionHandler.CollisionData> nearby = TravelersCollisionHandler.getNearbyData(level, search);
                    if (nearby.isEmpty()) return;

                    for (TravelersCollisionHandler.CollisionData data : nearby) {
                        Entity owner = data.owner();
                        if (owner == null || !owner.isAlive() || owner.level() != level) continue;
                        for (AABB segment : data.worldSegments()) {
                            // The first segment the eye-to-reach ray crosses ends the task, so one
                            // attack damages at most one owner, picked by the order of the nearby
                            // list.
                            if (segment.clip(eye, reachPos).isPresent()) {
                                owner.hurt(level.damageSources().playerAttack(player), 1.0F);
                                return;
                            }
                        }
                    }
                });
            }
        });
    }
}
