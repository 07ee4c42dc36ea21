// Stand-in for Minecraft 1.21.1 (BlockEntityRenderer, a block entity renderer): plain working replacement, not the real code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The project registers no block entity renderer of its own; nothing is drawn.
 */
public interface BlockEntityRenderer<T extends BlockEntity> {
}
