package travelers.server.packet.obj;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Self-typed so decode returns the concrete packet type. The default encode writes nothing.
 */
public abstract class TravelersBasePacket<P extends TravelersBasePacket<P>> {

    public void encode(class_2540 buffer) {
    }

    public abstract P decode(class_2540 buffer);

    public abstract class_2960 id();

}
