// Stand-in for Minecraft (ServerGamePacketListenerImpl, a player's connection on the server): plain working replacement, not the real code.
// It keeps the packets sent through it (the host writes them to the network).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        this.sent.add(packet);
    }

}
