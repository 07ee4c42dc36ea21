// Stand-in for Minecraft 1.21.1 (net.minecraft.client.DeltaTracker, the frame timer): plain working replacement, not the real code.
package net.minecraft.client;

public interface DeltaTracker {
    /** Ticks that passed between the last two frames. */
    float getGameTimeDeltaTicks();

    /** How far the current tick has gone, 0..1. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        private final float msPerTick;
        private long lastMs;
        private float deltaTicks;
        private float deltaTickResidual;

        public Timer(float ticksPerSecond, long timeMillis) {
            this.msPerTick = 1000.0F / ticksPerSecond;
            this.lastMs = timeMillis;
        }

        /**
         * Moves the clock to timeMillis and returns how many whole ticks are due.
         */
        public int advanceTime(long timeMillis, boolean runsNormally) {
            this.deltaTicks = (timeMillis - this.lastMs) / this.msPerTick;
            this.lastMs = timeMillis;
            this.deltaTickResidual += this.deltaTicks;
            int ticks = (int) this.deltaTickResidual;
            this.deltaTickResidual -= ticks;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return deltaTicks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return deltaTickResidual;
        }
    }
}
