/*
 * Defines a camera-shake payload that carries a ground-check flag, a strength, a length, a
 * distance and a vector. It is written to and read from a byte buffer in one fixed field order. A
 * shared handler receives the packet on the client and passes its values to
 * CameraShakeHandler.startShake.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.client.misc.CameraShakeHandler;
import travelers.server.packet.TravelersPacketsHandler;

public final class TravelersShakeCamera extends TravelersBasePacket<TravelersShakeCamera> implements CustomPacketPayload {

    /**
     * Built once when the class loads, so every packet of this type shares one handler instance.
     */
    public static final TravelersPacketsHandler<TravelersShakeCamera> handler = createHandler();
    private final boolean groundCheck;
    private final float strength;
    private final int length;
    private final float shakeDistance;
    private final Vector3f vector3f;
    public static final ResourceLocation ID = TravelersMain.createId("shakecamera");
    public static final Type<TravelersShakeCamera> TYPE = new Type<>(ID);
    /**
     * Pairs encode with the buffer constructor, so the order of reads there must match the order
     * of writes in encode.
     */
    public static final StreamCodec<FriendlyByteBuf, TravelersShakeCamera> STREAM_CODEC = CustomPacketPayload.codec(TravelersShakeCamera::encode, TravelersShakeCamera::new);

    public TravelersShakeCamera(boolean groundCheck, float strength, int length, float shakeDistance, Vector3f vector3f) {
        this.groundCheck = groundCheck;
        this.strength = strength;
        this.length = length;
        this.shakeDistance = shakeDistance;
        this.vector3f = vector3f;
    }

    /**
     * Reads a boolean, a float, an int, a float and three floats, in that order. With
     * FriendlyByteBuf that is 1+4+4+4+12 = 25 bytes.
     */
    public TravelersShakeCamera(FriendlyByteBuf byteBuf){
        this.groundCheck = byteBuf.readBoolean();
        this.strength = byteBuf.readFloat();
        this.length = byteBuf.readInt();
        this.shakeDistance = byteBuf.readFloat();
        float x = byteBuf.readFloat();
        float y = byteBuf.readFloat();
        float z = byteBuf.readFloat();
        this.vector3f = new Vector3f(x,y,z);
    }

    /**
     * Builds a zeroed packet with a flag of false, a length of 0 and a zero vector.
     */
    public TravelersShakeCamera(){
        this.groundCheck = false;
        this.strength = 0.0F;
        this.length = 0;
        this.shakeDistance = 0.0F;
        this.vector3f = new Vector3f();
    }

    public boolean groundCheck() {
        return groundCheck;
    }

    public float strength() {
        return strength;
    }

    public int length() {
        return length;
    }

    public float shakeDistance() {
        return shakeDistance;
    }

    public Vector3f vector3f() {
        return vector3f;
    }

    @Override
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.groundCheck);
        buffer.writeFloat(this.strength);
        buffer.writeInt(this.length);
        buffer.writeFloat(this.shakeDistance);
        // The vector goes out as three separate floats in x, y, z order, and the buffer
        // constructor rebuilds it from them.
        buffer.writeFloat(this.vector3f.x());
        buffer.writeFloat(this.vector3f.y());
        buffer.writeFloat(this.vector3f.z());
    }

    @Override
    public TravelersShakeCamera decode(FriendlyByteBuf buffer) {
        return new TravelersShakeCamera(buffer);
    }

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static TravelersPacketsHandler<TravelersShakeCamera> createHandler(){
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                // The cast throws ClassCastException if any other payload type is routed here.
                TravelersShakeCamera message = (TravelersShakeCamera) packet;
                // The argument order is flag, strength, distance, then length, so length and
                // distance are swapped compared with the field order.
                CameraShakeHandler.startShake(message.groundCheck(), message.strength(), message.shakeDistance(), message.length(), message.vector3f());
            }
        };
    }
}
