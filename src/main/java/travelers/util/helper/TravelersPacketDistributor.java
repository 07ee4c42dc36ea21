/*
 * Thin static wrappers that hand custom payloads straight to NeoForge's PacketDistributor, sending
 * to the server, to one player, or to players tracking an entity.
 */
package travelers.util.helper;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersPacketDistributor {

    /**
     * Only accepts SmartAnimalBase entities, though the NeoForge call itself takes any entity.
     */
    public static void sendToPlayersTrackingEntity(SmartAnimalBase mob, CustomPacketPayload packet) {
        PacketDistributor.sendToPlayersTrackingEntity(mob, packet);
    }

    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }

}
