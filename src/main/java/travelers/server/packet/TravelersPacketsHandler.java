/*
 * Declares a callback interface for custom packet payloads, with client-side and server-side hooks
 * that default to doing nothing.
 */
package travelers.server.packet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface TravelersPacketsHandler<T> {

    default void clientPacket(CustomPacketPayload packet) {}

    default void serverPacket(CustomPacketPayload packet) {}
}
