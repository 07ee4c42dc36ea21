// Stand-in for Minecraft (ServerLevel, a world on the server): plain working replacement, not the real code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        server.addLevel(this);
    }

    /**
     * One game tick: first the tasks other threads handed to the server (the host runs them between
     * ticks), then the game time advances, every entity present at the start ticks once in the
     * order it was added (old position kept, tickCount counted, then tick, as the host does), and
     * removed entities are dropped.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        this.server.runAllTasks();
        this.gameTime++;
        for (Entity entity : this.entityList()) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
            }
        }
        this.removeRemovedEntities();
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : this.entityList()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : this.entityList()) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }
}
