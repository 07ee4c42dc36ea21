// Stand-in for AzureLib (AzPlayBehavior, what a controller does at an animation's end): plain working replacement, not the real code.
package travelers.azurelib.common.animation.play_behavior;

public record AzPlayBehavior(String name) {
}
