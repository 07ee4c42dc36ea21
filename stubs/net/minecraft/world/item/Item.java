// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.Item, a kind of item): plain working replacement, not the real code.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
}
