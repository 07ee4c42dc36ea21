// Stand-in for Minecraft (ChunkMap, which players see which chunks and entities): plain working replacement, not the real code.
// A player sees the chunks within the view distance (10 chunks, chessboard distance) of its own chunk, and
// tracks an entity when it sees the entity's chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /**
     * The players that see the chunk; with onlyOnWatchDistanceEdge, only those at the edge of their
     * view.
     */
    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnWatchDistanceEdge) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : this.level.players()) {
            int distance = player.chunkPosition().getChessboardDistance(pos);
            if (onlyOnWatchDistanceEdge ? distance == VIEW_DISTANCE : distance <= VIEW_DISTANCE) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Sends the packet to the players other than the entity itself that see its chunk.
     */
    void broadcast(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : this.getPlayers(entity.chunkPosition(), false)) {
            if (player != entity && player.connection != null) {
                player.connection.send(packet);
            }
        }
    }
}
