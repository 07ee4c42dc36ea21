/*
 * Turns body yaw changes into a lagging yaw variation that bones trail behind when the body turns.
 * calculateChainSwingBuffer runs once per update and keeps both the previous and the current
 * variation. The apply methods lerp between these by partial tick, convert the result to radians
 * and split it evenly across the given bones. Each bone's Y, X or Z angle then eases toward that
 * share at a frame-rate-dependent rate, and when physics is off the variation and the angles decay
 * toward zero instead.
 */
package travelers.client.render.animation.entity.obj;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersChainBuffer {
    private final TravelersAnimationData data;
    private int yawTimer;
    private float yawVariation;
    private float prevYawVariation;
    private float pitchVariation;
    private float prevPitchVariation;
    public TravelersChainBuffer(TravelersAnimationData animationData) { this.data = animationData; }

    public void calculateChainSwingBuffer(float maxAngle, int bufferTime, float angleDecrement, float divisor, SmartAnimalBase entity) {
        if (this.data.physicsEnabled) {
            // Accumulate body yaw change, then decay it once the buffer time has passed
            this.prevYawVariation = this.yawVariation;
            float deltaYaw = entity.yBodyRot - entity.yBodyRotO;
            // Body turning pushes the variation the opposite way, scaled by 1/divisor.
            // Accumulation stops once the magnitude reaches maxAngle, checked before adding, so it
            // can overshoot by at most one step.
            if (deltaYaw != 0 && Math.abs(this.yawVariation) < maxAngle)
                this.yawVariation += -deltaYaw / divisor;
            // The timer counts updates while the variation stays above 70% of angleDecrement, and
            // decay of 5% per update starts only after that; with bufferTime 10 it begins on the
            // 11th such update. Below the threshold the timer resets and the variation is held as
            // is.
            if (Math.abs(this.yawVariation) > angleDecrement * 0.7f) {
                this.yawTimer++;
                if (this.yawTimer > bufferTime) {
                    this.yawVariation *= 0.95f;
                    // Snapping tiny values to zero ends the decay here; in the physics-off branch
                    // below there is no snap, so the variation stays at whatever value it had on
                    // reaching the threshold.
                    if (Math.abs(this.yawVariation) < 0.01f) {
                        this.yawVariation = 0;
                        this.yawTimer = 0;
                    }
                }
            } else this.yawTimer = 0;
        } else if (this.yawVariation != 0) {
            this.prevYawVariation = this.yawVariation;
            if (Math.abs(this.yawVariation) > angleDecrement * 0.7f) {
                this.yawTimer++;
                if (this.yawTimer > bufferTime) {
                    this.yawVariation *= 0.95f;
                }
            } else this.yawTimer = 0;
        }
    }

    public void calculateChainSwingBuffer(float maxAngle, int bufferTime, float angleDecrement, SmartAnimalBase entity) {
        calculateChainSwingBuffer(maxAngle, bufferTime, angleDecrement, 1.0f, entity);
    }

    public void applyChainSwingBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) { return; }

        // Interpolating between the last two buffer values keeps the motion smooth between
        // updates.
        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);

        //rotation per bone
        float rotateAmount = (interpolatedYaw * ((float) Math.PI / 180f)) / bones.size();

        float fps = Minecraft.getInstance().getFps();

        // t is the share of the remaining gap closed each frame, 2.4/fps. At 60 fps every frame
        // moves 4% toward the target, giving roughly the same easing per second at any frame rate;
        // fps below 1 counts as 1 and t is capped at 1.
        float t = Math.min(1f, 2.4f / Math.max(1, fps));

        for (TravelersBoneState state : bones) {
            // Swing eases toward the negated per-bone share, while wave and flap use the positive
            // share. With physics off, the angle eases to zero and snaps to exactly zero below
            // 0.001.
            if (this.data.physicsEnabled) state.angleY = Mth.lerp(t, state.angleY, -rotateAmount);
            else if (state.angleY != 0f) {
                state.angleY = Mth.lerp(t, state.angleY, 0f);
                if (Math.abs(state.angleY) < 0.001f) state.angleY = 0f;
            }
        }
    }

    public void applyChainWaveBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) { return; }

        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);

        //rotation per bone
        float rotateAmount = (interpolatedYaw * ((float) Math.PI / 180f)) / bones.size();

        float fps = Minecraft.getInstance().getFps();

        float t = Math.min(1f, 2.4f / Math.max(1, fps));
        for (TravelersBoneState state : bones) {
            // Only the wave records the previous X angle here; swing and flap keep no previous
            // value.
            state.angleXo = state.angleX;
            if (this.data.physicsEnabled) state.angleX = Mth.lerp(t, state.angleX, rotateAmount);
            else if (state.angleX != 0f) {
                state.angleX = Mth.lerp(t, state.angleX, 0f);
                if (Math.abs(state.angleX) < 0.001f) state.angleX = 0f;
            }
        }
    }

    public void applyChainFlapBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) { return; }

        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);

        //rotation per bone
        float rotateAmount = (interpolatedYaw * ((float) Math.PI / 180f)) / bones.size();

        float fps = Minecraft.getInstance().getFps();

        float t = Math.min(1f, 2.4f / Math.max(1, fps));
        for (TravelersBoneState state : bones) {
            if (this.data.physicsEnabled) state.angleZ = Mth.lerp(t, state.angleZ, rotateAmount);
            else if (state.angleZ != 0f) {
                state.angleZ = Mth.lerp(t, state.angleZ, 0f);
                if (Math.abs(state.angleZ) < 0.001f) state.angleZ = 0f;
            }
        }
    }
}
