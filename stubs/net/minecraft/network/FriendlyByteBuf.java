// Stand-in for Minecraft (net.minecraft.network.FriendlyByteBuf, a netty ByteBuf with Minecraft's read/write helpers): plain working replacement, not the real code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

/**
 * Reads and writes through to the wrapped buffer's bytes, with its own reader and writer index.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(this.readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        this.writeLong(pos.asLong());
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.readInt()];
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        this.writeInt(value.ordinal());
        return this;
    }

    /**
     * The element count, then each element.
     */
    public <T> void writeCollection(Collection<T> collection, StreamEncoder<? super FriendlyByteBuf, T> elementWriter) {
        this.writeInt(collection.size());
        for (T element : collection) {
            elementWriter.encode(this, element);
        }
    }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> collectionFactory, StreamDecoder<? super FriendlyByteBuf, T> elementReader) {
        int size = this.readInt();
        C collection = collectionFactory.apply(size);
        for (int i = 0; i < size; i++) {
            collection.add(elementReader.decode(this));
        }
        return collection;
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> elementReader) {
        return this.readCollection(ArrayList::new, elementReader);
    }
}
