package travelers.server.animal.entity.task;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.world.level.Level;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * A task is driven by TravelerTaskController, which calls onStart and run together, tick while the
 * task runs, and actuallyStop when it ends. Goals must be added before the task is registered,
 * because the controller sorts it by whether getGoals is empty at that moment.
 */
public abstract class TravelerTaskBase {

    /**
     * Random.
     */
    protected final Random random;
    /**
     * The animal.
     */
    protected final SmartAnimalBase animal;
    /**
     * The level.
     */
    protected final Level level;
    /**
     * The goals.
     */
    private final Set<TaskGoal> goals = new HashSet<>();
    /**
     * The cooldown.
     */
    protected int checkCooldown;
    /**
     * Checks if is running.
     */
    private boolean isRunning;
    /**
     * Tasks that should stop.
     */
    private boolean shouldStop;
    /**
     * A priority to decide on a non-final task.
     */
    private TaskPriority priority = TaskPriority.LOW;

    public TravelerTaskBase(SmartAnimalBase baseAnimal) {
        this.animal = baseAnimal;
        this.level = this.animal.level();
        this.random = new Random();
    }

    /**
     * Gets the priority.
     *
     * @return the priority
     */
    public TaskPriority getPriority() {
        return this.priority;
    }

    /**
     * When the task starts.
     */
    public abstract void onStart();

    /**
     * Tick the current task.
     */
    public abstract void tick();

    /**
     * When the task stops.
     */
    public abstract void onStop();

    /**
     * Perform internal start.
     */
    public final void run() {
        // Only sets the flag; the controller calls onStart just before this.
        this.isRunning = true;
    }

    /**
     * Stop the task. NOTE: The lifecycle task may not stop directly when this function is called.
     */
    public final void stop() {
        // Only marks the task; the controller calls actuallyStop the next time it evaluates it.
        this.shouldStop = true;
    }

    /**
     * If this allowed to be interrupted by another task.
     *
     * @return true, if successful
     */
    public boolean canInterrupt() {
        return false;
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    /**
     * Internal Stop method.
     */
    public final void actuallyStop() {
        // onStop runs while isRunning is still true; both flags are cleared last so the task can
        // start again.
        this.onStop();
        this.cleanUp();
        this.isRunning = false;
        this.shouldStop = false;
    }

    public void cleanUp() {
    }

    /**
     * To start.
     *
     * @return true, if successful
     */
    public boolean shouldRun() {
        // With this default, a subclass that does not override it never starts.
        return false;
    }

    /**
     * By default a task keeps running exactly as long as it would be allowed to start.
     */
    public boolean canContinueRunning() {
        return this.shouldRun();
    }

    public Set<TaskGoal> getGoals() {
        // The live set is returned, so goals are added to it directly.
        return this.goals;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public boolean isShouldStop() {
        return this.shouldStop;
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }
}
