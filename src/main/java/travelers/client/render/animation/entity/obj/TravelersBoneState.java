/*
 * Mutable bone angles and offsets, with previous X and Y angles kept for interpolation.
 */
package travelers.client.render.animation.entity.obj;

public class TravelersBoneState {
    public float angleX;
    public float angleY;
    public float angleZ;
    public float angleXo;
    public float angleYo;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
}
