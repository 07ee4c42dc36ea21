package travelers.client.render.animation;

import net.minecraft.resources.ResourceLocation;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.azurelib.common.animation.controller.AzAnimationControllerContainer;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.locator.ResourceLocator;

/**
 * The AzureLib animator of one entity, made by the renderer for each entity it draws. Animations
 * come from the animal's locator.
 */
public class TravelersAnimalAnimator extends AzAnimator<SmartAnimalBase> {

    private final TravelersAnimal<? extends SmartAnimalBase> animal;

    public TravelersAnimalAnimator(TravelersAnimal<? extends SmartAnimalBase> animal) {
        this.animal = animal;
    }

    /**
     * Only the root controller is known up front; root commands play on it.
     */
    @Override
    public void registerControllers(AzAnimationControllerContainer<SmartAnimalBase> animationControllerContainer) {
        animationControllerContainer.add(AzAnimationController.builder(this, TravelersAnimationControllers.rootController.name())
                .setTransitionLength(TravelersAnimationControllers.rootController.transitionLength())
                .build());
    }

    /**
     * A mod's own controllers are only named by the commands sent for them, so each is added the
     * first time a command names it; the command carries the transition length.
     */
    @Override
    protected AzAnimationController<SmartAnimalBase> createMissingController(String name) {
        return AzAnimationController.builder(this, name).build();
    }

    @Override
    public ResourceLocation getAnimationLocation(SmartAnimalBase animatable) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getAnimationLocation(animatable);
    }
}
