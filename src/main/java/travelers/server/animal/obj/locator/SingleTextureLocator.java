package travelers.server.animal.obj.locator;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * One texture per animal; every path is built from the lowercased animal name, used as both the
 * folder and the file name.
 */
public class SingleTextureLocator<T extends SmartAnimalBase> extends ResourceLocator<T> {
	@Override
	public ResourceLocation getTextureLocation(T entity) {
		String entity_name = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
		return ResourceLocation.fromNamespaceAndPath(modId, "textures/animal/"+entity_name+"/"+entity_name+".png");
	}

	@Override
	public ResourceLocation getModelLocation(T entity) {
		String entity_name = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
		return ResourceLocation.fromNamespaceAndPath(modId, "geo/animal/"+entity_name+"/"+entity_name+".geo.json");
	}

	@Override
	public ResourceLocation getAnimationLocation(T entity) {
		String entity_name = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
		return ResourceLocation.fromNamespaceAndPath(modId, "animations/animal/"+entity_name+"/"+entity_name+".animation.json");
	}
}
