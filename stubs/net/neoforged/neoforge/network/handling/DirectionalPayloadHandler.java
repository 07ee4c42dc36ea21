// Stand-in for NeoForge (net.neoforged.neoforge.network.handling.DirectionalPayloadHandler, one handler per receiving side): plain working replacement, not the real code.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DirectionalPayloadHandler<T extends CustomPacketPayload>(IPayloadHandler<T> clientSide, IPayloadHandler<T> serverSide) implements IPayloadHandler<T> {

    @Override
    public void handle(T payload, IPayloadContext context) {
        if (context.flow().isClientbound()) {
            this.clientSide.handle(payload, context);
        } else {
            this.serverSide.handle(payload, context);
        }
    }
}
