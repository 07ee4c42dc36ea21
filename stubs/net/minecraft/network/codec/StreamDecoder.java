// Stand-in for Minecraft (net.minecraft.network.codec.StreamDecoder): plain working replacement, not the real code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
