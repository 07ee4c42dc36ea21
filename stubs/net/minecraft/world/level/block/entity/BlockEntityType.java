// Stand-in for Minecraft (BlockEntityType, a kind of block entity with its factory): plain working replacement, not the real code.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
