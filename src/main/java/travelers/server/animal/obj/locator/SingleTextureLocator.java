package travelers.server.animal.obj.locator;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * One texture per animal, outside the geo texture folder; the model and animation paths are the
 * geo locator's, built from the lowercased animal name.
 */
public class SingleTextureLocator<T extends SmartAnimalBase> extends GeoSingleTextureLocator<T> {
	@Override
	public ResourceLocation getTextureLocation(T entity) {
		String entity_name = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
		return ResourceLocation.fromNamespaceAndPath(modId, "textures/animal/"+entity_name+"/"+entity_name+".png");
	}
}
