/*
 * Drives animal bones procedurally each frame from the leg heights of a biped or quadruped leg
 * solver, setting the body's vertical offset and tilt and each thigh's vertical offset. No value
 * is set outright: each one eases toward its target by a frame-rate-based factor, so bones settle
 * over several frames. The two articulate methods read the leg heights at the partial tick, scale
 * their targets by the entity's scale, then hand each leg to solveIKLeg. Both do nothing while the
 * animation data has physics disabled.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Procedural leg IK and body articulation for animal models.
 */
public class TravelersIKHelper {

    private static void resetArticulation(TravelersBoneState... bones) {
        // The blend factor is 2.4 divided by the frame rate, capped at 1. At 60 fps each call
        // moves a value 4% toward zero. At 2 fps or below, including a reported 0 that is raised
        // to 1, the value snaps straight to zero.
        float lerpFactor = 2.4f / Math.max(1, Minecraft.getInstance().getFps()); lerpFactor = Math.min(1.0f, lerpFactor);
        for (TravelersBoneState bone : bones) {
            bone.offsetY = Mth.lerp(lerpFactor, bone.offsetY, 0f);
            bone.angleX = Mth.lerp(lerpFactor, bone.angleX, 0f);
            bone.angleY = Mth.lerp(lerpFactor, bone.angleY, 0f);
            bone.angleZ = Mth.lerp(lerpFactor, bone.angleZ, 0f);
        }
    }

