package travelers.server.animal.entity.task;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Assigns goals to tasks and drives their lifecycle. Tasks that do not update every tick are only
 * evaluated when taskCooldown reaches 0. After the initial 20, that happens once every 21 calls.
 */
public class TravelerTaskController {

    /**
     * The random.
     */
    private static final Random random = new Random();
    /**
     * A list with all the goals, this is precached.
     */
    private static final TaskGoal[] ALL_GOALS = TaskGoal.values();
    /**
     * A list with the tasks occupied. The value can be null!
     */
    private final HashMap<TaskGoal, TravelerTaskBase> taskOccupations;
    /**
     * A List with the tasks that should be checked. NOTE: If one of the goals is in the list, the goal should have this to be registered
     */
    private final ArrayList<TravelerTaskBase> possibleTasks;
    /**
     * A List with the tasks ( without a goal ) that should be checked.
     */
    private final ArrayList<TravelerTaskBase> possibleTasksNoOccupations;
    /**
     * The cooldown between two checks.
     */
    private int taskCooldown;

    public TravelerTaskController() {
        this.taskOccupations = new HashMap<>(); //A List with the tasks occupied. The value can be null!
        this.possibleTasks = new ArrayList<>(); //A List with the tasks that should be checked. NOTE: If one of the goals is in the list, the goal should have this to be registered
        this.possibleTasksNoOccupations = new ArrayList<>();
        this.taskCooldown = 20; //The cooldown between two checks.
    }

    public void tickController() {

        // Keeps the wait between evaluations at no more than 40 calls.
        if (this.taskCooldown > 40) {
            this.taskCooldown = 40;
        }

        // A task holding several goals appears once here, so it is ticked at most once per call.
        Set<TravelerTaskBase> tasks = new HashSet<>();

        for (TaskGoal goal : ALL_GOALS) {
            TravelerTaskBase task = this.taskOccupations.get(goal);
            if (task != null) tasks.add(task);
        }
        // Running tasks that lost their goals to another task or to stopTask are still evaluated.
        for (TravelerTaskBase task : this.possibleTasks) {
            if (task.isRunning()) tasks.add(task);
        }

        for (TravelerTaskBase task : tasks) {
            if (task == null) continue;
            // An evaluation either starts an idle task or ticks a running one, never both in the
            // same call.
            if (task.requiresUpdateEveryTick() || this.taskCooldown == 0) {
                if (!task.isRunning() && task.shouldRun()) {
                    task.onStart();
                    //Set the job.
                    task.run();
                } else if (task.isRunning()) {
                    // RUN_ONCE tasks end on the first evaluation after they start, and tasks asked
                    // to stop end here too.
                    if (task.canContinueRunning() && task.getPriority() != TaskPriority.RUN_ONCE && !task.isShouldStop()) {
                        task.tick();
                    } else {
                        task.actuallyStop();
                        this.clearOccupation(task); //Clear from the tasks.
                    }
                }
            }
        }

        // Goal-less tasks hold no occupation and are evaluated directly from the registered list.
        for (TravelerTaskBase task : this.possibleTasksNoOccupations) {
            if (task.requiresUpdateEveryTick() || this.taskCooldown == 0) {
                if (task.shouldRun() && !task.isRunning()) {
                    task.onStart();
                    //Set the job.
                    task.run();
                } else if (task.isRunning()) {
                    if (task.canContinueRunning() && task.getPriority() != TaskPriority.RUN_ONCE && !task.isShouldStop()) {
                        task.tick();
                    } else {
                        task.actuallyStop();
                    }
                }
            }
        }

        //Only assign tasks once the cooldown has run out.
        if (this.taskCooldown > 0) {
            // Skips assignment only; the ticking above still ran for every-tick tasks.
            this.taskCooldown--;
            return;
        }

        //Do not assign if there are no tasks.
        if (this.possibleTasks.isEmpty() && this.possibleTasksNoOccupations.isEmpty()) return;

        //Check every task:
        for (TravelerTaskBase task : this.possibleTasks) {

            // A task that wins a goal here is started on a later evaluation, by the loop above,
            // and only if shouldRun still holds.
            TaskPriority priority = task.getPriority();

            if (task.shouldRun()) {
                for (TaskGoal goal : task.getGoals()) {
                    this.setGoalOccupied(priority, goal, task);
                }
            }
        }

        // Example: a cooldown of 0 becomes 20, so the next assignment happens 21 calls later.
        this.taskCooldown += 20;
    }

