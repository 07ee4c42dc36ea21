/*
 * Registers client-side entity renderers and holds shared client state: a UUID-to-entity map and a
 * public tick counter. init walks every group in the animal registry and hands each AZURE-model
 * animal's entity type to the platform renderer hook.
 */
package travelers.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.util.helper.ClientPlatformHelper;
import travelers.util.helper.PlatformHelper;

public class TravelersClient {
    private static final Map<UUID, Entity> uuidEntityMap = new HashMap<>();
    public static int clientTicks;

    public static void init() {
        TravelersAnimalRegistry.getANIMALS().forEach((s, travelersAnimals) -> {
            for (TravelersAnimal<?> travelersAnimal : travelersAnimals) {
                // AZURE animals get a renderer only when azurelib is loaded; animals of other
                // model types get none from this method.
                if (travelersAnimal.getModelType() == ModelType.AZURE && PlatformHelper.isModLoaded("azurelib")) {
                    ClientPlatformHelper.registerEntityRenders(travelersAnimal.getEntityType(), context -> TravelersAzure.register(context, travelersAnimal));
                }
            }
        });
    }

    public static Map<UUID, Entity> getUuidEntityMap() {
        return uuidEntityMap;
    }
}
