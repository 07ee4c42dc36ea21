/*
 * Estimates how far the ground lies below or above each foot of an animal so legs can be offset to
 * the terrain. The entity's yaw becomes a side step and a forward step, both scaled. Every leg is
 * placed from the entity position with these steps, then probes blocks downward. Each leg clamps
 * its result to its range and keeps the previous value so it can be blended between ticks.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Tracks the terrain height below each of the given legs.
 */
public class TravelersLegSolver {
	/**
	 * Legs are solved in array order; subclasses read them by index, so the constructor order
	 * matters.
	 */
	public final Leg[] legs;

	public TravelersLegSolver(Leg... legs) {
		this.legs = legs;
	}

	public final void update(SmartAnimalBase entity, float scale) {
		update(entity, entity.getYRot(), scale);
	}

	public final void update(SmartAnimalBase entity, float yaw, float scale) {
		double yawRad = Math.toRadians(yaw);
		// The side axis is (cos yaw, sin yaw) and forward is that axis turned by 90 degrees, (-sin
		// yaw, cos yaw); at yaw 0, side points along +X and forward along +Z.
		double sideX = Math.cos(yawRad) * scale;
		double sideZ = Math.sin(yawRad) * scale;
		double forwardX = Math.cos(yawRad + Math.PI / 2) * scale;
		double forwardZ = Math.sin(yawRad + Math.PI / 2) * scale;

		double posX = entity.position().x;
		double posY = entity.position().y;
		double posZ = entity.position().z;

		for (Leg leg : legs) {
			leg.update(entity, posX, posY, posZ, sideX, sideZ, forwardX, forwardZ, scale);
		}
	}

	public static class Leg {
		public final float forward;
		public final float side;
		private final float range;

		private float height;
		private float prevHeight;

		public Leg(float forward, float side, float range) {
			this.forward = forward;
			this.side = side;
			this.range = range;
		}

		/**
		 * tickDelta 0 gives the height from the update before last, and 1 gives the latest.
		 */
		public final float getHeight(float tickDelta) {
			return Mth.lerp(tickDelta, prevHeight, height);
		}

		public void update(SmartAnimalBase entity, double posX, double posY, double posZ, double sideX, double sideZ,
				double forwardX, double forwardZ, float scale) {
			// Shifted before recomputing so getHeight blends across exactly one update.
			prevHeight = height;

			double legX = posX + sideX * side + forwardX * forward;
			double legZ = posZ + sideZ * side + forwardZ * forward;
			double legY = posY;

			float height = this.settle(entity, legX, legY, legZ, this.height, scale);
			// With range 0.5 and scale 2, the result stays within -1 to 1.
			this.height = Math.clamp(height, -range * scale, range * scale);
		}

		private float settle(SmartAnimalBase entity, double x, double y, double z, float currentHeight, float scale) {
			Level world = entity.level();
			BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();
			mutPos.set(x, y, z);

			// Positive results mean the ground is below the foot and negative results mean it is
			// above. Example: a foot at y 64.25 over air with a full block at 63 first gets about
			// 1, so block 63 is probed, giving 0 + 0.25 = 0.25; over a slab topped at 0.5 it gives
			// 0.5 - 0.75 = -0.25.
			double fractional = y - Math.floor(y);
			float offset = getSurfaceOffset(entity, world, mutPos);
			if (offset >= 0.999) {
				mutPos.setY(mutPos.getY() - 1);
				offset = getSurfaceOffset(entity, world, mutPos) + (float) fractional;
			} else {
				offset -= (1 - (float) fractional);
			}

			// While airborne, legs get no terrain offset.
			if (entity.onGround()) {
				return offset;
			} else {
				return 0;
			}
		}

		private float getSurfaceOffset(SmartAnimalBase entity, Level world, BlockPos pos) {
			BlockPos.MutableBlockPos mutable = pos.mutable();

			// Probes a third of the entity's height in blocks, rounded down, but at least one:
			// height 2 gives 1 and height 7 gives 2.
			int iter = (int) Math.floor(entity.getBbHeight() / 3.f);
			if (iter < 1)
				iter = 1;

			float offset = 0f;
			for (int k = 0; k < iter; k++) {
				BlockPos bPos = mutable.below(k);
				BlockState state = world.getBlockState(bPos);
				VoxelShape shape = state.getCollisionShape(world, bPos);
				// An empty shape adds a whole block and keeps descending. The first solid shape
				// adds the gap below the block top and stops the probe, so a full block adds 0. If
				// every probed block is empty, the result equals iter.
				if (shape.isEmpty()) {
					offset += 1;
				} else {
					offset += (1 - (float) shape.max(Direction.Axis.Y));
					break;
				}
			}
			return offset;
		}
	}
}
