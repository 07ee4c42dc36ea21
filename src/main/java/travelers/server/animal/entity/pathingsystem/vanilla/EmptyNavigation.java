/*
 * Gives a mob a navigation that never floats and always reports that its path cannot be updated,
 * with a path finder built on EmptyNodeEvaluator; position queries use the mob's exact
 * coordinates.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EmptyNavigation extends PathNavigation {
    public EmptyNavigation(Mob pMob, Level pLevel) {
        super(pMob, pLevel);
    }

    @Override
    protected @NotNull PathFinder createPathFinder(int pMaxVisitedNodes) {
        return new PathFinder(new EmptyNodeEvaluator(), pMaxVisitedNodes);
    }

    @Override
    protected @NotNull Vec3 getTempMobPos() {
        // Uses the raw entity coordinates, with no snapping to the block or the surface below.
        return new Vec3(mob.getX(), mob.getY(), mob.getZ());
    }

    @Override
    public boolean canFloat() {
        // Stays false no matter what setCanFloat receives, because that setter discards its
        // argument.
        return false;
    }

    @Override
    public void setCanFloat(boolean canSwim){
        // Ignored; this navigation never floats
    }

    @Override
    protected boolean canUpdatePath() {
        return false;
    }
}
