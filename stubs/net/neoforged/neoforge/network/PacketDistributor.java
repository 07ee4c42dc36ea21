// Stand-in for NeoForge (net.neoforged.neoforge.network.PacketDistributor, sends payloads between server and client): plain working replacement, not the real code.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server and client share this process: a payload is encoded with its registered codec, a copy is
 * decoded from the bytes (all of them must be read), and that copy goes straight to the handler of
 * the receiving side.
 */
public final class PacketDistributor {

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, PacketFlow.CLIENTBOUND);
    }

    /**
     * Once for each player whose view holds the entity's chunk, the entity itself left out.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        ServerLevel level = (ServerLevel) entity.level();
        for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(entity.chunkPosition(), false)) {
            if (player != entity) {
                deliver(payload, PacketFlow.CLIENTBOUND);
            }
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, PacketFlow.SERVERBOUND);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, PacketFlow flow) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.getRegistration((CustomPacketPayload.Type<T>) payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        FriendlyByteBuf sent = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(sent, (T) payload);
        FriendlyByteBuf received = new FriendlyByteBuf(sent.copy());
        T copy = registration.codec().decode(received);
        if (received.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than its codec read, " + received.readableBytes() + " bytes extra");
        }
        registration.handler().handle(copy, () -> flow);
    }
}
