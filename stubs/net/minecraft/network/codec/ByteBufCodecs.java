// Stand-in for Minecraft (net.minecraft.network.codec.ByteBufCodecs, the basic codecs on a netty ByteBuf): plain working replacement, not the real code.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import org.joml.Vector3f;

public interface ByteBufCodecs {

    /**
     * A string as its UTF-8 byte count followed by the bytes.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[buffer.readInt()];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /**
     * Three floats, x then y then z.
     */
    StreamCodec<ByteBuf, Vector3f> VECTOR3F = StreamCodec.of((buffer, value) -> {
        buffer.writeFloat(value.x());
        buffer.writeFloat(value.y());
        buffer.writeFloat(value.z());
    }, buffer -> new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()));
}
