/*
 * Keeps the shared list of active camera shakes. The client tick handler counts these down and
 * removes them, and the camera angle and FOV handlers read them each frame. The listener's
 * distance from a shake's source scales down both its strength and its duration.
 */
package travelers.client.misc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import travelers.util.TravelersAzure;

public class CameraShakeHandler {
    /**
     * startShake and the tick handler change this list, and the view handlers iterate it.
     */
    public static final List<ShakeInstance> shakes = new ArrayList<>();

    public static void startShake(boolean groundCheck, float strength, float maxDistance, int ticks, Vector3f position) {
        // Disabling screen shake in the config also clears shakes already running.
        if (!TravelersAzure.config.screenShake) {
            shakes.clear();
            return;
        }
        strength *= (float)TravelersAzure.config.screenShakeIntensity;
        double distance = 0d;
        // With no player the distance stays 0, so the shake keeps full strength and length.
        if (Minecraft.getInstance().player != null)
            distance = Minecraft.getInstance().player.position().distanceTo(new Vec3 (position.x, position.y, position.z));

        // Example: strength 2, ticks 40, maxDistance 20 and distance 10 give a factor of 0.5 and a
        // falloff of 0.75, so the shake gets 30 ticks at strength 1.5.
        distance = Mth.clamp(distance, 0, maxDistance);

        // linear
        float distanceFactor = (float)(distance / maxDistance);

        // quadratic
        float falloff = 1 - distanceFactor * distanceFactor;

        // The floor of 1 keeps ticks positive. Shakes at or beyond maxDistance have falloff 0, so
        // the strength test is what rejects them.
        int ticksNew = Math.max(1,(int)(ticks * falloff));
        float strengthNew = strength * falloff;

        if (strengthNew > 0 && ticksNew > 0) {
            shakes.add(new ShakeInstance(strengthNew, ticksNew, groundCheck));
        }
    }

    public static class ShakeInstance {
        public float strength;
        public int ticks;
        /**
         * When set, the shake is ignored in any frame where the camera entity is not on the
         * ground.
         */
        public boolean checkForGround;
        ShakeInstance(float strength, int ticks, boolean checkForGrounding) {
            this.strength = strength;
            this.ticks = ticks;
            this.checkForGround = checkForGrounding;
        }

    }
}
