// Stand-in for AzureLib (AzPlayBehaviors, the built-in play behaviours): plain working replacement, not the real code.
package travelers.azurelib.common.animation.play_behavior;

public class AzPlayBehaviors {
    /** Stays on the last frame once the animation has run through. */
    public static final AzPlayBehavior HOLD_ON_LAST_FRAME = new AzPlayBehavior("hold_on_last_frame");
    /** Starts again from the beginning at the end. */
    public static final AzPlayBehavior LOOP = new AzPlayBehavior("loop");
    /** Runs once, then the controller stops and the bones go back to their pose. */
    public static final AzPlayBehavior PLAY_ONCE = new AzPlayBehavior("play_once");
}
