// Stand-in for Minecraft (net.minecraft.network.protocol.PacketFlow, the direction a packet travels): plain working replacement, not the real code.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND;

    public boolean isClientbound() {
        return this == CLIENTBOUND;
    }
}
