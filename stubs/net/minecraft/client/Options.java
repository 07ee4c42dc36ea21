// Stand-in for Minecraft 1.21.1 (net.minecraft.client.Options, the client options): plain working replacement, not the real code.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);

    /** In chunks; default 12. */
    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    /** Frames per second; default 120. */
    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }
}
