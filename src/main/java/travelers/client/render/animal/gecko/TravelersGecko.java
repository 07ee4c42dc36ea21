/*
 * Creates the gecko-based renderer for a Travelers animal, passing the render context and the
 * animal definition straight into a new TravelersGeckoRenderer.
 */
package travelers.client.render.animal.gecko;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import travelers.server.animal.TravelersAnimal;

public class TravelersGecko {
    public static EntityRenderer<?> register(EntityRendererProvider.Context context, TravelersAnimal<?> travelersAnimal) {
        return new TravelersGeckoRenderer(context, travelersAnimal);
    }
}
