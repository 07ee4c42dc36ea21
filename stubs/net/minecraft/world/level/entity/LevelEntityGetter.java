// Stand-in for Minecraft (LevelEntityGetter, a world's entity lookup): plain working replacement, not the real code.
package net.minecraft.world.level.entity;

import java.util.function.Consumer;

import net.minecraft.util.AbortableIterationConsumer;
import net.minecraft.world.phys.AABB;

public interface LevelEntityGetter<T> {

    /**
     * Visits the entities whose box intersects the given box.
     */
    void get(AABB box, Consumer<T> output);

    /**
     * Visits the entities of the tested type whose box intersects the given box, until the visitor
     * aborts.
     */
    <U extends T> void get(EntityTypeTest<T, U> test, AABB box, AbortableIterationConsumer<U> output);
}
