/*
 * Base for per-animal-type client animators, keeping one TravelersAnimationData per entity keyed
 * by its string UUID and created on first use. update fetches that data and hands it to the
 * subclass's updateModel. Helpers let subclasses make head bones follow the look direction and
 * drive bone chains with cosine waves on the X, Y or Z angle. A separate cache of bone states by
 * name is emptied by beginFrame. Within this class only remove drops an entity's data.
 */
package travelers.client.render.animation.entity.obj;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public abstract class TravelersClientAnimator {
    /**
     * Every helper below uses the same UUID key, so all of them read and write one shared data
     * object per entity.
     */
    protected final Map<String, TravelersAnimationData> boneOffsetCache = new Object2ObjectOpenHashMap<>();
    /**
     * This cache is not keyed by entity, so a state cached for one entity is returned for the same
     * bone name to any caller until beginFrame clears it.
     */
    private final Map<String, TravelersBoneState> frameBoneCache = new Object2ObjectOpenHashMap<>();

    public final void update(SmartAnimalBase animatable, float partialTick) {
        // Gets or creates the data for the animal
        TravelersAnimationData animData = boneOffsetCache
                .computeIfAbsent(animatable.getStringUUID(), id -> this.createData());

        updateModel(animatable, partialTick, animData); // Transfers that data to our models
    }

    public void beginFrame() {
        this.frameBoneCache.clear();
    }

    public TravelersBoneState getCachedBoneState(String boneName) {
        return this.frameBoneCache.get(boneName);
    }

    public void cacheBoneState(String boneName, TravelersBoneState state) {
        // Null states are never stored, so a null from getCachedBoneState means nothing was cached
        // under that name since the last beginFrame.
        if (state != null) {
            this.frameBoneCache.put(boneName, state);
        }
    }

    // When no Animation data is found. It creates this one.
    protected TravelersAnimationData createData() { return new TravelersAnimationData(); }

    // Apply what's in a travelers animation data to our models
    public abstract void updateModel(SmartAnimalBase animatable, float partialTick, TravelersAnimationData animData);

    /**
     * Clamp limits in degrees for faceTarget, which converts them to radians.
     */
    public int maxYawAngle() { return 45; }
    public int maxPitchAngle() { return 45; }

    /**
     * Spreads the head-minus-body yaw and the pitch over the bones in rising shares, giving the
     * last bone the full angle divided by rotationFactor; with three bones the weights are 1/3,
     * 2/3 and 1. Angles ease toward their targets at headRotSpeed/fps per frame and are clamped to
     * the max angles. When canFace is false they ease back to zero.
     */
    public void faceTarget(SmartAnimalBase entity, float partialTick, float rotationFactor, List<TravelersBoneState> bones) {
        TravelersAnimationData data = this.boneOffsetCache
                .computeIfAbsent(entity.getStringUUID(), k -> createData());

        float totalYaw = 0.0F;
        float totalPitch = 0.0F;
        if (data.canFace) {
            float bodyYaw = Mth.lerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
            float headYaw = Mth.lerp(partialTick, entity.yHeadRotO, entity.getYHeadRot());
            float pitchDeg = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
            // wrapDegrees keeps the difference within -180..180, so a turn across the 0/360 seam
            // does not swing the head the long way round.
            float yawDeltaDeg = Mth.wrapDegrees(headYaw - bodyYaw);

            // A factor at or below zero becomes 1e-6, which makes the target huge and leaves the
            // final clamp to bound it.
            totalYaw = -(yawDeltaDeg * (float) (Math.PI / 180.0)) / Math.max(1e-6f, rotationFactor);
            totalPitch = -(pitchDeg * (float) (Math.PI / 180.0)) / Math.max(1e-6f, rotationFactor);
        }

        float maxYaw = this.maxYawAngle() * (float) (Math.PI / 180.0);
        float maxPitch = this.maxPitchAngle() * (float) (Math.PI / 180.0);
        float fps = Math.max(1, Minecraft.getInstance().getFps());
        float t = Math.min(1.0F, this.headRotSpeed() / fps);

        // count is floored at 1 only for the weight division; an empty list simply skips the loop.
        int count = Math.max(1, bones.size());
        for (int i = 0; i < bones.size(); i++) {
            TravelersBoneState bone = bones.get(i);
            float weight = (i + 1.0F) / count;
            float targetY = totalYaw * weight;
            float targetX = totalPitch * weight;

            bone.angleYo = bone.angleY;
            bone.angleY = Mth.lerp(t, bone.angleY, data.canFace ? targetY : 0.0F);

            bone.angleXo = bone.angleX;
            bone.angleX = Mth.lerp(t, bone.angleX, data.canFace ? targetX : 0.0F);

            // Clamping after the lerp caps the stored angle too, so the next frame eases from
            // within the limits.
            bone.angleY = Mth.clamp(bone.angleY, -maxYaw, maxYaw);
            bone.angleX = Mth.clamp(bone.angleX, -maxPitch, maxPitch);
        }
    }

    protected float headRotSpeed() { return 2.4F; }

    /**
     * Missing bone states are created on demand, so the list has one entry per name in order, with
     * a repeated name giving the same object twice.
     */
    protected List<TravelersBoneState> getBones(TravelersAnimationData animData, String... bones){
        List<TravelersBoneState> result = new ArrayList<>();
        for(String bone : bones) { result.add(this.bone(animData, bone)); }
        return result;
    }

    protected TravelersBoneState bone(TravelersAnimationData animData, String name){
        return animData.boneMap.computeIfAbsent(name, s -> new TravelersBoneState());
    }

    // Procedural chain animations
    public void chainWave(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float waveAmount) {
        // The per-bone phase step is rootOffset·π/(2·bone count); with rootOffset 1 and four
        // bones, each bone lags the previous one by π/8.
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = this.boneOffsetCache
                .computeIfAbsent(animatable.getStringUUID(), k -> this.createData());

        for (int i = 0, size = boneNames.size(); i < size; ++i) {
            String bone = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, b -> new TravelersBoneState());

            // The angle is set outright rather than eased: cos((tickCount + deltaTime)·speed +
            // step·index)·waveAmount·degree. For example, bone 0 at phase 0 gets exactly
            // waveAmount·degree.
            float rotation = calculateChainRotation(speed, degree, animatable.tickCount +
                    deltaTime, waveAmount, offset, i);

            state.angleXo = state.angleX;
            state.angleX = rotation;
        }
    }

    public void chainSwing(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float swingAmount) {
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = this.boneOffsetCache
                .computeIfAbsent(animatable.getStringUUID(), k -> this.createData());

        for (int i = 0, size = boneNames.size(); i < size; ++i) {
            String bone = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, b -> new TravelersBoneState());

            float rotation = calculateChainRotation(speed, degree, animatable.tickCount +
                    deltaTime, swingAmount, offset, i);

            // Unlike faceTarget, the new Y angle here is neither clamped nor limited by
            // maxYawAngle.
            state.angleYo = state.angleY;
            state.angleY = rotation;
        }
    }

    public void chainFlap(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float flapAmount) {
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = this.boneOffsetCache
                .computeIfAbsent(animatable.getStringUUID(), k -> this.createData());

        for (int i = 0, size = boneNames.size(); i < size; ++i) {
            String bone = boneNames.get(i);
            // Flap overwrites angleZ directly, and TravelersBoneState has no previous Z field to
            // store.
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, b -> new TravelersBoneState());

            //not saving prev flap data
            state.angleZ = calculateChainRotation(speed, degree, animatable.tickCount +
                    deltaTime, flapAmount, offset, i);
        }
    }

    private float calculateChainRotation(final float animationSpeed, final float maxDegree, final float animationProgress, final float amplitude, final float phaseOffset, final int segmentIndex) {
        final float phase = animationProgress * animationSpeed + phaseOffset * segmentIndex;
        return Mth.cos(phase) * amplitude * maxDegree;
    }
    private float calculateChainOffset(final double rootOffset, final List<String> boneNames) {
        return (float) (rootOffset * Math.PI / (2 * boneNames.size()));
    }

    /**
     * Drops the entity's data and all its bone states, so the next helper call for the same UUID
     * starts from fresh zeroed state.
     */
    public void remove(final SmartAnimalBase entity) { this.boneOffsetCache.remove(entity.getStringUUID()); }

    public TravelersBoneState updateAnimationOnBone(SmartAnimalBase base, String bone) {
        // Uses get rather than computeIfAbsent, so it returns null until the entity's data exists
        // and never creates it.
        TravelersAnimationData data = this.boneOffsetCache.get(base.getStringUUID());
        return data != null ? data.boneMap.get(bone) : null;
    }

    protected TravelersAnimationData getData(SmartAnimalBase base) {
        return this.boneOffsetCache.computeIfAbsent(base.getStringUUID(), k -> this.createData());
    }

    public void clientTick(SmartAnimalBase base) {
        // TravelersAnimationMap.tick routes here; the data is created first if the entity has none
        // yet.
        getData(base).tick(base);
    }
}
