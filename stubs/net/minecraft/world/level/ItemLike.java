// Stand-in for Minecraft (ItemLike, anything that stands for an item): plain working replacement, not the real code.
package net.minecraft.world.level;

public interface ItemLike {
}
