package travelers.server.animal.obj.animation;

/**
 * The behaviour of the animation.
 */
public enum PlayBehaviourType {
    /**
     * All animations are held on the last frame after the animation finished.
     */
    HOLD,

    /**
     * All animations loop between start and end.
     */
    LOOP,

    /**
     * The animation should only be played once.
     */
    PLAY_ONCE
}
