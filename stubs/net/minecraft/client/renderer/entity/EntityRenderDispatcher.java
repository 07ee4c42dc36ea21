// Stand-in for Minecraft 1.21.1 (EntityRenderDispatcher, the entity render dispatcher): plain working replacement, not the real code.
package net.minecraft.client.renderer.entity;

/**
 * Named by the project's mixin and handed to renderer factories in their Context; the stand-in
 * keeps no renderers of its own.
 */
public class EntityRenderDispatcher {
}
