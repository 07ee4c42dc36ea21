package travelers.client.render.animation.entity.obj;

/**
 * Leg solver for quadruped animals.
 */
public class TravelersQuadrupedLegSolver extends TravelersLegSolver {
	/**
	 * These indices rely on the constructor's argument order.
	 */
	public final Leg backLeft = legs[0];
	public final Leg backRight = legs[1];
	public final Leg frontLeft = legs[2];
	public final Leg frontRight = legs[3];

	/**
	 * A leg's forward offset is its pair's R plus O value; left legs use +side and right legs
	 * -side, and front and back pairs each get their own range.
	 */
	public TravelersQuadrupedLegSolver(float fR, float fO, float bR, float bO, float side, float frontRange, float backRange) {
		super(
				new Leg(bR + bO, side, backRange), // Back left
				new Leg(bR + bO, -side, backRange), // Back right
				new Leg(fR + fO, side, frontRange), // Front left
				new Leg(fR + fO, -side, frontRange)); // Front right
	}
}
