/*
 * Prepares one named GeckoLib animation with a loop mode and a transition length, then starts it
 * on an entity's matching controller. The raw animation and settings are built once in the
 * constructor; sendForEntity fetches the entity's animation manager by its id, finds the
 * controller named in the controller data, and only if that controller is a
 * TravelersGeckoAnimationController applies speed, transition and animation to it.
 */
package travelers.server.animal.obj.animation;

import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

import travelers.server.animal.entity.GeckoSmartAnimalBase;

public class TravelersGeckoAnimation {
    private final TravelersAnimationControllers.AnimationController animationController;
    private final RawAnimation rawAnimation;
    private final int transitionLength;

    public TravelersGeckoAnimation(String animationName, TravelersAnimationControllers.AnimationController animationController, PlayBehaviourType playBehaviourType) {
        // LOOP repeats, HOLD stops on the last frame, and every other play behaviour falls back to
        // playing once.
        Animation.LoopType loopType = switch (playBehaviourType) {
            case LOOP -> Animation.LoopType.LOOP;
            case HOLD -> Animation.LoopType.HOLD_ON_LAST_FRAME;
            default -> Animation.LoopType.PLAY_ONCE;
        };
        this.animationController = animationController;
        this.rawAnimation = RawAnimation.begin().then(animationName, loopType);
        // Without an explicit length, the controller data's own transition length is used.
        this.transitionLength = animationController.transitionLength();
    }

    public TravelersGeckoAnimation(String animationName, TravelersAnimationControllers.AnimationController animationController, PlayBehaviourType playBehaviourType, int transitionLength) {
        Animation.LoopType loopType = switch (playBehaviourType) {
            case LOOP -> Animation.LoopType.LOOP;
            case HOLD -> Animation.LoopType.HOLD_ON_LAST_FRAME;
            default -> Animation.LoopType.PLAY_ONCE;
        };
        this.animationController = animationController;
        this.rawAnimation = RawAnimation.begin().then(animationName, loopType);
        this.transitionLength = transitionLength;
    }

    public void sendForEntity(GeckoSmartAnimalBase entity) {
        // Server-side calls do nothing; the animation is applied only on the client side.
        if (!entity.level().isClientSide) {
            return;
        }
        AnimatableManager<GeoAnimatable> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.getId());

        Map<String, AnimationController<GeoAnimatable>> controllers = manager.getAnimationControllers();

        // A name with no registered controller gives null, which fails the instanceof check below,
        // so nothing is played.
        AnimationController<GeoAnimatable> controller = controllers.get(animationController.name());

        if (controller instanceof TravelersGeckoAnimationController<?>) {
            TravelersGeckoAnimationController<? > customController = (TravelersGeckoAnimationController<?>) controller;
            // Speed is reset to 1.0 each time, so a speed set earlier on this controller does not
            // carry into the new animation.
            customController.setAnimationSpeed(1.0D);
            customController.transitionLength(transitionLength);
            customController.setAnimation(rawAnimation);
        }
    }

    public TravelersAnimationControllers.AnimationController getAnimationController() {
        return animationController;
    }

    public RawAnimation getRawAnimation() {
        return this.rawAnimation;
    }

    public int getTransitionLength() {
        return transitionLength;
    }
}
