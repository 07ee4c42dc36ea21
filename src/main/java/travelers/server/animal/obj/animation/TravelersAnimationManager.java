package travelers.server.animal.obj.animation;

import java.util.HashMap;
import java.util.function.Supplier;

import travelers.TravelersConstants;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * This is the controller for the Animations.
 */
public class TravelersAnimationManager {

    /**
     * A HashMap of the timers.
     */
    private final HashMap<String, Integer> timers;
    /**
     * A HashMap of the conditions.
     */
    private final HashMap<String, Boolean> conditions;
    /**
     * The entity.
     */
    private final SmartAnimalBase entity;

    /**
     * Timers and conditions are keyed by animation name, so two wrappers of the same definition
     * share one timer.
     */
    public TravelersAnimationManager(SmartAnimalBase entity) {
        this.timers = new HashMap<>();
        this.conditions = new HashMap<>();
        this.entity = entity;
    }

    public void initialize() {

    }

    public void tick() {

    }

    /**
     * Play a normal animation.
     *
     * @param animation the animation.
     */
    public boolean play(TravelersAnimationWrapper animation) {
        // A duration of 0 sends the animation on every call without a timer and always reports
        // success.
        if (animation.getTickDuration() == 0) { //Play directly
            this.play(animation.getAnimation());
            return true;
        } else {
            // Example: a duration of 3 sends on three calls (timer 3, 2, 1), then returns false at
            // 0. A LOOP animation then drops its timer, so the following call starts again at 3;
            // other animations stay at 0 until reset.
            if (!this.containsTimer(animation.getAnimation().getName())) { //Does not contain the cooldown, create a timer.
                this.setTimer(animation.getAnimation().getName(), animation.getTickDuration());
            }
            // setTimer refuses a negative duration, so this then reads -1 and the animation never
            // plays.
            int ticksLeft = this.getTimer(animation.getAnimation().getName()); //Cooldown should exist now. (Or performs loop)
            if (ticksLeft > 0) {//In more ticks
                this.play(animation.getAnimation());
                this.setTimer(animation.getAnimation().getName(), ticksLeft - 1);
                return true;
            } else {
                if (animation.getAnimation().getPlaybehaviour() == PlayBehaviourType.LOOP) { //Check if the timer has to be loops.
                    this.reset(animation); //Reloop
                }
            }
        }
        return false;
    }

    /**
     * Manually play an animation.
     *
     * @param definition the animation.
     */
    private void play(TravelersAnimationDefinition definition) {
        definition.sendForEntity(this.entity);
    }

    /**
     * Reset a timer for the animation
     *
     * @param animation the animation
     */
    public void reset(TravelersAnimationWrapper animation) {
        // Removing the timer makes the next play run the full duration again.
        if (this.containsTimer(animation.getAnimation().getName())) {
            this.timers.remove(animation.getAnimation().getName());
        }
    }

    /**
     * Play a transition which includes a started and out animation and a loop.
     *
     * @param newCondition       the new condition
     * @param startAnimation     the animation that starts when {condition} is true
     * @param loopedAnimation    the looped animation when {condition} is true
     * @param outAnimation       the animation that starts when{condition} is false again.
     * @return Whether an animation successfully has been started or not.
     */
    public boolean playTransition(Supplier<Boolean> newCondition, TravelersAnimationWrapper startAnimation, TravelersAnimationWrapper loopedAnimation, TravelersAnimationWrapper outAnimation) {
        // The state keys come from the three names, so the same three animations always share one
        // transition state.
        String identifier = startAnimation.getAnimation().getName() + ".to." + loopedAnimation.getAnimation().getName() + ".to." + outAnimation.getAnimation().getName();
        String first = identifier + "_first";
        String cur = identifier + "_current";
        String prev = identifier + "_previous";
        // Runs once per transition. The out timer starts exhausted so out cannot play before the
        // condition has been true, and the start timer is armed.
        if (!this.containsCondition(first) || !this.getCondition(first)) {
            this.setCondition(first, true); //Turn the first condition forever
            this.setTimer(outAnimation.getAnimation(), 0); //Set timer of the next completely done.
            this.setTimer(startAnimation.getAnimation(), startAnimation.getTickDuration()); //Set the timer for the start already.
        }

        // On the first call cur is undefined and reads as false.
        this.setCondition(prev, this.getCondition(cur));
        this.setCondition(cur, newCondition.get()); //Set condition

        if (this.getCondition(cur)) {
            // Start plays while its timer lasts; returning here keeps the loop from starting
            // early.
            if (this.play(startAnimation)) return true; //If the timer matches, play, otherwise go out.
            // Re-arms the out animation for the next time the condition drops.
            this.reset(outAnimation); //Reset Timer for the out animation!
            if (this.getTimer(startAnimation.getAnimation().getName()) == 0) { //Check if start is 0, then go into the loop, if no, skip this and continue in order to output start.
                this.play(loopedAnimation);
                return true;
            }
        } else if (!this.getCondition(prev)) { //check if the last condition was set to false, so the out could be done.
            if (this.play(outAnimation)) { //Play the out Animation
                // Re-arms the start animation for the next true phase.
                this.reset(startAnimation); //Reset Timer for the start animation!
                return true;
            }
        }
        return false;
    }

    /**
     * Sets or creates a timer.
     *
     * @param definition The animation whose name keys the timer
     * @param time The time if the timer.
     */
    public void setTimer(TravelersAnimationDefinition definition, int time) {
        this.setTimer(definition.getName(), time);
    }

    /**
     * Sets or creates a timer.
     *
     * @param name the name.
     * @param time the time.
     */
    public void setTimer(String name, final int time) {

        // Negative values are ignored so that -1 stays reserved for an undefined timer.
        if (time < 0) {
            if (TravelersMain.isDebugging()) {
                TravelersConstants.LOGGER.warn("Attempted to set negative timer for: {}, ignored.", name);
            }
            return;
        }

        this.timers.put(name, time);
    }

    /**
     * Gets the value of a cooldown. (-1) means the value is not defined.
     *
     * @param name the name.
     * @return int the value.
     */
    public int getTimer(String name) {
        if (!this.containsTimer(name)) {
            if (TravelersMain.isDebugging()) {
                TravelersConstants.LOGGER.warn("No cooldown with the name '{}' is defined.", name);
            }
            // -1 marks a missing timer; the warning is logged only when debugging.
            return -1;
        }
        return this.timers.get(name);
    }

    /**
     * Returns whether a cooldown exists or not.
     *
     * @param name the name.
     * @return boolean {true if defined or {false} if it does not exist.
     */
    public boolean containsTimer(String name) {
        return this.timers.containsKey(name);
    }

    /**
     * Set a condition.
     *
     * @param name           the name
     * @param conditionValue the condition value
     */
    public void setCondition(String name, boolean conditionValue) {
        this.conditions.put(name, conditionValue);
    }

    /**
     * Gets a condition.
     *
     * @param name the name.
     * @return The condition value. Or false if the condition was not found.
     */
    public boolean getCondition(String name) {
        if (!this.containsCondition(name)) {
            if (TravelersMain.isDebugging()) {
                TravelersConstants.LOGGER.warn("No condition with the name '{}' is defined.", name);
            }
            // A missing condition reads as false.
            return false;
        }
        return this.conditions.get(name);
    }

    /**
     * Returns whether a condition exists or not.
     *
     * @param name the name.
     * @return boolean {true if defined or {false} if it does not exist.
     */
    public boolean containsCondition(String name) {
        return this.conditions.containsKey(name);
    }
}
