/*
 * Supplies AzureLib with an animal's animation controllers and its animation file. The controllers
 * come from the shared TravelersAnimationControllers list, so every animal gets the same set, each
 * with its own name and transition length. The animation location is asked, per drawn entity, of
 * the locator in the held animal's base properties.
 */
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

    /**
     * Read again on each getAnimationLocation call, so the locator is looked up per frame rather
     * than stored here.
     */
    private final TravelersAnimal<? extends SmartAnimalBase> animal;

    public TravelersAnimalAnimator(TravelersAnimal<? extends SmartAnimalBase> animal) {
        this.animal = animal;
    }

    /**
     * One controller for each that TravelersAnimationControllers.register made, root included.
     */
    @Override
    public void registerControllers(AzAnimationControllerContainer<SmartAnimalBase> animationControllerContainer) {
        for (TravelersAnimationControllers.AnimationController controller : TravelersAnimationControllers.CONTROLLERS) {
            animationControllerContainer.add(AzAnimationController.builder(this, controller.name())
                    .setTransitionLength(controller.transitionLength())
                    .build());
        }
    }

    @Override
    public ResourceLocation getAnimationLocation(SmartAnimalBase animatable) {
        // Unchecked cast: the locator is stored for some subtype of SmartAnimalBase and is widened
        // here so any animatable can be passed to it.
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getAnimationLocation(animatable);
    }
}
