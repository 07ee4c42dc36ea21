/*
 * A payload reporting a bone position for an animal, so the server can place one of that animal's
 * parts under the named hook. The composite codec writes the location, entity UUID string, vector
 * and hook string in that order, and only the server side acts on it: the handler finds the animal
 * and passes the whole message to updateSubEntityPosition.
 */
package travelers.server.packet.obj;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.TravelersPacketsHandler;

public record TravelersRecordEntityBoneSync(
        ResourceLocation registryName,
        String entityId,
        Vector3f vector3f,
        String hook
) implements CustomPacketPayload {
    public static final Type<TravelersRecordEntityBoneSync> TYPE = new Type<>(TravelersMain.createId("bone_sync"));
    /**
     * Field order here is the wire order, and the constructor reference receives the four decoded
     * values in record order.
     */
    public static final StreamCodec<ByteBuf, TravelersRecordEntityBoneSync> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC,
            TravelersRecordEntityBoneSync::registryName,
            ByteBufCodecs.STRING_UTF8,
            TravelersRecordEntityBoneSync::entityId,
            ByteBufCodecs.VECTOR3F,
            TravelersRecordEntityBoneSync::vector3f,
            ByteBufCodecs.STRING_UTF8,
            TravelersRecordEntityBoneSync::hook,
            TravelersRecordEntityBoneSync::new
    );

    public static TravelersPacketsHandler<TravelersRecordEntityBoneSync> createHandler() {
        return new TravelersPacketsHandler<>() {
            // Nothing happens when the client receives this packet.
            @Override
            public void clientPacket(CustomPacketPayload packet) {

            }

            @Override
            public void serverPacket(CustomPacketPayload packet) {
                TravelersRecordEntityBoneSync message = (TravelersRecordEntityBoneSync) packet;
                // The registry name is the animal's dimension; its part under the hook takes the bone position.
                ServerLevel level = TravelersMain.server.getLevel(ResourceKey.create(Registries.DIMENSION, message.registryName()));
                // entityId must be a UUID string or fromString throws; if no entity has that id,
                // or it is not a SmartAnimalBase, the message is dropped.
                if (level.getEntity(UUID.fromString(message.entityId())) instanceof SmartAnimalBase animal) animal.updateSubEntityPosition(message);
            }
        };
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
