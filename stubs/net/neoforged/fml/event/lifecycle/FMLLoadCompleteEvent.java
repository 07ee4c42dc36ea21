// Stand-in for FML (net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent, posted when every mod has loaded): plain working replacement, not the real code.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLLoadCompleteEvent extends Event implements IModBusEvent {

    /**
     * There is one thread here, so the work runs at once.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
