// Stand-in for NeoForge (net.neoforged.neoforge.client.event.ClientTickEvent, posted around each client tick): plain working replacement, not the real code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {

    /**
     * Posted after the client has ticked.
     */
    public static class Post extends ClientTickEvent {
    }
}
