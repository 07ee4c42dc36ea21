/*
 * Keeps the set of custom packets that NeoTravelersEvents registers with the network layer. init
 * fills it with four packet types, each pairing its type, stream codec and handler, so init must
 * run before payload handlers are registered or those packets are left out.
 */
package travelers.server.packet;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import travelers.server.packet.obj.TravelersGetBonePos;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.server.packet.obj.TravelersShakeCamera;

public class TravelersPackets {
    /**
     * A HashSet keeps no registration order, and registering the same type twice gives two
     * entries, since each call builds a new record with a new handler.
     */
    public static Set<TravelerPacket> PACKET_HOLDER = new HashSet<>();

    public static void init() {
        register(
                TravelersGetBonePos.TYPE,
                TravelersGetBonePos.STREAM_CODEC,
                TravelersGetBonePos.createHandler()
        );

        register(
                TravelersPathFindingDebug.TYPE,
                TravelersPathFindingDebug.STREAM_CODEC,
                TravelersPathFindingDebug.createHandler()
        );

        register(
                TravelersRecordEntityBoneSync.TYPE,
                TravelersRecordEntityBoneSync.STREAM_CODEC,
                TravelersRecordEntityBoneSync.createHandler()
        );

        register(
                TravelersShakeCamera.TYPE,
                TravelersShakeCamera.STREAM_CODEC,
                TravelersShakeCamera.createHandler()
        );
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type type, StreamCodec reader, TravelersPacketsHandler packetsHandler) {
        PACKET_HOLDER.add(new TravelerPacket(type, reader, packetsHandler));
    }

    public record TravelerPacket(CustomPacketPayload.Type type, StreamCodec reader, TravelersPacketsHandler packetsHandler) {

    }
}
