/*
 * Drives a three-part animation (start, loop, out) for one entity, with one call per tick. Each
 * playTransition call finds or creates a phase record keyed by the three animation names. It
 * advances that record one step according to the play flag and sends that tick's animation to the
 * owning entity. Records live in a map shared by every transition of this module, and a record is
 * removed once its out animation has run its full length.
 */
package travelers.server.animal.entity.other;

import java.util.HashMap;
import java.util.Map;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationWrapper;

public class TravelersAnimalAnimationModule {

    private final SmartAnimalBase base;
    /**
     * Phase records keyed by the joined names "start.loop.out", so two calls that use the same
     * three animations share one record and one tick count.
     */
    private final Map<String, AnimationState> animationMap = new HashMap<>();

    public TravelersAnimalAnimationModule(SmartAnimalBase base) {
        this.base = base;
    }

    private enum Phase {
        IDLE,
        START,
        LOOP,
        OUT
    }

    private static class AnimationState {
        Phase phase;
        int ticks;//current ticks

        AnimationState(Phase phase) {
            this.phase = phase;
        }
    }

    //plays animations and returns whether the animation is currently playing (has not reach end)
    public boolean playTransition(boolean play,
                                  TravelersAnimationWrapper startAnim,
                                  TravelersAnimationWrapper loopAnim,
                                  TravelersAnimationWrapper outAnim) {
        return playTransition(play, false, startAnim, loopAnim, outAnim);
    }

    /**
     * Returns true while any part is playing, and false when idle or after the last out tick. With
     * startDur 3, play calls send the start animation on ticks 0, 1 and 2 and switch to the loop
     * on the fourth call. Releasing play with outDur 2 sends the out animation twice, returning
     * true and then false.
     */
    public boolean playTransition(boolean play,
                                  boolean stopInPlace,
                                  TravelersAnimationWrapper startAnim,
                                  TravelersAnimationWrapper loopAnim,
                                  TravelersAnimationWrapper outAnim) {

        String key = startAnim.getAnimation().getName() + "." + loopAnim.getAnimation().getName() + "." + outAnim.getAnimation().getName();
        AnimationState state = animationMap.computeIfAbsent(key, k -> new AnimationState(Phase.IDLE));
        int startDur = startAnim.getTickDuration();
        int outDur = outAnim.getTickDuration();

        if (play) {
            if (stopInPlace) {
                // Halts the entity's movement on every tick that play holds, not only on the
                // first.
                base.stopInPlace();
            }

            switch (state.phase) {
                case IDLE -> {
                    // No return here, so the START block below runs in this same call and sends
                    // the first start frame right away.
                    state.phase = Phase.START;
                    state.ticks = 0;
                }
                case OUT -> {
                    state.phase = Phase.LOOP;
                    state.ticks = 0;
                    //send the anim now, so we don't skip a tick by being in the OUT phase
                    loopAnim.getAnimation().sendForEntity(base);
                    return true;
                }
            }

            if (state.phase == Phase.START) {
                if (state.ticks++ < startDur) {
                    startAnim.getAnimation().sendForEntity(base);
                } else {
                    state.phase = Phase.LOOP;
                    state.ticks = 0;
                    loopAnim.getAnimation().sendForEntity(base);
                }
                return true;// the start is or was playing
            }

            if (state.phase == Phase.LOOP) {
                loopAnim.getAnimation().sendForEntity(base);
                return true;
            }
            return true;
        } else {
            switch (state.phase) {
                case IDLE -> {
                    // The IDLE record made by computeIfAbsent above stays in the map, so a later
                    // play call reuses it.
                    return false;
                }
                case LOOP -> {
                    state.phase = Phase.OUT;
                    state.ticks = 0;
                }
                case START -> {
                    // A start animation that is still running plays to its end before the out
                    // animation begins, so releasing play early does not cut it short.
                    if (state.ticks++ < startDur) {
                        startAnim.getAnimation().sendForEntity(base);
                        return true;
                    }
                    state.phase = Phase.OUT;
                    state.ticks = 0;
                }
            }

            if (state.phase == Phase.OUT) {
                outAnim.getAnimation().sendForEntity(base);

                if (++state.ticks >= outDur) {
                    // Dropping the record resets the transition, so the next play call begins
                    // again from the start animation.
                    animationMap.remove(key);
                    return false;
                }
                return true;
            }
        }
        animationMap.put(key, state);
        return true;
    }
}
