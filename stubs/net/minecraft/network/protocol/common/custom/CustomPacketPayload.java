// Stand-in for Minecraft (net.minecraft.network.protocol.common.custom.CustomPacketPayload, a mod's network payload): plain working replacement, not the real code.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamMemberEncoder;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    static <B extends FriendlyByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamMemberEncoder<B, T> encoder, StreamDecoder<B, T> decoder) {
        return StreamCodec.ofMember(encoder, decoder);
    }

    /**
     * The payload's id on the wire; two types with the same id are equal.
     */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
