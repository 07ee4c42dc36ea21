/*
 * Ranks task priorities by declaration order, lowest RUN_ONCE to highest CONSTANT, so reordering
 * constants changes compare.
 */
package travelers.server.animal.entity.task;

public enum TaskPriority {
    RUN_ONCE,
    NONE,
    VERY_LOW,
    LOW,
    MEDIUM_LOW,
    MEDIUM,
    MEDIUM_HIGH,
    HIGH,
    VERY_HIGH,
    DIRECT,
    CONSTANT
    ;

    /**
     * True only for a strictly higher rank: MEDIUM to HIGH gives true, HIGH to HIGH false.
     */
    public static boolean compare(TaskPriority oldPriority, TaskPriority newPriority) {
        if(newPriority.ordinal() > oldPriority.ordinal()) {
            return true;
        }

        return false;
    }
}
