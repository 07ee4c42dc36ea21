/*
 * Maps an animal entity to its texture, geo model and animation resource locations under the modId
 * namespace. All three paths come from one lowercased animal name, so each animal's assets sit in
 * a folder named after it.
 */
package travelers.server.animal.obj.locator;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

public class GeoSingleTextureLocator<T extends SmartAnimalBase> extends ResourceLocator<T> {
	@Override
	public ResourceLocation getTextureLocation(T entity) {
		// Locale.ROOT keeps the lowercasing independent of the system locale, so an animal named
		// "Deer" gives textures/geo/animal/deer/deer.png.
		String entity_name = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
		return ResourceLocation.fromNamespaceAndPath(modId, "textures/geo/animal/"+entity_name+"/"+entity_name+".png");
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
