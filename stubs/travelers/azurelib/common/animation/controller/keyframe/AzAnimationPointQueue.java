// Stand-in for AzureLib (AzAnimationPointQueue, the points queued for one axis): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller.keyframe;

import java.util.LinkedList;

public class AzAnimationPointQueue extends LinkedList<AzAnimationPoint> {
}
