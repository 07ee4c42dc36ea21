package travelers.server.animal.obj.locator;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Gives the model, texture and animation locations of an animal; the mod id is set by
 * TravelersAnimal when the animal is built.
 */
public abstract class ResourceLocator<T extends SmartAnimalBase> {
	protected String modId;

	public abstract ResourceLocation getTextureLocation(T entity);

	public abstract ResourceLocation getModelLocation(T entity);

	public abstract ResourceLocation getAnimationLocation(T entity);

	public void setModId(String modId) {
		this.modId = modId;
	}
}
