package example;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * The example mod's animated animal: a walking animal that can lie down to rest.
 */
public class ExampleStag extends ExampleAnimal {
    /** Whether the stag should lie down; its server animator plays the rest trio from it. */
    public boolean resting;

    public ExampleStag(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }
}
