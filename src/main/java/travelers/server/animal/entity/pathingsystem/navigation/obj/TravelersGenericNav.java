/*
 * Decides whether a mob is close enough to its path's next node to move on to the one after it, by
 * comparing the mob's offset from that node against horizontal and vertical limits derived from
 * its width, step height and jump height.
 */
package travelers.server.animal.entity.pathingsystem.navigation.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;

public class TravelersGenericNav {
    public static boolean shouldTargetNextNodeInDirection(TravelersPath genericPath, SmartAnimalBase mob, Vec3 tempPos) {
        if (genericPath == null) return false;

        int nextNodeIndex = genericPath.getNextNodeIndex();
        if (nextNodeIndex >= genericPath.getNodeCount()) return false;

        BlockPos nodeBlockPos = genericPath.getNodePos(nextNodeIndex);
        // The target point is the horizontal centre of the node's block, at the block's floor
        // level.
        Vec3 nodePos = new Vec3(nodeBlockPos.getX() + 0.5D, nodeBlockPos.getY(), nodeBlockPos.getZ() + 0.5D);
        Vec3 pos = mob.position();

        double dx = nodePos.x - pos.x;
        double dz = nodePos.z - pos.z;
        double dy = nodePos.y - pos.y;

        // This is the squared distance, so it is compared against the squared threshold below.
        double horizontalDistance = dx * dx + dz * dz;

        // A mob 0.6 wide has half-width 0.3, so the limit stays at 1; a mob 3 wide gets 1.5.
        double xzThreshold = Math.max(1f, (double)(mob.getBbWidth() / 2));

        if (Math.abs(dy) > mob.maxUpStep()) {
            // For a 3-wide mob facing a height gap larger than its step, the limit grows from 1.5
            // to 2.0.
            xzThreshold = Math.max(xzThreshold, mob.getBbWidth() / 2 + 0.5D);
        }

        // In water the whole body height is allowed; going down allows jump height plus one; going
        // up allows step height plus one.
        double yThreshold;
        if (mob.isInWater()) {
            yThreshold = mob.getBbHeight();
        } else if (dy < 0d) {
            yThreshold = mob.jumpHeight() + 1.0D;
        } else {
            yThreshold = mob.maxUpStep() + 1f;
        }

        return horizontalDistance <= xzThreshold * xzThreshold && Math.abs(dy) <= yThreshold;
    }
}
