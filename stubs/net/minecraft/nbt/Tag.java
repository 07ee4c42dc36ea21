// Stand-in for Minecraft (Tag, one value of saved data): plain working replacement, not the real code.
package net.minecraft.nbt;

public interface Tag {
    int TAG_BYTE = 1;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    byte getId();
}
