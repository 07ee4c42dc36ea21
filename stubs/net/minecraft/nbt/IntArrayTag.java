// Stand-in for Minecraft (IntArrayTag, a saved int array, as UUIDs are saved): plain working replacement, not the real code.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }
}
