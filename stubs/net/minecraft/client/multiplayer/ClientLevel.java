// Stand-in for Minecraft 1.21.1 (ClientLevel, the client's copy of a level): plain working replacement, not the real code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * A client-side level: entities the client knows are added with addEntity (the host does so from
 * spawn packets), ticked by tickEntities and listed for rendering.
 */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = getEntity(entityId);
        if (entity != null) {
            entity.setRemoved(reason);
            removeRemovedEntities();
        }
    }

    public Iterable<Entity> entitiesForRendering() {
        return entityList();
    }

    /**
     * Ticks every entity as the host's client does: old position kept, tick count raised, tick.
     * The client's clock (game time) moves on one tick with it, as the host's client level tick does.
     */
    public void tickEntities() {
        this.gameTime++;
        for (Entity entity : entityList()) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
            }
        }
        removeRemovedEntities();
    }
}
