package travelers.server.animal.obj.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import travelers.server.animal.ModelType;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * The AnimationControllers of the Animations.
 */
public class TravelersAnimationControllers {
    /**
     * Every controller register made, in order; the animators add one AzureLib controller for each.
     */
    public static final List<AnimationController> CONTROLLERS = new ArrayList<>();

    /**
     * Built at class load with a transition length of 10.
     */
    public static final AnimationController rootController = TravelersAnimationControllers.register("root", 10);

    /**
     * Creates a controller and returns it.
     *
     * @param name             The name of the controller. (should be defined in the animation file as well)
     * @param transitionLength The length between the transition of two Animations.
     * @return The animation controller.
     */
    public static AnimationController register(String name, int transitionLength) {
        // No additive layer and a layer speed of 1.0; speed sync is off with a reference speed of
        // 0.
        return keep(new AnimationController(name, transitionLength, false, 0.0D, null, null, 1.0D));
    }

    /**
     * Creates a controller and returns it.
     *
     * @param name                   Name
     * @param transitionLength       the transition length
     * @param speedSync              the speed sync
     * @param speedSyncReferenceSpeed the reference speed for speed sync
     * @return the animation controller
     */
    public static AnimationController register(String name, int transitionLength, boolean speedSync, double speedSyncReferenceSpeed) {
        // Same defaults as above, but with the caller's speed sync settings.
        return keep(new AnimationController(name, transitionLength, speedSync, speedSyncReferenceSpeed, null, null, 1.0D));
    }

    /**
     * Creates a controller and returns it.
     *
     * @param name name
     * @param transitionLength transitionlength
     * @param speedSync speedsync
     * @return animationController
     */
    public static AnimationController register(String name, int transitionLength, boolean speedSync) {
        return keep(new AnimationController(name, transitionLength, speedSync, 0.0D, null, null, 1.0D));
    }

    private static AnimationController keep(AnimationController controller) {
        CONTROLLERS.add(controller);
        return controller;
    }

    /**
     * An animation controller.
     *
     * @param name                   The name.
     * @param transitionLength       the transition length
     * @param speedSync              Whether to sync animation speed with entity movement speed.
     * @param speedSyncReferenceSpeed the reference speed for speed sync.
     */
    public record AnimationController(String name, int transitionLength, boolean speedSync, double speedSyncReferenceSpeed,
                                      String additiveAnimation, ToDoubleFunction<SmartAnimalBase> additiveWeight,
                                      double additiveLayerSpeed) {

        /**
         * The layer speed defaults to 1.0.
         */
        public AnimationController withAdditiveLayer(String additiveAnimation, ToDoubleFunction<SmartAnimalBase> weight) {
            return withAdditiveLayer(additiveAnimation, weight, 1.0D);
        }

        public AnimationController withAdditiveLayer(String additiveAnimation, ToDoubleFunction<SmartAnimalBase> weight,
                                                     double layerSpeed) {
            // Records are immutable, so this returns a new controller and the receiver stays
            // unchanged. The returned value must be kept.
            return new AnimationController(this.name, this.transitionLength, this.speedSync, this.speedSyncReferenceSpeed,
                                           additiveAnimation, weight, layerSpeed);
        }

        public void stop(SmartAnimalBase entity) {
            // Only Azure models get a stop command; for other model types this does nothing. The
            // stop cancels the whole controller, or every animation when this is the root.
            if (entity.getAnimal().getModelType() == ModelType.AZURE) {
                TravelersAzAnimation.sendStopForEntity(this, entity);
            }
        }
    }

}
