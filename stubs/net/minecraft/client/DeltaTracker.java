// Stand-in for Minecraft 1.21.1 (net.minecraft.client.DeltaTracker, the frame timer): plain working replacement, not the real code.
package net.minecraft.client;

public interface DeltaTracker {
    /** Ticks that passed between the last two frames. */
    float getGameTimeDeltaTicks();

    class Timer implements DeltaTracker {
        private float deltaTicks;

        @Override
        public float getGameTimeDeltaTicks() {
            return deltaTicks;
        }
    }
}
