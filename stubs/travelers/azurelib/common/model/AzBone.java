// Stand-in for AzureLib (AzBone, a named model bone): plain working replacement, not the real code.
package travelers.azurelib.common.model;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3d;

import travelers.azurelib.core.animatable.model.CoreGeoBone;

/**
 * A bone with a pivot, rotation (radians), position (model pixels) and scale, its children, the
 * marks telling which channels an animation changed this frame, and the matrices the renderer
 * records once something asks for the bone's world position.
 */
public class AzBone implements CoreGeoBone {
    private final String name;
    private final List<AzBone> children = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean positionChanged, rotationChanged, scaleChanged;
    private boolean trackingMatrices;
    private final Matrix4f modelSpaceMatrix = new Matrix4f();
    private final Matrix4f localSpaceMatrix = new Matrix4f();
    private final Matrix4f worldSpaceMatrix = new Matrix4f();
    private AzBoneSnapshot initialSnapshot;

    public AzBone(AzBone parent, String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
    }

    public String getName() {
        return name;
    }

    public List<AzBone> getChildBones() {
        return children;
    }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }

    @Override
    public float getRotX() { return rotX; }
    @Override
    public float getRotY() { return rotY; }
    @Override
    public float getRotZ() { return rotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }

    public void setRotX(float v) { this.rotX = v; }
    public void setRotY(float v) { this.rotY = v; }
    public void setRotZ(float v) { this.rotZ = v; }
    public void setPosX(float v) { this.posX = v; }
    public void setPosY(float v) { this.posY = v; }
    public void setPosZ(float v) { this.posZ = v; }
    public void setScaleX(float v) { this.scaleX = v; }
    public void setScaleY(float v) { this.scaleY = v; }
    public void setScaleZ(float v) { this.scaleZ = v; }

    /**
     * Records the bone's current values as its bind pose; the model does this once after loading.
     */
    public void saveInitialSnapshot() {
        this.initialSnapshot = new AzBoneSnapshot(this);
    }

    public AzBoneSnapshot getInitialAzSnapshot() {
        return initialSnapshot;
    }

    public boolean hasPositionChanged() { return positionChanged; }
    public boolean hasRotationChanged() { return rotationChanged; }
    public boolean hasScaleChanged() { return scaleChanged; }
    public void markPositionAsChanged() { this.positionChanged = true; }
    public void markRotationAsChanged() { this.rotationChanged = true; }
    public void markScaleAsChanged() { this.scaleChanged = true; }

    public void resetStateChanges() {
        this.positionChanged = false;
        this.rotationChanged = false;
        this.scaleChanged = false;
    }

    public boolean isTrackingMatrices() {
        return trackingMatrices;
    }

    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    public void setModelSpaceMatrix(Matrix4f matrix) {
        this.modelSpaceMatrix.set(matrix);
    }

    public void setLocalSpaceMatrix(Matrix4f matrix) {
        this.localSpaceMatrix.set(matrix);
    }

    public void setWorldSpaceMatrix(Matrix4f matrix) {
        this.worldSpaceMatrix.set(matrix);
    }

    public Matrix4f getModelSpaceMatrix() {
        setTrackingMatrices(true);
        return modelSpaceMatrix;
    }

    public Matrix4f getWorldSpaceMatrix() {
        setTrackingMatrices(true);
        return worldSpaceMatrix;
    }

    /**
     * The translation of the last recorded world matrix. Asking turns tracking on, so the value
     * is filled from the next rendered frame on.
     */
    public Vector3d getWorldPosition() {
        org.joml.Vector3f t = getWorldSpaceMatrix().getTranslation(new org.joml.Vector3f());
        return new Vector3d(t.x, t.y, t.z);
    }
}
