/*
 * Pairs an animation definition with a tick duration, copied from the definition's default when
 * none is given or taken as passed; this class exposes both through getters only, with no setter.
 */
package travelers.server.animal.obj.animation;

public class TravelersAnimationWrapper {
    protected final TravelersAnimationDefinition animation;
    protected int tickDuration;

    public TravelersAnimationWrapper(TravelersAnimationDefinition animationDefinition) {
        animation = animationDefinition;
        tickDuration = animationDefinition.getDefaultTickDuration();
    }

    public TravelersAnimationWrapper(TravelersAnimationDefinition animationDefinition, int tickDuration) {
        animation = animationDefinition;
        this.tickDuration = tickDuration;
    }

    public TravelersAnimationDefinition getAnimation() {
        return animation;
    }

    public int getTickDuration() {
        return tickDuration;
    }
}
