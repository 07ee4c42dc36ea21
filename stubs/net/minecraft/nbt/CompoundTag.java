// Stand-in for Minecraft (CompoundTag, saved data as named values): plain working replacement, not the real code.
// Reading a missing name, or one of another kind, gives the default (false, 0, an empty list), as the host does.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return this.tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.tags.put(key, ByteTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        this.tags.put(key, FloatTag.valueOf(value));
    }

    /**
     * Saved as four ints, most significant first.
     */
    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        this.tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return this.tags.get(key) instanceof ByteTag tag && tag.value() != 0;
    }

    public float getFloat(String key) {
        return this.tags.get(key) instanceof FloatTag tag ? tag.value() : 0.0F;
    }

    public boolean hasUUID(String key) {
        return this.tags.get(key) instanceof IntArrayTag tag && tag.value().length == 4;
    }

    public UUID getUUID(String key) {
        int[] ints = ((IntArrayTag) this.tags.get(key)).value();
        return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
    }

    /**
     * The list under the key if its elements are of the given kind (or it is empty), else a new
     * empty list.
     */
    public ListTag getList(String key, int elementType) {
        if (this.tags.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public String toString() {
        return this.tags.toString();
    }
}
