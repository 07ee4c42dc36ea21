// Stand-in for AzureLib (AzBoneSnapshot, a recorded bone state): plain working replacement, not the real code.
package travelers.azurelib.common.model;

/**
 * A copy of a bone's offset, rotation and scale, with flags telling which channels an animation
 * has started to drive.
 */
public class AzBoneSnapshot {
    private float offsetX, offsetY, offsetZ;
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean posAnimInProgress, rotAnimInProgress, scaleAnimInProgress;

    public AzBoneSnapshot(AzBone bone) {
        updateOffset(bone.getPosX(), bone.getPosY(), bone.getPosZ());
        updateRotation(bone.getRotX(), bone.getRotY(), bone.getRotZ());
        updateScale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    public void updateOffset(float x, float y, float z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public void updateRotation(float x, float y, float z) {
        this.rotX = x;
        this.rotY = y;
        this.rotZ = z;
    }

    public void updateScale(float x, float y, float z) {
        this.scaleX = x;
        this.scaleY = y;
        this.scaleZ = z;
    }

    public void startPosAnim() {
        this.posAnimInProgress = true;
    }

    public void startRotAnim() {
        this.rotAnimInProgress = true;
    }

    public void startScaleAnim() {
        this.scaleAnimInProgress = true;
    }

    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public float getOffsetZ() { return offsetZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
}
