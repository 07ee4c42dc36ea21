package travelers.server.packet;

import net.minecraft.class_3222;

/**
 * Splits a packet's handling by side; either method may be left empty when the packet only flows
 * one way.
 */
public interface TravelersPacketsHandler<T> {

    void handleClient(T message);

    void handleServer(T message, class_3222 sender);
}
