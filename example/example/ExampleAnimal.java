/*
 * Defines the example mod's land animal on SmartAnimalBase. Construction installs
 * TravelersMoveControl, built from the entity and its TravelersAnimal. The navigation factory
 * returns ground navigation, and canRunInWater reports false.
 */
package example;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;

/**
 * The example mod's walking animal: ground navigation and the library's move control.
 */
public class ExampleAnimal extends SmartAnimalBase {

    public ExampleAnimal(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // This runs after super returns, because the controller takes this entity and getAnimal()
        // as arguments.
        this.setMoveController(new TravelersMoveControl(this, this.getAnimal()));
    }

    @Override
    protected boolean canRunInWater() {
        return false;
    }

    @Override
    protected TravelersPathNavigation createNavigationController(Level level) {
        return new TravelersGroundNavigation(this, level);
    }
}
