// Stand-in for Minecraft (net.minecraft.network.protocol.Packet, a network packet for a listener type T): plain working replacement, not the real code.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
