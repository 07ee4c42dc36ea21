package travelers.client.render.animal.obj;

import travelers.azurelib.common.render.entity.AzEntityRendererConfig;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Client render properties of one animal, registered in TravelersClientAnimalRegistry and applied
 * to the renderer config when the animal's renderer is built.
 */
public abstract class TravelersClientAnimal<T extends SmartAnimalBase> {

    public abstract void applyConfigProperties(AzEntityRendererConfig.Builder<SmartAnimalBase> config);

}
