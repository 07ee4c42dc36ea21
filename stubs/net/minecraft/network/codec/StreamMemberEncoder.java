// Stand-in for Minecraft (net.minecraft.network.codec.StreamMemberEncoder, an encoder written as the value's own method): plain working replacement, not the real code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
