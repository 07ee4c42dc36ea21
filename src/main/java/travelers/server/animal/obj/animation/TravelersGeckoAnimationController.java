/*
 * Builds a GeckoLib controller from Travelers controller data, taking its name and transition
 * length.
 */
package travelers.server.animal.obj.animation;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;

import travelers.server.animal.entity.GeckoSmartAnimalBase;

public class TravelersGeckoAnimationController<T extends GeckoSmartAnimalBase> extends AnimationController<T> {

    public TravelersGeckoAnimationController(T animatable, TravelersAnimationControllers.AnimationController controllerData) {
        // The handler always returns CONTINUE, so the controller keeps playing whatever animation
        // was last set on it instead of choosing one per tick.
        super(animatable, controllerData.name(), controllerData.transitionLength(), s -> PlayState.CONTINUE);
    }

}
