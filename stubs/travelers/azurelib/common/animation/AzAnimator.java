// Stand-in for AzureLib (AzAnimator, the per-animatable animator): plain working replacement, not the real code.
package travelers.azurelib.common.animation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.azurelib.common.animation.controller.AzAnimationControllerContainer;
import travelers.azurelib.common.animation.controller.keyframe.AzBoneAnimationQueue;
import travelers.azurelib.common.animation.primitive.AzBakedAnimation;
import travelers.azurelib.common.animation.primitive.AzBakedAnimations;
import travelers.azurelib.common.cache.AzBakedAnimationCache;
import travelers.azurelib.common.model.AzBakedModel;
import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.model.AzBoneSnapshot;

/**
 * Holds the controllers of one animatable and, once per rendered frame, advances its timer, lets
 * every controller queue its points and applies them to the active model's bones through
 * AzBoneAnimationUpdateUtil. Bones no controller changed this frame go back to their pose.
 */
public abstract class AzAnimator<T> {
    private final AzAnimationTimer timer;
    private final AzAnimationControllerContainer<T> controllerContainer = new AzAnimationControllerContainer<>();
    private final Map<String, AzBoneSnapshot> boneSnapshots = new HashMap<>();
    private boolean controllersRegistered;
    private AzBakedModel activeModel;

    protected AzAnimator() {
        this(AzAnimatorConfig.defaultConfig());
    }

    protected AzAnimator(AzAnimatorConfig config) {
        this.timer = new AzAnimationTimer(config);
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> animationControllerContainer);

    public abstract ResourceLocation getAnimationLocation(T animatable);

    public AzAnimationControllerContainer<T> getAnimationControllerContainer() {
        if (!controllersRegistered) {
            controllersRegistered = true;
            registerControllers(controllerContainer);
        }
        return controllerContainer;
    }

    public AzBakedAnimation getAnimation(T animatable, String name) {
        AzBakedAnimations animations = AzBakedAnimationCache.getInstance().getNullable(getAnimationLocation(animatable));
        return animations == null ? null : animations.getAnimation(name);
    }

    /**
     * The model whose bones the next animate call drives.
     */
    public void setActiveBones(AzBakedModel model) {
        if (model != activeModel) {
            activeModel = model;
            boneSnapshots.clear();
            if (model != null) {
                model.getBonesByName().forEach((name, bone) -> boneSnapshots.put(name, new AzBoneSnapshot(bone)));
            }
        }
    }

    public AzBone getBone(String name) {
        return activeModel == null ? null : activeModel.getBonesByName().get(name);
    }

    public void animate(T animatable, float partialTicks) {
        timer.tick();
        if (activeModel == null) return;
        double animTime = timer.getAnimTime();
        activeModel.getBonesByName().values().forEach(AzBone::resetStateChanges);
        for (AzAnimationController<T> controller : getAnimationControllerContainer().getAll()) {
            Map<String, AzBoneAnimationQueue> queues = new LinkedHashMap<>();
            controller.update(animatable, animTime, bone -> queues.computeIfAbsent(bone.getName(), n -> new AzBoneAnimationQueue(bone)), boneSnapshots);
            for (AzBoneAnimationQueue queue : queues.values()) {
                AzBone bone = queue.bone();
                AzBoneSnapshot snapshot = boneSnapshots.get(bone.getName());
                AzBoneAnimationUpdateUtil.updateRotations(queue, bone, null, bone.getInitialAzSnapshot(), snapshot);
                AzBoneAnimationUpdateUtil.updatePositions(queue, bone, null, snapshot);
                AzBoneAnimationUpdateUtil.updateScale(queue, bone, null, snapshot);
            }
        }
        for (AzBone bone : activeModel.getBonesByName().values()) {
            AzBoneSnapshot initial = bone.getInitialAzSnapshot();
            AzBoneSnapshot snapshot = boneSnapshots.get(bone.getName());
            if (!bone.hasRotationChanged()) {
                bone.setRotX(initial.getRotX());
                bone.setRotY(initial.getRotY());
                bone.setRotZ(initial.getRotZ());
                snapshot.updateRotation(initial.getRotX(), initial.getRotY(), initial.getRotZ());
            }
            if (!bone.hasPositionChanged()) {
                bone.setPosX(initial.getOffsetX());
                bone.setPosY(initial.getOffsetY());
                bone.setPosZ(initial.getOffsetZ());
                snapshot.updateOffset(initial.getOffsetX(), initial.getOffsetY(), initial.getOffsetZ());
            }
            if (!bone.hasScaleChanged()) {
                bone.setScaleX(initial.getScaleX());
                bone.setScaleY(initial.getScaleY());
                bone.setScaleZ(initial.getScaleZ());
                snapshot.updateScale(initial.getScaleX(), initial.getScaleY(), initial.getScaleZ());
            }
        }
    }
}
