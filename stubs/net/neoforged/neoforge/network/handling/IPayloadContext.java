// Stand-in for NeoForge (net.neoforged.neoforge.network.handling.IPayloadContext, what a payload handler learns about the delivery): plain working replacement, not the real code.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;

public interface IPayloadContext {
    /**
     * CLIENTBOUND when the client is handling the payload, SERVERBOUND when the server is.
     */
    PacketFlow flow();
}
