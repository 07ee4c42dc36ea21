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
        Set<TravelerTaskBase> goals = new HashSet<>();

        for (TaskGoal value : ALL_GOALS) {
            TravelerTaskBase goal = this.taskOccupations.get(value);
            if (goal != null) goals.add(goal);
        }
        // Running tasks that lost their goals to another task or to stopTask are still evaluated.
        for (TravelerTaskBase task : this.possibleTasks) {
            if (task.isRunning()) goals.add(task);
        }

        for (TravelerTaskBase goal : goals) {
            if (goal == null) continue;
            // An evaluation either starts an idle task or ticks a running one, never both in the
            // same call.
            if (goal.requiresUpdateEveryTick() || this.taskCooldown == 0) {
                if (!goal.isRunning() && goal.shouldRun()) {
                    goal.onStart();
                    //Set the job.
                    goal.run();
                } else if (goal.isRunning()) {
                    // RUN_ONCE tasks end on the first evaluation after they start, and tasks asked
                    // to stop end here too.
                    if (goal.canContinueRunning() && goal.getPriority() != TaskPriority.RUN_ONCE && !goal.isShouldStop()) {
                        goal.tick();
                    } else {
                        goal.actuallyStop();
                        this.clearOccupation(goal); //Clear from the tasks.
                    }
                }
            }
        }

        // Goal-less tasks hold no occupation and are evaluated directly from the registered list.
        for (TravelerTaskBase actualGoal : this.possibleTasksNoOccupations) {
            if (actualGoal.requiresUpdateEveryTick() || this.taskCooldown == 0) {
                if (actualGoal.shouldRun() && !actualGoal.isRunning()) {
                    actualGoal.onStart();
                    //Set the job.
                    actualGoal.run();
                } else if (actualGoal.isRunning()) {
                    if (actualGoal.canContinueRunning() && actualGoal.getPriority() != TaskPriority.RUN_ONCE && !actualGoal.isShouldStop()) {
                        actualGoal.tick();
                    } else {
                        actualGoal.actuallyStop();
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
        for (TravelerTaskBase jsTaskBase : this.possibleTasks) {

            // A task that wins a goal here is started on a later evaluation, by the loop above,
            // and only if shouldRun still holds.
            TaskPriority priority = jsTaskBase.getPriority();

            if (jsTaskBase.shouldRun()) {
                for (TaskGoal goal : jsTaskBase.getGoals()) {
                    this.setGoalOccupied(priority, goal, jsTaskBase);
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
        TravelerTaskBase goal = this.taskOccupations.get(taskGoal);
        if (goal != null) {
            goal.stop();
            this.clearOccupation(goal);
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