    private void clearOccupation(TravelerTaskBase taskBase) {
        for (TaskGoal goal : taskBase.getGoals()) {
            TravelerTaskBase task = this.taskOccupations.get(goal);
            if (task == taskBase) {
                this.taskOccupations.remove(goal);
            }
        }
    }

    /**
     * Checks if the goal is occupied.
     *
     * @param priority the priority
     * @param goal     the goal
     */
    public boolean isGoalOccupied(TaskPriority priority, TaskGoal goal) {
        // DIRECT never sees a goal as occupied.
        if (priority == TaskPriority.DIRECT) return false;
        TravelerTaskBase taskOccupation = this.taskOccupations.get(goal);
        if (taskOccupation != null) {
            return !TaskPriority.compare(taskOccupation.getPriority(), priority);
        }
        return false;
    }

    /**
     * If the goal is found free or if this task has more priority it will be set to the goal.
     *
     * @param priority the priority from the lowest to the highest
     * @param goal     the goal
     * @return whether the job was successful or not.
     */
    public boolean setGoalOccupied(TaskPriority priority, TaskGoal goal, TravelerTaskBase base) {
        // NONE never claims a goal; DIRECT takes it over unconditionally.
        if (priority == TaskPriority.NONE) return false;
        if (priority == TaskPriority.DIRECT) {
            this.taskOccupations.put(goal, base);
            return true;
        } else {
            TravelerTaskBase taskOccupation = this.taskOccupations.get(goal);
            // A task claiming a goal it already holds simply keeps it.
            if (taskOccupation != null && taskOccupation != base) {
                int currentPriorityValue = taskOccupation.getPriority().ordinal();
                int newPriorityValue = priority.ordinal();

                // An occupant at MEDIUM or above keeps the goal against any request that is not
                // DIRECT.
                if (taskOccupation.getPriority().ordinal() >= TaskPriority.MEDIUM.ordinal()) {
                    return false;
                }

                // Below MEDIUM, an occupant that may still run is only displaced if it allows
                // interruption.
                if (taskOccupation.canContinueRunning() && !taskOccupation.canInterrupt()) {
                    return false;
                }

                // Higher priority always replaces the occupant; lower priority replaces it with
                // chance 0.4, equal priority with chance 0.6.
                boolean shouldReplace = false;
                if (newPriorityValue > currentPriorityValue) {
                    shouldReplace = true;
                } else if (newPriorityValue < currentPriorityValue) {
                    shouldReplace = random.nextDouble() < 0.4;
                } else {
                    shouldReplace = random.nextDouble() < 0.6;
                }
                if (shouldReplace) {
                    // A running displaced task is only flagged to stop, while the goal passes to the
                    // new task at once; one not yet started is not flagged, so it can start later.
                    if (taskOccupation.isRunning()) taskOccupation.stop();
                    this.taskOccupations.put(goal, base);
                    return true;
                }

            } else {
                this.taskOccupations.put(goal, base);
                return true;
            }
        }
        return false;
    }

    public void registerTask(TravelerTaskBase taskBase) {
        // The list is chosen once, at registration; goals added later do not move the task between
        // lists.
        if (taskBase.getGoals().isEmpty()) {
            this.possibleTasksNoOccupations.add(taskBase);
        } else {
            this.possibleTasks.add(taskBase);
        }
    }

    public void stopTask(TaskGoal taskGoal) {
        TravelerTaskBase task = this.taskOccupations.get(taskGoal);
        if (task != null) {
            task.stop();
            this.clearOccupation(task);
        }
    }

    public ImmutableList<TravelerTaskBase> getPossibleTasksNoOccupations() {
        // Returns copies, so callers cannot change the registered lists.
        return ImmutableList.copyOf(this.possibleTasksNoOccupations);
    }

    public ImmutableList<TravelerTaskBase> getPossibleTasks() {
        return ImmutableList.copyOf(this.possibleTasks);
    }
}
