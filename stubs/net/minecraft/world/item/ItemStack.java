// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.ItemStack, a count of one item): plain working replacement, not the real code.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();
}
