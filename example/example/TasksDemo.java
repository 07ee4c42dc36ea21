package example;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import travelers.server.animal.TravelersTaskProvider;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.task.TaskGoal;
import travelers.server.animal.entity.task.TaskPriority;
import travelers.server.animal.entity.task.TravelerTaskBase;
import travelers.server.animal.entity.task.TravelerTaskController;

/**
 * The task AI as a mod uses it: the tasker's tasks come from its TravelersTaskProvider and run on
 * the animal's server tick. Flee (MEDIUM, every tick) and Wander (LOW, on the cooldown) want
 * MOVEMENT, Call (DIRECT, every tick) takes MOVEMENT over when called, Sniff has no goal and runs once.
 */
public final class TasksDemo {

    /** The tasker's tasks, registered through the species' task provider. */
    public static final class Tasks extends TravelersTaskProvider<ExampleAnimal> {
        @Override
        public void registerTasks(ExampleAnimal entity, TravelerTaskController tasks, TravelerTaskController combat) {
            tasks.registerTask(new Flee(entity));
            tasks.registerTask(new Wander(entity));
            tasks.registerTask(new Call(entity));
            tasks.registerTask(new Sniff(entity));
        }
    }

    /** Prints when the controller starts and stops it, and the ticks at which it was ticked. */
    abstract static class DemoTask extends TravelerTaskBase {
        final List<Integer> ticked = new ArrayList<>();
        private final boolean everyTick;

        DemoTask(SmartAnimalBase animal, TaskPriority priority, boolean everyTick, TaskGoal... goals) {
            super(animal);
            this.setPriority(priority);
            this.everyTick = everyTick;
            this.getGoals().addAll(List.of(goals));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return this.everyTick;
        }

        @Override
        public void onStart() {
            print("tick " + this.animal.tickCount + ": " + this.getClass().getSimpleName() + " started");
        }

        @Override
        public void tick() {
            this.ticked.add(this.animal.tickCount);
        }

        @Override
        public void onStop() {
            print("tick " + this.animal.tickCount + ": " + this.getClass().getSimpleName() + " stopped, ticked at " + ranges(this.ticked));
            this.ticked.clear();
        }
    }

    static final class Flee extends DemoTask {
        boolean threatened = true;

        Flee(SmartAnimalBase animal) {
            super(animal, TaskPriority.MEDIUM, true, TaskGoal.MOVEMENT);
        }

        @Override
        public boolean shouldRun() {
            return this.threatened;
        }

        @Override
        public boolean canContinueRunning() {
            return true;
        }

        @Override
        public void onStop() {
            super.onStop();
            this.threatened = false;
        }
    }

    static final class Wander extends DemoTask {
        Wander(SmartAnimalBase animal) {
            super(animal, TaskPriority.LOW, false, TaskGoal.MOVEMENT);
        }

        @Override
        public boolean shouldRun() {
            return true;
        }
    }

    static final class Call extends DemoTask {
        boolean called;

        Call(SmartAnimalBase animal) {
            super(animal, TaskPriority.DIRECT, true, TaskGoal.MOVEMENT);
        }

        @Override
        public boolean shouldRun() {
            return this.called;
        }

        @Override
        public void tick() {
            super.tick();
            if (this.ticked.size() == 10) this.called = false;
        }
    }

    static final class Sniff extends DemoTask {
        private boolean sniffed;

        Sniff(SmartAnimalBase animal) {
            super(animal, TaskPriority.RUN_ONCE, false);
        }

        @Override
        public boolean shouldRun() {
            return !this.sniffed;
        }

        @Override
        public void onStop() {
            super.onStop();
            this.sniffed = true;
        }
    }

    public static void run(NeoForgeStart start) {
        for (int x = 200; x <= 210; x++) {
            for (int z = 200; z <= 210; z++) {
                start.level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        ExampleAnimal animal = (ExampleAnimal) ExampleMod.TASKER.getEntityType().get().create(start.level);
        animal.setPos(205.5, 0, 205.5);
        start.level.addFreshEntity(animal);
        TravelerTaskController controller = animal.getTaskController();
        print("tasks from the provider: " + controller.getPossibleTasks().stream().map(TasksDemo::describe).collect(Collectors.joining(", "))
                + "; goal-less: " + controller.getPossibleTasksNoOccupations().stream().map(TasksDemo::describe).collect(Collectors.joining(", ")));
        Flee flee = (Flee) controller.getPossibleTasks().get(0);
        Wander wander = (Wander) controller.getPossibleTasks().get(1);
        Call call = (Call) controller.getPossibleTasks().get(2);

        while (animal.tickCount < 190) {
            start.tick();
            switch (animal.tickCount) {
                case 22, 85 -> print("after tick " + animal.tickCount + ": Flee running " + flee.isRunning() + ", Wander running " + wander.isRunning()
                        + " (ticked at " + ranges(wander.ticked) + "), Call running " + call.isRunning());
                case 30 -> {
                    flee.stop();
                    print("after tick 30: Flee.stop() asked (running " + flee.isRunning() + ")");
                }
                case 70 -> {
                    call.called = true;
                    print("after tick 70: Call wanted");
                }
                case 130 -> {
                    controller.stopTask(TaskGoal.MOVEMENT);
                    flee.threatened = true;
                    print("after tick 130: stopTask(MOVEMENT): Wander shouldStop " + wander.isShouldStop() + ", MOVEMENT occupied for a LOW task "
                            + controller.isGoalOccupied(TaskPriority.LOW, TaskGoal.MOVEMENT) + "; Flee wanted again");
                }
                case 155 -> {
                    flee.stop();
                    print("after tick 155: Flee.stop() asked");
                }
                default -> {
                }
            }
        }
        for (TravelerTaskBase task : List.of(flee, wander, call)) {
            DemoTask demoTask = (DemoTask) task;
            print("after tick " + animal.tickCount + ": " + task.getClass().getSimpleName() + " running " + task.isRunning()
                    + " shouldStop " + task.isShouldStop() + (demoTask.ticked.isEmpty() ? "" : ", ticked since start at " + ranges(demoTask.ticked)));
        }
        animal.discard();
    }

    private static String describe(TravelerTaskBase task) {
        return task.getClass().getSimpleName() + " " + task.getPriority() + " " + task.getGoals()
                + (task.requiresUpdateEveryTick() ? " every tick" : " on the cooldown");
    }

    /** Consecutive ticks as from-to ranges. */
    static String ranges(List<Integer> ticks) {
        if (ticks.isEmpty()) return "none";
        StringBuilder out = new StringBuilder();
        int from = ticks.get(0);
        for (int i = 1; i <= ticks.size(); i++) {
            if (i < ticks.size() && ticks.get(i) == ticks.get(i - 1) + 1) continue;
            int to = ticks.get(i - 1);
            out.append(out.isEmpty() ? "" : ",").append(from == to ? "" + from : from + "-" + to);
            if (i < ticks.size()) from = ticks.get(i);
        }
        return out.toString();
    }

    private static void print(String line) {
        System.out.println("[TasksDemo] " + line);
    }
}
