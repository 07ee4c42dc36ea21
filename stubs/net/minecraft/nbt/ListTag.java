// Stand-in for Minecraft (ListTag, a saved list of values of one kind): plain working replacement, not the real code.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return this.list.add(tag);
    }

    public int size() {
        return this.list.size();
    }

    /**
     * The double at the index, or 0 when it is missing or not a double.
     */
    public double getDouble(int index) {
        return index >= 0 && index < this.list.size() && this.list.get(index) instanceof DoubleTag tag ? tag.value() : 0.0;
    }

    /**
     * The float at the index, or 0 when it is missing or not a float.
     */
    public float getFloat(int index) {
        return index >= 0 && index < this.list.size() && this.list.get(index) instanceof FloatTag tag ? tag.value() : 0.0F;
    }

    /**
     * The kind of the elements, 0 while empty.
     */
    public byte getElementType() {
        return this.list.isEmpty() ? 0 : this.list.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public String toString() {
        return this.list.toString();
    }
}
