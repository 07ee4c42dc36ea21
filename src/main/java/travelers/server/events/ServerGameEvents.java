/*
 * Adds the debug command to the server's command dispatcher when commands are registered, only
 * while TravelersMain reports debugging; otherwise no command is added.
 */
package travelers.server.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import travelers.TravelersDebug;
import travelers.TravelersMain;

@EventBusSubscriber(modid = "travelerslib", bus = EventBusSubscriber.Bus.GAME)
public final class ServerGameEvents {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        if (TravelersMain.isDebugging()) event.getDispatcher().register(TravelersDebug.debugCommand);
    }

}
