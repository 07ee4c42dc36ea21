/*
 * Base for per-species task setup: implementations add tasks for the entity to the given normal
 * and combat task controllers.
 */
package travelers.server.animal;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.task.TravelerTaskController;

public abstract class TravelersTaskProvider<T extends SmartAnimalBase> {

    public abstract void registerTasks(T entity, TravelerTaskController tasks, TravelerTaskController combat);

}
