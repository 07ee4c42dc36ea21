// Stand-in for AzureLib (AzBoneAnimationQueue, the points queued for one bone): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller.keyframe;

import travelers.azurelib.common.model.AzBone;

/**
 * Nine queues, one per channel and axis, filled by a controller and polled by
 * AzBoneAnimationUpdateUtil.
 */
public record AzBoneAnimationQueue(AzBone bone,
                                   AzAnimationPointQueue rotationXQueue, AzAnimationPointQueue rotationYQueue, AzAnimationPointQueue rotationZQueue,
                                   AzAnimationPointQueue positionXQueue, AzAnimationPointQueue positionYQueue, AzAnimationPointQueue positionZQueue,
                                   AzAnimationPointQueue scaleXQueue, AzAnimationPointQueue scaleYQueue, AzAnimationPointQueue scaleZQueue) {

    public AzBoneAnimationQueue(AzBone bone) {
        this(bone, new AzAnimationPointQueue(), new AzAnimationPointQueue(), new AzAnimationPointQueue(),
                new AzAnimationPointQueue(), new AzAnimationPointQueue(), new AzAnimationPointQueue(),
                new AzAnimationPointQueue(), new AzAnimationPointQueue(), new AzAnimationPointQueue());
    }
}
