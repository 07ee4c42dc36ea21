package travelers.server.packet.obj;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public abstract class TravelersBasePacket<P extends TravelersBasePacket<P>> {
    public void encode(class_2540 buffer) {}

    /**
     * P is the subclass itself, so decode returns its concrete type.
     */
    public abstract P decode(class_2540 buffer);

    public abstract class_2960 id();
}
