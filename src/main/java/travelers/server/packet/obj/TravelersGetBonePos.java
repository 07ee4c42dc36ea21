/*
 * Carries a registry name and an entity UUID, as text, from server to client. The client handler
 * looks the UUID up in TravelersClient's UUID-to-entity map and takes the animator of a
 * SmartAnimalBase. For each part hook in getSubEntities that has a bone of the same name, it sends
 * the bone's world position back to the server as a TravelersRecordEntityBoneSync, echoing the
 * registry name and id. An unknown entity, a non-animal, a missing animator or a hook without a
 * bone produces no reply.
 */
package travelers.server.packet.obj;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.model.AzBone;
import travelers.client.TravelersClient;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.TravelersPacketsHandler;
import travelers.util.helper.TravelersPacketDistributor;

/**
 * Server-to-client request for the world positions of an entity's part bones; the client answers
 * with one TravelersRecordEntityBoneSync per part hook.
 */
public record TravelersGetBonePos(
        ResourceLocation registryName,
        String entityId
) implements CustomPacketPayload {
    /**
     * The channel id is built by TravelersMain.createId from get_bone_pos; both sides must use the
     * same one for the payload to be matched.
     */
    public static final Type<TravelersGetBonePos> TYPE = new Type<>(TravelersMain.createId("get_bone_pos"));
    /**
     * Wire order is registry name, then entity id.
     */
    public static final StreamCodec<ByteBuf, TravelersGetBonePos> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC,
            TravelersGetBonePos::registryName,
            ByteBufCodecs.STRING_UTF8,
            TravelersGetBonePos::entityId,
            TravelersGetBonePos::new
    );

    public static TravelersPacketsHandler<TravelersGetBonePos> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                TravelersGetBonePos message = (TravelersGetBonePos) packet;
                // Only entities the client is rendering have bones with recorded positions.
                Entity entity = TravelersClient.getUuidEntityMap().get(UUID.fromString(message.entityId()));
                if (!(entity instanceof SmartAnimalBase animal)) return;
                AzAnimator<SmartAnimalBase> animator = AzAnimatorAccessor.getOrNull(animal);
                if (animator == null) return;
                for (String hook : animal.getSubEntities().keySet()) {
                    AzBone bone = animator.getBone(hook);
                    if (bone == null) continue;
                    // The position is narrowed from double to float for the reply. One packet is
                    // sent per matched hook, so three matched hooks give three replies.
                    Vector3d position = bone.getWorldPosition();
                    TravelersPacketDistributor.sendToServer(new TravelersRecordEntityBoneSync(message.registryName(), message.entityId(), new Vector3f((float) position.x, (float) position.y, (float) position.z), hook));
                }
            }
        };
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
