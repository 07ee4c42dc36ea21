package travelers.client.render.animation.entity.obj;

/**
 * Leg solver for biped animals.
 */
public class TravelersBipedLegSolver extends TravelersLegSolver {
	/**
	 * These indices rely on the constructor's argument order.
	 */
	public final Leg left = legs[0];
	public final Leg right = legs[1];

	/**
	 * Both legs sit forward by the same offset, the left at +side and the right at -side.
	 */
	public TravelersBipedLegSolver(float forward, float side, float range) {
		super(
				new Leg(forward, side, range), // Left
				new Leg(forward, -side, range)); // Right
	}
}
