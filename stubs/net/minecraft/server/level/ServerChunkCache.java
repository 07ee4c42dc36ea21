// Stand-in for Minecraft (ServerChunkCache, a server world's chunk provider and entity tracker): plain working replacement, not the real code.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.chunkMap = new ChunkMap(level);
    }

    /**
     * Sends the packet to the players tracking the entity.
     */
    public void broadcast(Entity entity, Packet<?> packet) {
        this.chunkMap.broadcast(entity, packet);
    }
}
