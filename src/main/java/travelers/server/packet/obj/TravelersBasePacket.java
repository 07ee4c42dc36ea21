/*
 * Base for network packets whose self-type parameter lets decode return the concrete subclass.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public abstract class TravelersBasePacket<P extends TravelersBasePacket<P>> {
    /**
     * Writes nothing by default, so packets that carry data must override it.
     */
    public void encode(FriendlyByteBuf buffer) {}

    public abstract P decode(FriendlyByteBuf buffer);

    public abstract ResourceLocation id();
}
