package travelers.client.packet;

import net.minecraft.client.Minecraft;

import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.TravelersDebugAdditions;

/**
 * Client side of TravelersPathFindingDebug: hands the path to the pathfinding renderer that
 * DebugRendererMixin adds to the debug renderer.
 */
public class TravelersPathFindingDebugClient {

    public static void sync(TravelersPathFindingDebug packet) {
        // Without the mixin applied the debug renderer has no pathfinding renderer, and the path
        // is dropped.
        if (Minecraft.getInstance().debugRenderer instanceof TravelersDebugAdditions additions) {
            additions.travelers$DebugAdditions().addPath(packet.entityId(), packet.path(), packet.maxNodeDistance());
        }
    }
}
