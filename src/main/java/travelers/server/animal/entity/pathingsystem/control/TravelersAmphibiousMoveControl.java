/*
 * Drives an amphibious animal, using the swim steering of the parent class while in water and the
 * base ground handlers for strafing, moving and jumping on land. The current operation chosen by
 * the base class's setters decides which ground handler runs.
 */
package travelers.server.animal.entity.pathingsystem.control;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAmphibiousMoveControl extends TravelersSmoothSwimMoveControl {

    /**
     * Passes forceFloat as true, so every submerged tick adds a small upward push; the int turn
     * limits widen to the parent's float fields.
     */
    public TravelersAmphibiousMoveControl(SmartAnimalBase pMob, int pMaxTurnX, int pMaxTurnY, float pInWaterSpeedModifier, float pOutsideWaterSpeedModifier) {
        super(pMob, pMaxTurnX, pMaxTurnY, pInWaterSpeedModifier, pOutsideWaterSpeedModifier, true);
    }

    @Override
    public void tick() {
        // When isInWater holds, the swim logic runs. Otherwise the ground operations are
        // dispatched here directly, bypassing the parent's non-amphibian check.
        if (this.mob.isInWater()) {
            super.tick();
            return;
        }
        switch (operation) {
            case STRAFE:
                handleStrafing();
                break;
            case MOVE_TO:
                handleMoveTo();
                break;
            case JUMPING:
                handleJumping();
                break;
            // WAIT (or any other value) only zeroes forward input and leaves sideways and vertical
            // input as they were.
            default:
                this.mob.setZza(0.0F);
                break;
        }
    }

}
