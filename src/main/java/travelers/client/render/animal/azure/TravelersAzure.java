/*
 * Builds the renderer for one animal by passing the render context and that animal straight to a
 * new TravelersAnimalRenderer.
 */
package travelers.client.render.animal.azure;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.server.animal.TravelersAnimal;

/**
 * The AzureLib renderer factory for AZURE animals.
 */
public class TravelersAzure {

    /**
     * Makes a fresh renderer on each call and keeps no state of its own.
     */
    public static TravelersAnimalRenderer register(EntityRendererProvider.Context context, TravelersAnimal<?> animal) {
        return new TravelersAnimalRenderer(context, animal);
    }

}
