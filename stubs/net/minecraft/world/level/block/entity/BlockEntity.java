// Stand-in for Minecraft (BlockEntity, the extra data of a block at a position): plain working replacement, not the real code.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
