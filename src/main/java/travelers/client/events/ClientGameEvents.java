/*
 * Client-side game-bus handlers that run the library's per-tick and per-frame client effects. Each
 * client tick counts down camera shakes, keeps TravelersClient's UUID-to-entity map in step with
 * the entities the level currently renders, and advances FogHandler's smoothing. The view events
 * then read the shake list and the smoothed fog factor and colour to jitter camera angles and
 * field of view and to replace fog distances and colour. When an entity leaves a client level, its
 * animator state is also dropped.
 */
package travelers.client.events;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import travelers.client.TravelersClient;
import travelers.client.misc.CameraShakeHandler;
import travelers.client.misc.FogHandler;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

@EventBusSubscriber(modid = "travelerslib", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientGameEvents {

    @SubscribeEvent
    public static void clientTickEvent(final ClientTickEvent.Post event) {
        // Shakes lose one tick before anything else. A shake started with ticks 1 is removed on
        // the first tick after it is added, so only frames rendered before that tick see it.
        Iterator<CameraShakeHandler.ShakeInstance> it = CameraShakeHandler.shakes.iterator();
        while (it.hasNext()) {
            CameraShakeHandler.ShakeInstance s = it.next();
            s.ticks--;
            if (s.ticks <= 0)
                it.remove();
        }
        // The counter and the shake countdown advance even with no level loaded. Without a level
        // the map is emptied and fog smoothing is skipped.
        TravelersClient.clientTicks++;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            TravelersClient.getUuidEntityMap().clear();
            return;
        }

        // One snapshot serves both to add unseen UUIDs and to drop entries whose entity object is
        // not rendered this tick. An existing UUID is never overwritten, so a different object
        // under the same UUID is removed below and added back on the next tick.
        Set<Entity> loadedThisTick = new HashSet<>();
        for (Entity e : mc.level.entitiesForRendering())
            loadedThisTick.add(e);
        for (Entity entity : loadedThisTick) {
            if (!TravelersClient.getUuidEntityMap().containsKey(entity.getUUID())) {
                TravelersClient.getUuidEntityMap().put(entity.getUUID(), entity);
            }
        }
        FogHandler.lerpFog();
        TravelersClient.getUuidEntityMap().entrySet()
                .removeIf(uuidEntityEntry -> !loadedThisTick.contains(uuidEntityEntry.getValue()));
    }

    @SuppressWarnings({"deprecation", "resource"})
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void entityLeaveEvent(final EntityLeaveLevelEvent event) {
        if (!event.getLevel().isClientSide)
            return;
        if (event.getEntity() instanceof SmartAnimalBase smartAnimal) {
            TravelersClientAnimator animator = TravelersAnimationMap.get(smartAnimal);
            if (animator != null)
                animator.remove(smartAnimal);
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The strongest eligible shake sets the amplitude, and shakes that need the ground are
        // skipped while the camera entity is airborne. For example, with maxStrength 2, yaw and
        // pitch each get an independent random offset in [-1, 1) every frame.
        if (!CameraShakeHandler.shakes.isEmpty()) {
            float maxStrength = 0f;
            for (CameraShakeHandler.ShakeInstance s : CameraShakeHandler.shakes) {
                if (s.checkForGround && !event.getCamera().getEntity().onGround()) {
                    continue;
                }
                if (s.strength > maxStrength)
                    maxStrength = s.strength;
            }
            float totalYaw = (float) ((Math.random() - 0.5D) * maxStrength);
            float totalPitch = (float) ((Math.random() - 0.5D) * maxStrength);
            event.setYaw(event.getYaw() + totalYaw);
            event.setPitch(event.getPitch() + totalPitch);
        }
    }

    @SubscribeEvent
    public static void fogDistance(ViewportEvent.RenderFog event) {
        if (event.getCamera() == null)
            return;
        float fog;

        fog = FogHandler.getFogFactor();

        // A factor above 1 means no registered biome fog is in effect, since lerpFog targets 1.01
        // then, so the game's own distances are kept.
        if (fog > 1) {
            event.setCanceled(false);
            return;
        }

        // Example: with fog 0.5 the near plane is scaled by 0.25 and a far plane of 192 becomes
        // 96. The floors of 0.1 and 4 stop very small factors from collapsing the planes.
        float near = Math.max(.1f, fog * fog * event.getNearPlaneDistance());
        float far = Math.max(4.0f, fog * event.getFarPlaneDistance());

        event.setNearPlaneDistance(near);
        event.setFarPlaneDistance(far);
        // In NeoForge the changed near and far distances take effect only when this event is
        // canceled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void fogColor(ViewportEvent.ComputeFogColor event) {
        if (event.getCamera() == null)
            return;
        float fog = FogHandler.getFogFactor();
        // The game's colour is recorded before the early return, so lerpFog always has the current
        // default colour as its fallback target.
        FogHandler.setDB(event.getBlue());
        FogHandler.setDG(event.getGreen());
        FogHandler.setDR(event.getRed());
        if (fog >= 1f)
            return;

        event.setRed(FogHandler.getR());
        event.setGreen(FogHandler.getG());
        event.setBlue(FogHandler.getB());
    }

    @SubscribeEvent
    public static void onCameraFov(ViewportEvent.ComputeFov event) {
        if (event.getCamera() == null || event.getCamera().getEntity() == null) {
            return;
        }
        if (!CameraShakeHandler.shakes.isEmpty()) {
            float maxStrength = 0f;
            for (CameraShakeHandler.ShakeInstance s : CameraShakeHandler.shakes) {
                if (s.checkForGround && !event.getCamera().getEntity().onGround()) {
                    continue;
                }
                if (s.strength > maxStrength)
                    maxStrength = s.strength;
            }
            // The FOV offset spans twice the angle range. For example, maxStrength 2 gives a
            // random change in [-2, 2).
            float totalFov = (float) ((Math.random() - 0.5D) * (maxStrength + maxStrength));
            event.setFOV(event.getFOV() + totalFov);
        }
    }
}
