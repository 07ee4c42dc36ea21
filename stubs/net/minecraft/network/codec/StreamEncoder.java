// Stand-in for Minecraft (net.minecraft.network.codec.StreamEncoder): plain working replacement, not the real code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
