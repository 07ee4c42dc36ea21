// Stand-in for Minecraft 1.21.1 (BlockEntityRendererProvider, a block entity renderer factory): plain working replacement, not the real code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
}
