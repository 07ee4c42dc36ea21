// Stand-in for Minecraft 1.21.1 (net.minecraft.client.Camera, the view point): plain working replacement, not the real code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

/**
 * Follows an entity (first person).
 */
public class Camera {
    private Entity entity;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
