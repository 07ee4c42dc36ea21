// Stand-in for Minecraft (Util, the game's general helpers): plain working replacement, not the real code.
package net.minecraft;

public class Util {
    /**
     * Milliseconds from a monotonic clock.
     */
    public static long getMillis() {
        return System.nanoTime() / 1000000L;
    }
}
