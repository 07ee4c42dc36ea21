/*
 * Holds one animal's per-bone rotation and offset state, a swing buffer and an optional leg
 * solver. tick updates the solver with the animal's age scale, then runs a subclass hook; the
 * default solver is null, so leg updates happen only when a subclass overrides createLegSolver.
 */
package travelers.client.render.animation.entity;

import java.util.HashMap;
import java.util.Map;

import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersChainBuffer;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimationData {
    public final Map<String, TravelersBoneState> boneMap = new HashMap<>();
    public final TravelersChainBuffer chainBuffer;
    public final TravelersLegSolver legSolver;
    public boolean canFace = true;
    public boolean physicsEnabled = true;

    public TravelersAnimationData() {
        this.chainBuffer = new TravelersChainBuffer(this);
        // createLegSolver runs inside the constructor, so an override executes before any subclass
        // field initializers have run.
        this.legSolver = createLegSolver();
    }

    protected TravelersLegSolver createLegSolver() {
        return null;
    }

    public void tick(SmartAnimalBase base){
        if (this.legSolver != null) {
            this.legSolver.update(base, base.getAgeScale());
        }
        updateAnimatorStatus(base);
    }

    protected void updateAnimatorStatus(SmartAnimalBase base) {}

}
