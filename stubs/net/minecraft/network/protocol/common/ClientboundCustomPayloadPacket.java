// Stand-in for Minecraft (net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket, the packet carrying a payload to a client): plain working replacement, not the real code.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
