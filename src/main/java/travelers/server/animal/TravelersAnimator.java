/*
 * Base for per-species animation logic. Subclasses must implement client animation and may
 * override the empty server hook. They can use the movement check and the camera range test that
 * TravelersAnimal applies before client animation.
 */
package travelers.server.animal;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.obj.TravelersMoveAnalysis;

public abstract class TravelersAnimator<T extends SmartAnimalBase> {

    public abstract void animate(T base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager);

    public void animateServer(T base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {}

    public boolean isMoving(TravelersMoveAnalysis moveAnalysis) {
        return moveAnalysis.isMoving();
    }

    /**
     * Returns false when the client has no camera entity; otherwise returns true only for
     * distances strictly under 256 blocks.
     */
    protected static boolean isWithinRange(SmartAnimalBase base) {
        Entity camera = Minecraft.getInstance().cameraEntity;
        if (camera == null) return false;
        return camera.distanceTo(base) < 256F;
    }

}
