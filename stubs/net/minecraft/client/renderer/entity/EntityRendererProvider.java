// Stand-in for Minecraft 1.21.1 (EntityRendererProvider, a renderer factory): plain working replacement, not the real code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * What a factory gets to build its renderer with; of the host's parts only the dispatcher.
     */
    class Context {
        public Context(EntityRenderDispatcher entityRenderDispatcher) {
        }
    }
}
