/*
 * Accumulates animation time from the client render tick, advancing on each tick call by the
 * render ticks elapsed since the previous call. While the game is paused, time stops unless the
 * animator config allows playback, and the first frame after unpausing adds nothing.
 */
package travelers.azurelib.common.animation;

import net.minecraft.client.Minecraft;

import travelers.azurelib.common.util.client.RenderUtils;

public class AzAnimationTimer {
    private final AzAnimatorConfig config;
    private double animTime;
    private double lastGameTickTime;
    private boolean wasPausedLastFrame;

    public AzAnimationTimer(AzAnimatorConfig config) {
        this.config = config;
    }

    /**
     * Increment the internal animation tick.
     * The actual per frame frequency depends on whether we skipped a render frame or not.
     */
    public void tick() {
        final Minecraft minecraft = Minecraft.getInstance();
        final double currentRenderTick = RenderUtils.getCurrentTick();
        if (minecraft.isPaused()) {
            if (!this.wasPausedLastFrame) {
                this.wasPausedLastFrame = true;
            }
            if (!config.shouldPlayAnimationsWhileGamePaused()) {
                return;
            }
        }
        // On the first call lastGameTickTime is 0, so the whole current render tick is added.
        var deltaRenderTick = currentRenderTick - this.lastGameTickTime;
        if (this.wasPausedLastFrame && !minecraft.isPaused()) {
            this.wasPausedLastFrame = false;
            // lastGameTickTime is not updated while paused, so without this reset a pause from
            // tick 100 to 160 would jump the animation forward by 60.
            deltaRenderTick = 0;
        }
        this.animTime += deltaRenderTick;
        this.lastGameTickTime = currentRenderTick;
    }

    public double getAnimTime() {
        return this.animTime;
    }
}
