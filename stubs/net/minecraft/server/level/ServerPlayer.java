// Stand-in for Minecraft (ServerPlayer, a player on the server): plain working replacement, not the real code.
// It keeps the system messages it was sent (the host shows them in the client's chat).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final List<Component> systemMessages = new ArrayList<>();

    /**
     * A player standing on the block at the position, with its connection.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, BlockPos pos) {
        super(level, pos, 0.0F);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public void sendSystemMessage(Component message) {
        this.systemMessages.add(message);
    }

    /**
     * Stand-in only: the system messages sent to this player, oldest first.
     */
    public List<Component> systemMessages() {
        return this.systemMessages;
    }
}
