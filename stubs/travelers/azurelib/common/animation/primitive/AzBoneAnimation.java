// Stand-in for AzureLib (AzBoneAnimation, one bone's channels in an animation): plain working replacement, not the real code.
package travelers.azurelib.common.animation.primitive;

/**
 * A null channel is not animated. Rotation values are radians added to the bone's pose, position
 * values are model pixels, scale values are factors.
 */
public record AzBoneAnimation(String boneName, AzKeyframes rotation, AzKeyframes position, AzKeyframes scale) {
}
