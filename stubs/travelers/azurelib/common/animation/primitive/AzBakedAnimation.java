// Stand-in for AzureLib (AzBakedAnimation, one loaded animation): plain working replacement, not the real code.
package travelers.azurelib.common.animation.primitive;

import java.util.Map;

/**
 * length is in ticks.
 */
public record AzBakedAnimation(String name, double length, Map<String, AzBoneAnimation> boneAnimations) {
}
