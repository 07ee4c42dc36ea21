/*
 * Applies one polled keyframe point per axis to a bone's position, rotation and scale, easing each
 * point with the given type through AzEasingUtil. The result is written into the bone and its
 * snapshot, and that channel is marked changed. Position and scale take the eased value's distance
 * from the bone's initial snapshot and add it to a base, which is the initial value on the first
 * animation and the bone's current value afterwards. Rotation adds the eased value itself. The
 * changed marks decide which base the next call uses.
 */
package travelers.azurelib.common.animation;

import travelers.azurelib.common.animation.controller.keyframe.AzAnimationPoint;
import travelers.azurelib.common.animation.controller.keyframe.AzBoneAnimationQueue;
import travelers.azurelib.common.animation.easing.AzEasingType;
import travelers.azurelib.common.animation.easing.AzEasingUtil;
import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.model.AzBoneSnapshot;

public class AzBoneAnimationUpdateUtil {

    /**
     * Updates the position of a bone based on the animation point data.
     */
    public static void updatePositions(AzBoneAnimationQueue boneAnimation,
                                       AzBone bone, AzEasingType easingType, AzBoneSnapshot snapshot) {
        // All three queues are polled before the check, so a missing point on any one axis leaves
        // the whole position unchanged for this call.
        final AzAnimationPoint posX = boneAnimation.positionXQueue().poll();
        final AzAnimationPoint posY = boneAnimation.positionYQueue().poll();
        final AzAnimationPoint posZ = boneAnimation.positionZQueue().poll();
        if (posX == null || posY == null || posZ == null) {
            return;
        }
        final var initialSnapshot = bone.getInitialAzSnapshot();
        final var isFirstAnimation = !bone.hasPositionChanged();
        final var endX = AzEasingUtil.lerpWithOverride(posX, easingType);
        final var endY = AzEasingUtil.lerpWithOverride(posY, easingType);
        final var endZ = AzEasingUtil.lerpWithOverride(posZ, easingType);
        // Before any position change the base is the initial offset, so the bone lands exactly on
        // the eased value; after that the base is the current position.
        final var offsetX = isFirstAnimation ? initialSnapshot.getOffsetX() : bone.getPosX();
        final var offsetY = isFirstAnimation ? initialSnapshot.getOffsetY() : bone.getPosY();
        final var offsetZ = isFirstAnimation ? initialSnapshot.getOffsetZ() : bone.getPosZ();
        // Example: an initial offset of 2 and an eased end of 5 give a diff of 3, so the first
        // call sets 5, and a later call with the bone at 5 sets 8.
        final var xDiff = endX - initialSnapshot.getOffsetX();
        final var yDiff = endY - initialSnapshot.getOffsetY();
        final var zDiff = endZ - initialSnapshot.getOffsetZ();
        bone.setPosX((float) (offsetX + xDiff));
        bone.setPosY((float) (offsetY + yDiff));
        bone.setPosZ((float) (offsetZ + zDiff));
        // The snapshot records the float values after the cast, not the doubles computed above.
        snapshot.updateOffset(bone.getPosX(), bone.getPosY(), bone.getPosZ());
        snapshot.startPosAnim();
        bone.markPositionAsChanged();
    }

    /**
     * Updates the rotations of a bone based on the animation point data.
     */
    public static void updateRotations(AzBoneAnimationQueue boneAnimation,
                                       AzBone bone, AzEasingType easingType, AzBoneSnapshot initialSnapshot, AzBoneSnapshot snapshot) {
        final AzAnimationPoint rotX = boneAnimation.rotationXQueue().poll();
        final AzAnimationPoint rotY = boneAnimation.rotationYQueue().poll();
        final AzAnimationPoint rotZ = boneAnimation.rotationZQueue().poll();
        if (rotX == null || rotY == null || rotZ == null) {
            return;
        }
        final var isFirstAnimation = !bone.hasRotationChanged();
        final var endX = AzEasingUtil.lerpWithOverride(rotX, easingType);
        final var endY = AzEasingUtil.lerpWithOverride(rotY, easingType);
        final var endZ = AzEasingUtil.lerpWithOverride(rotZ, easingType);
        // The base comes from the caller's initialSnapshot rather than
        // bone.getInitialAzSnapshot(), and the eased value is added whole: an initial rotX of 0.5
        // and an eased value of 0.2 give 0.7 on the first call.
        final var offsetX = isFirstAnimation ? initialSnapshot.getRotX() : bone.getRotX();
        final var offsetY = isFirstAnimation ? initialSnapshot.getRotY() : bone.getRotY();
        final var offsetZ = isFirstAnimation ? initialSnapshot.getRotZ() : bone.getRotZ();
        bone.setRotX((float) (offsetX + endX));
        bone.setRotY((float) (offsetY + endY));
        bone.setRotZ((float) (offsetZ + endZ));
        snapshot.updateRotation(bone.getRotX(), bone.getRotY(), bone.getRotZ());
        snapshot.startRotAnim();
        // Marking rotation as changed makes the next call build on the bone's current rotation
        // instead of the snapshot.
        bone.markRotationAsChanged();
    }

    /**
     * Updates the scale of a bone based on the animation point data.
     */
    public static void updateScale(AzBoneAnimationQueue boneAnimation,
                                   AzBone bone, AzEasingType easingType, AzBoneSnapshot snapshot) {
        final AzAnimationPoint scaleX = boneAnimation.scaleXQueue().poll();
        final AzAnimationPoint scaleY = boneAnimation.scaleYQueue().poll();
        final AzAnimationPoint scaleZ = boneAnimation.scaleZQueue().poll();
        if (scaleX == null || scaleY == null || scaleZ == null) {
            return;
        }
        final var initialSnapshot = bone.getInitialAzSnapshot();
        final var isFirstAnimation = !bone.hasScaleChanged();
        final var endX = AzEasingUtil.lerpWithOverride(scaleX, easingType);
        final var endY = AzEasingUtil.lerpWithOverride(scaleY, easingType);
        final var endZ = AzEasingUtil.lerpWithOverride(scaleZ, easingType);
        // Scale follows the position rule: an initial scale of 1 and an eased end of 1.5 give 1.5
        // on the first call, and 2.0 once the bone already sits at 1.5.
        final var offsetX = isFirstAnimation ? initialSnapshot.getScaleX() : bone.getScaleX();
        final var offsetY = isFirstAnimation ? initialSnapshot.getScaleY() : bone.getScaleY();
        final var offsetZ = isFirstAnimation ? initialSnapshot.getScaleZ() : bone.getScaleZ();
        final var xDiff = endX - initialSnapshot.getScaleX();
        final var yDiff = endY - initialSnapshot.getScaleY();
        final var zDiff = endZ - initialSnapshot.getScaleZ();
        bone.setScaleX((float) (offsetX + xDiff));
        bone.setScaleY((float) (offsetY + yDiff));
        bone.setScaleZ((float) (offsetZ + zDiff));
        snapshot.updateScale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        snapshot.startScaleAnim();
        bone.markScaleAsChanged();
    }
}