    public static void articulateBiped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersBipedLegSolver legs,
                                       TravelersBoneState body, TravelersBoneState leftThigh, TravelersBoneState leftCalf,
                                       TravelersBoneState rightThigh, TravelersBoneState rightCalf, float thighLength, float calfLength, float delta) {
        if (!animData.physicsEnabled) return;

        float sc = getScale(entity);
        float hL = legs.left.getHeight(delta);
        float hR = legs.right.getHeight(delta);
        float hAvg = (hL + hR) / 2f;

        float lerpFactor = 2.4f / Math.max(1, Minecraft.getInstance().getFps()); lerpFactor = Math.min(1.0f, lerpFactor);

        // For hL 0.2 and hR 0.4 at scale 1, hAvg is 0.3, targetY is 1.5, targetPitch is
        // (0.4-0.2)*0.05 = 0.01 and targetRoll is 0.6*0.05 = 0.03. Dividing by scale makes the
        // offset shrink as the entity grows.
        float targetY = (5.0f / sc) * hAvg;
        float targetPitch = (hR - hL) * 0.05f;
        float targetRoll  = (hL + hR) * 0.05f;

        // targetRoll drives angleX and targetPitch drives angleZ, both negated.
        body.angleX = Mth.lerp(lerpFactor, body.angleX, -targetRoll);
        body.angleZ = Mth.lerp(lerpFactor, body.angleZ, -targetPitch);
        body.offsetY = Mth.lerp(lerpFactor, body.offsetY, targetY);

        solveIKLeg(sc, hL, leftThigh, leftCalf, thighLength, calfLength);
        solveIKLeg(sc, hR, rightThigh, rightCalf, thighLength, calfLength);
    }

    public static void articulateQuadruped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersQuadrupedLegSolver legs,
                                           TravelersBoneState body, TravelersBoneState neck,
                                           TravelersBoneState backLeftThigh, TravelersBoneState backLeftCalf, TravelersBoneState backRightThigh, TravelersBoneState backRightCalf,
                                           TravelersBoneState frontLeftThigh, TravelersBoneState frontLeftCalf, TravelersBoneState frontRightThigh, TravelersBoneState frontRightCalf,
                                           float thighLength, float calfLength, float delta) {
        if (!animData.physicsEnabled) return;

        float lerpFactor = 2.4f / Math.max(1, Minecraft.getInstance().getFps());
        lerpFactor = Math.min(1.0f, lerpFactor);
        float sc = getScale(entity);

        float backLeftHeight = legs.backLeft.getHeight(delta);
        float backRightHeight = legs.backRight.getHeight(delta);
        float frontLeftHeight = legs.frontLeft.getHeight(delta);
        float frontRightHeight = legs.frontRight.getHeight(delta);

        float backAvg = (backLeftHeight + backRightHeight) / 2f;
        float frontAvg = (frontLeftHeight + frontRightHeight) / 2f;
        float midAvg = (backAvg + frontAvg) / 2f;

        // dz is the front-to-back spread of the feet along the forward axis, and it serves as the
        // body length in the pitch angle.
        float dz = Math.abs(avg(legs.backLeft.forward, legs.backRight.forward) - avg(legs.frontLeft.forward, legs.frontRight.forward));

        // Pitch from the height difference between back and front legs over the body length
        float pitch = (float) (Math.atan2(dz * sc, backAvg - frontAvg) - (Math.PI / 2));

        float leftAvg = (backLeftHeight + frontLeftHeight) / 2f;
        float rightAvg = (backRightHeight + frontRightHeight) / 2f;

        // The roll gain is 0.10, against the biped's 0.05. Right legs higher than left give a
        // positive roll, which is applied negated.
        float rollAngle = (rightAvg - leftAvg) * 0.10f;

        float targetBodyY = (3.0f / sc) * midAvg;

        body.offsetY = Mth.lerp(lerpFactor, body.offsetY, targetBodyY);

        // With back and front averages equal, atan2(dz*sc, 0) is pi/2, so pitch is 0. With dz 1,
        // scale 1 and the back 1 higher than the front, atan2(1, 1) is pi/4, so pitch is -pi/4 and
        // the body eases toward pi/16.
        body.angleX = Mth.lerp(lerpFactor, body.angleX, -pitch * 0.25f);
        body.angleZ = Mth.lerp(lerpFactor, body.angleZ, -rollAngle);

        // The neck partly counteracts the body's pitch and roll
        neck.angleX = Mth.lerp(lerpFactor, neck.angleX, pitch * 0.15f);
        // The neck's pitch target has the opposite sign to the body's, while its roll target keeps
        // the body's sign at a quarter of its size.
        neck.angleZ = Mth.lerp(lerpFactor, neck.angleZ, -rollAngle * 0.25f);

        solveIKLeg(sc, backLeftHeight, backLeftThigh, backLeftCalf, thighLength, calfLength);
        solveIKLeg(sc, backRightHeight, backRightThigh, backRightCalf, thighLength, calfLength);
        solveIKLeg(sc, frontLeftHeight, frontLeftThigh, frontLeftCalf, thighLength, calfLength);
        solveIKLeg(sc, frontRightHeight, frontRightThigh, frontRightCalf, thighLength, calfLength);
    }

    /**
     * The height becomes pixels at 16 per unit divided by scale, capped at the full leg length.
     * For example, height 0.5 at scale 1 gives 8, below a reach of 12 for lengths 6 and 6, while
     * height 1 gives 16 and is capped to 12. Only the upper end is capped.
     */
    private static void solveIKLeg(float sc, float legHeight, TravelersBoneState thigh, TravelersBoneState calf, float thighLength, float calfLength) {
        float rawTargetDistancePixels = legHeight * 16.0f / sc;
        float maxReach = thighLength + calfLength;

        float lerpFactor = 2.4f / Math.max(1, Minecraft.getInstance().getFps());
        lerpFactor = Math.min(1.0f, lerpFactor);

        // Limits the distance to the leg's full reach
        thigh.offsetY = Mth.lerp(lerpFactor, thigh.offsetY, Math.min(rawTargetDistancePixels, maxReach));
    }

    private static float avg(float a, float b) {
        return (a + b) / 2f;
    }

    private static float getScale(SmartAnimalBase entity) {
        return entity.getScale();
    }

    /**
     * Uses the law of cosines for the angle between the two segments. With lengths 6 and 6,
     * distance 12 gives cosine -1 and an angle of pi (a straight leg), and distance 0 gives cosine
     * 1 and an angle of 0.
     */
    public static float getKneeAngle(float upperLeg, float lowerLeg, float targetDistance) {
        float cosineKnee = (upperLeg * upperLeg + lowerLeg * lowerLeg - targetDistance * targetDistance) / (2 * upperLeg * lowerLeg);
        cosineKnee = clamp(cosineKnee, -1.0f, 1.0f); // Keeps the value inside acos's domain
        return (float) Math.acos(cosineKnee);
    }

    /**
     * Uses the law of cosines at the hip. Lengths 6 and 6 at distance 6 give cosine 0.5, so pi/3.
     * At distance 13 the cosine passes 1, and the clamp turns it into an angle of 0.
     */
    public static float getHipAngle(float upperLeg, float lowerLeg, float targetDistance) {
        float cosineHip = (upperLeg * upperLeg + targetDistance * targetDistance - lowerLeg * lowerLeg) / (2 * upperLeg * targetDistance);
        cosineHip = clamp(cosineHip, -1.0f, 1.0f); // Keeps the value inside acos's domain
        return (float) Math.acos(cosineHip);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
