// Stand-in for Minecraft (RandomSource, the game's random number source): plain working replacement, not the real code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new RandomSource.JavaRandom(new Random());
    }

    int nextInt(int bound);

    /**
     * A source backed by java.util.Random.
     */
    record JavaRandom(Random random) implements RandomSource {

        @Override
        public int nextInt(int bound) {
            return this.random.nextInt(bound);
        }

    }
}
