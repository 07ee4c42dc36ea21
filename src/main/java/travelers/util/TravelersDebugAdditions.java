/*
 * Gives access to a pathfinding debug renderer from the implementing object.
 */
package travelers.util;

import travelers.client.debug.TravelersPathfindingRenderer;

public interface TravelersDebugAdditions {
    TravelersPathfindingRenderer travelers$DebugAdditions();
}
