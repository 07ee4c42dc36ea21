// Stand-in for AzureLib (RenderUtils, bone matrix helpers and the render clock): plain working replacement, not the real code.
package travelers.azurelib.common.util.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import travelers.azurelib.common.model.AzBone;

/**
 * Bone positions and pivots are in model pixels, 16 to a block.
 */
public final class RenderUtils {

    /**
     * Render time in ticks. The host reads its window clock (20 per second); the stand-in has no
     * window and draws one frame per client tick, so its clock is the client level's game time,
     * which each client tick moves on by one (0 without a client level).
     */
    public static double getCurrentTick() {
        ClientLevel level = Minecraft.getInstance().level;
        return level == null ? 0 : level.getGameTime();
    }

    public static void translateMatrixToBone(PoseStack poseStack, AzBone bone) {
        poseStack.translate(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
    }

    public static void translateToPivotPoint(PoseStack poseStack, AzBone bone) {
        poseStack.translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, AzBone bone) {
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void scaleMatrixForBone(PoseStack poseStack, AzBone bone) {
        poseStack.scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    /**
     * inverse(inputMatrix) * baseMatrix: baseMatrix expressed relative to inputMatrix.
     */
    public static Matrix4f invertAndMultiplyMatrices(Matrix4f baseMatrix, Matrix4f inputMatrix) {
        Matrix4f result = new Matrix4f(inputMatrix);
        result.invert();
        result.mul(baseMatrix);
        return result;
    }

    /**
     * Adds the vector to the matrix's translation, in place, and returns the matrix.
     */
    public static Matrix4f translateMatrix(Matrix4f matrix, Vector3f vector) {
        matrix.m30(matrix.m30() + vector.x);
        matrix.m31(matrix.m31() + vector.y);
        matrix.m32(matrix.m32() + vector.z);
        return matrix;
    }
}
