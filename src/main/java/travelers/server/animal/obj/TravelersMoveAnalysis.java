/*
 * Decides whether an animal is moving horizontally from its X and Z change between consecutive
 * update calls, ignoring height. Each speed goes into a ring buffer of smoothing entries. The
 * buffer's average is compared with a threshold, and isMoving flips only after that comparison
 * disagrees with it on five updates in a row.
 */
package travelers.server.animal.obj;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersMoveAnalysis {
	
	private final SmartAnimalBase animal;

	private double lastX;
	private double lastZ;

	private final double[] speedHistory;
	private int index = 0;
	private int count = 0;

	private static final double MOVE_THRESHOLD = 0.02;
	private static final double NOISE_EPSILON = 0.01;
	private static final int STABLE_TICKS = 5;

	private final int smoothing;

	private boolean isMoving = false;
	private int stableCounter = 0;

	/**
	 * A move analysis.
	 */
	public TravelersMoveAnalysis(SmartAnimalBase smartAnimalBase, int smoothingTicks) {
		this.animal = smartAnimalBase;
		this.lastX = this.animal.getX();
		this.lastZ = this.animal.getZ();

		// Clamped to at least one so the buffer is never empty and the modulo in update never
		// divides by zero.
		this.smoothing = Math.max(1, smoothingTicks);
		this.speedHistory = new double[this.smoothing];
	}

	public void update() {
		double x = this.animal.getX();
		double z = this.animal.getZ();

		double dx = x - this.lastX;
		double dz = z - this.lastZ;

		// Each axis is filtered separately: dx 0.005 and dz 0.03 give a speed of 0.03.
		if (Math.abs(dx) < NOISE_EPSILON) dx = 0;
		if (Math.abs(dz) < NOISE_EPSILON) dz = 0;

		double speed = Math.sqrt(dx * dx + dz * dz);

		this.speedHistory[this.index] = speed;
		this.index = (this.index + 1) % this.smoothing;
		// count stops at smoothing, so the average covers only written slots until the buffer
		// fills; with smoothing 3, two updates average slots 0 and 1.
		if (this.count < this.smoothing) this.count++;

		this.lastX = x;
		this.lastZ = z;

		double avgSpeed = this.getAverageSpeed();

		boolean movingNow = avgSpeed > MOVE_THRESHOLD;

		// A single agreeing update resets the counter, so brief flickers never change the state.
		if (movingNow != this.isMoving) {
			this.stableCounter++;
			if (this.stableCounter >= STABLE_TICKS) {
				this.isMoving = movingNow;
				this.stableCounter = 0;
			}
		} else {
			this.stableCounter = 0;
		}
	}

	public double getAverageSpeed() {
		double sum = 0;
		// Before the first update count is zero, and the result is NaN.
		for (int i = 0; i < this.count; i++) sum += this.speedHistory[i];
		return sum / this.count;
	}

	public SmartAnimalBase getAnimal() {
		return this.animal;
	}

	public double getLastX() {
		return this.lastX;
	}

	public double getLastZ() {
		return this.lastZ;
	}

	public double[] getSpeedHistory() {
		return this.speedHistory;
	}

	public int getIndex() {
		return this.index;
	}

	public int getCount() {
		return this.count;
	}

	public int getSmoothing() {
		return this.smoothing;
	}

	public boolean isMoving() {
		return this.isMoving;
	}

	public int getStableCounter() {
		return this.stableCounter;
	}
}
