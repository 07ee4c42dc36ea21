// Stand-in for NeoForge (net.neoforged.neoforge.network.registration.PayloadRegistrar, registers payload types with their codec and handler): plain working replacement, not the real code.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Every registrar writes into one table for the run, keyed by the payload's id; PacketDistributor
 * reads it. Registering an id again replaces its entry.
 */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar commonBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(type, this.version, reader, handler));
        return this;
    }

    /**
     * The registration of the type, or null when it was never registered.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> getRegistration(CustomPacketPayload.Type<T> type) {
        return (Registration<T>) REGISTRATIONS.get(type.id());
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, String version, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
