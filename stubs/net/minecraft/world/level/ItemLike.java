// Stand-in for Minecraft (ItemLike, anything that stands for an item): plain working replacement, not the real code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
