/*
 * Supplies GeckoLib with model, texture and animation locations for gecko entities by forwarding
 * each lookup to the resource locator held in the animal's base properties.
 */
package travelers.client.render.animal.gecko;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.GeckoSmartAnimalBase;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersGeckoModel extends GeoModel<GeckoSmartAnimalBase> {

    private final ResourceLocator locator;

    public TravelersGeckoModel(TravelersAnimal<? extends SmartAnimalBase> travelersAnimal) {
        // The locator is read once here, so a different locator set on the properties later is not
        // picked up by this model.
        locator = travelersAnimal.getAnimalAttributes().getEntityBaseProperties().getLocator();
    }

    /**
     * Each override passes the entity itself to the locator, so the locator may return different
     * resources per entity.
     */
    @Override
    public ResourceLocation getModelResource(GeckoSmartAnimalBase animatable) {
        return locator.getModelLocation(animatable);
    }

    @Override
    public ResourceLocation getTextureResource(GeckoSmartAnimalBase animatable) {
        return locator.getTextureLocation(animatable);
    }

    @Override
    public ResourceLocation getAnimationResource(GeckoSmartAnimalBase animatable) {
        return locator.getAnimationLocation(animatable);
    }
}
