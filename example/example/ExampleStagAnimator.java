package example;

import travelers.server.animal.TravelersAnimator;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.animation.PlayBehaviourType;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.animation.TravelersAnimationDefinition;

/**
 * The stag's animations, as a mod declares them: walk and idle loops on the root controller, played
 * from the client tick by the move analysis; a lie-down trio on its own controller, played from the
 * server tick while the stag rests.
 */
public class ExampleStagAnimator extends TravelersAnimator<ExampleStag> {
    public static final TravelersAnimationControllers.AnimationController REST = TravelersAnimationControllers.register("rest", 4);

    public static final TravelersAnimationDefinition WALK = new TravelersAnimationDefinition("walk", TravelersAnimationControllers.rootController, PlayBehaviourType.LOOP);
    public static final TravelersAnimationDefinition IDLE = new TravelersAnimationDefinition("idle", TravelersAnimationControllers.rootController, PlayBehaviourType.LOOP);
    public static final TravelersAnimationDefinition REST_START = new TravelersAnimationDefinition("rest_start", REST, PlayBehaviourType.HOLD);
    public static final TravelersAnimationDefinition REST_LOOP = new TravelersAnimationDefinition("rest_loop", REST, PlayBehaviourType.LOOP);
    public static final TravelersAnimationDefinition REST_OUT = new TravelersAnimationDefinition("rest_out", REST, PlayBehaviourType.PLAY_ONCE);

    @Override
    public void animate(ExampleStag base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
        (this.isMoving(moveAnalysis) ? WALK : IDLE).sendForEntity(base);
    }

    @Override
    public void animateServer(ExampleStag base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
        animationManager.playTransition(base.resting, REST_START.wrap(20), REST_LOOP.wrap(), REST_OUT.wrap(10));
    }
}
