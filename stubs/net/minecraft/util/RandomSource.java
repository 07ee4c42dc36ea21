// Stand-in for Minecraft (RandomSource, the game's random number source): plain working replacement, not the real code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new RandomSource.JavaRandom(new Random());
    }

    static RandomSource create(long seed) {
        return new RandomSource.JavaRandom(new Random(seed));
    }

    int nextInt();

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    /**
     * A source backed by java.util.Random.
     */
    record JavaRandom(Random random) implements RandomSource {
        @Override
        public int nextInt() {
            return this.random.nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return this.random.nextInt(bound);
        }

        @Override
        public float nextFloat() {
            return this.random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return this.random.nextDouble();
        }

        @Override
        public boolean nextBoolean() {
            return this.random.nextBoolean();
        }

        @Override
        public double nextGaussian() {
            return this.random.nextGaussian();
        }
    }
}
