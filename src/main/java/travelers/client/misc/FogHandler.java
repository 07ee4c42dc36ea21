/*
 * Stores fog settings per biome and smooths the live fog factor and colour toward the values for
 * the biome under the player. The client tick handler calls lerpFog, which picks targets and eases
 * toward them with a damped spring. The fog distance and colour handlers read the results through
 * the getters. The fog colour handler also writes the game's own colour into the default fields,
 * which serve as the colour target wherever no biome data matches.
 */
package travelers.client.misc;

import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class FogHandler {
    /**
     * The first registration for a biome wins. Later ones return false and leave the stored data
     * unchanged.
     */
    private static final HashMap<ResourceKey<Biome>, BiomeFogData > biomeFogData = new HashMap<>();
    /**
     * Values above 1 mean no custom fog, and the fog handlers leave the game's fog alone then.
     */
    private static float fogFactor = 1.0f;
    private static float r = 1.0f;
    private static float g = 1.0f;
    private static float b = 1.0f;
    private static float dR = 1.0f;
    private static float dG = 1.0f;

    private static float dB = 1.0f;
    /**
     * Single-element arrays let smoothDamp update each channel's velocity in place across calls.
     */
    private static final float[] fogVelocity = {0f};
    private static final float[] rVel = {0f};
    private static final float[] gVel = {0f};
    private static final float[] bVel = {0f};

    public static boolean registerBiomeFog(ResourceKey<Biome> biome, BiomeFogData data) {
        if (biomeFogData.containsKey(biome))
            return false;
        biomeFogData.put(biome, data);
        return true;
    }

    public static void lerpFog() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel world = mc.level;
        var player = mc.player;
        if (world == null || player == null)
            return;
        BlockPos pos = player.getOnPos();
        Holder<Biome> biome = world.getBiome(pos);
        // Just above 1, so an unregistered biome settles the factor where both fog handlers fall
        // back to the game's own fog.
        float targetFogFactor = 1.01f;
        biomeFogData.forEach((biomeResourceKey, fogData) -> {
            if (biome.is(biomeResourceKey)) {
            }
        });

        float defaultRenderRange = 16;
        float renderDistance = Minecraft.getInstance().options.renderDistance().get();
        // Render distance is measured against 16 chunks. At 32 chunks, range is 2, so a
        // fogPercentage of 0.5 targets 0.25. Below 16, the percentage is used unscaled.
        float range = (renderDistance / defaultRenderRange);

        float targetR = dR;
        float targetG = dG;
        float targetB = dB;

        // If resolving the biome data throws, the default targets set above stay in place.
        try {
            ResourceKey<Biome> biomeKey = biome.unwrapKey()
                    .orElse(null);
            if (biomeKey != null) {
                BiomeFogData data = biomeFogData.get(biomeKey);
                if (data != null) {
                    if (range >= 1)
                        targetFogFactor = data.fogPercentage() / range;
                    else
                        targetFogFactor = data.fogPercentage();

                    targetR = data.R();
                    targetG = data.G();
                    targetB = data.B();
                }
            }
        } catch (Exception ignored) {
        }

        float dt = 1f / Math.max(1, Minecraft.getInstance().getFps());

        // At 60 fps the smooth time is 0.2 for the factor and about 0.167 for colour, with dt
        // about 0.0167.
        float smooth = 12f / Math.max(1, Minecraft.getInstance().getFps());
        float smoothColor = 10f / Math.max(1, Minecraft.getInstance().getFps());

        fogFactor = smoothDamp(fogFactor, targetFogFactor, fogVelocity, smooth, 999f, dt);
        r = smoothDamp(r, targetR, rVel, smoothColor, 999f, dt);
        g = smoothDamp(g, targetG, gVel, smoothColor, 999f, dt);
        b = smoothDamp(b, targetB, bVel, smoothColor, 999f, dt);
    }

    /**
     * A critically damped spring step. omega is 2 / smoothTime, and exp is a polynomial
     * approximation of e^-x. Worked example: current 1.01, target 0.25, velocity 0, smoothTime 0.2
     * and deltaTime 1/60 give omega 10, x 0.167, exp about 0.847. temp is about 0.127, velocity
     * becomes about -1.07, and the output is about 1.0008.
     */
    private static float smoothDamp(float current, float target, float[] velocity, float smoothTime, float maxSpeed, float deltaTime) {
        smoothTime = Math.max(0.0001f, smoothTime);
        float omega = 2f / smoothTime;

        float x = omega * deltaTime;
        float exp = 1f / (1f + x + 0.48f * x * x + 0.235f * x * x * x);

        float change = current - target;
        float originalTo = target;

        // Limits how far the target may sit from current to maxSpeed times smoothTime.
        float maxChange = maxSpeed * smoothTime;
        change = Math.max(-maxChange, Math.min(change, maxChange));
        target = current - change;

        float temp = (velocity[0] + omega * change) * deltaTime;
        velocity[0] = (velocity[0] - omega * temp) * exp;

        float output = target + (change + temp) * exp;

        // snap to the target once it has been overshot
        if ((originalTo - current > 0.0f) == (output > originalTo)) {
            output = originalTo;
            velocity[0] = 0f;
        }
        return output;
    }

    public static float getFogFactor() {
        return fogFactor;
    }

    public static float getR() {
        return r;
    }

    public static float getG() {
        return g;
    }

    public static float getB() {
        return b;
    }

    /**
     * The dR, dG and dB values are the last fog colour the game computed, refreshed every frame by
     * the fog colour handler.
     */
    public static float getDR() {
        return dR;
    }

    public static float getDG() {
        return dG;
    }

    public static float getDB() {
        return dB;
    }

    public static void setDR(float dR) {
        FogHandler.dR = dR;
    }

    public static void setDG(float dG) {
        FogHandler.dG = dG;
    }

    public static void setDB(float dB) {
        FogHandler.dB = dB;
    }
}
