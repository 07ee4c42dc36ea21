/*
 * A debug payload carrying an entity id, its path, a maximum node distance and an optional final
 * target. The stream codec pairs write with the private buffer constructor, and when the client
 * receives the packet the handler passes it to the client-side pathfinding debug sync; only the
 * client handler is defined here.
 */
package travelers.server.packet.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.TravelersMain;
import travelers.client.packet.TravelersPathFindingDebugClient;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.packet.TravelersPacketsHandler;

public record TravelersPathFindingDebug(
        int entityId,
        TravelersPath path,
        float maxNodeDistance,
        @Nullable BlockPos finalTarget
) implements CustomPacketPayload {
    public static final StreamCodec<FriendlyByteBuf, TravelersPathFindingDebug> STREAM_CODEC = CustomPacketPayload.codec(TravelersPathFindingDebug::write, TravelersPathFindingDebug::new);
    public static final CustomPacketPayload.Type<TravelersPathFindingDebug> TYPE = new Type<>(TravelersMain.createId("pathfinding_debug"));

    private TravelersPathFindingDebug(FriendlyByteBuf buf) {
        // Reads fields in the same order write emits them: int, path, float, then a flag that says
        // whether a block position follows.
        this(buf.readInt(), TravelersPath.createFromStream(buf), buf.readFloat(), buf.readBoolean() ? buf.readBlockPos() : null);
    }

    public static TravelersPacketsHandler<TravelersPathFindingDebug> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                TravelersPathFindingDebugClient.sync((TravelersPathFindingDebug) packet);
            }
        };
    }

    private void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        this.path.writeToStream(buffer);
        buffer.writeFloat(this.maxNodeDistance);
        // The flag lets a null target travel: false writes nothing more, and the reader then
        // yields null.
        buffer.writeBoolean(this.finalTarget != null);
        if (this.finalTarget != null) {
            buffer.writeBlockPos(this.finalTarget);
        }

    }

    public @NotNull Type<TravelersPathFindingDebug> type() {
        return TYPE;
    }

    public @Nullable BlockPos finalTarget() {
        return this.finalTarget;
    }
}
