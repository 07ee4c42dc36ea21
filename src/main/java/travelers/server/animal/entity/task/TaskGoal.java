/*
 * Lists the five kinds of goal a task can be tagged with.
 */
package travelers.server.animal.entity.task;

public enum TaskGoal {
    METABOLISM,
    MOVEMENT,
    IDLE,
    ATTACK,
    MISC;
}
