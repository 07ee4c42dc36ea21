/*
 * Checks how a species' task controller starts, ticks, stops and hands over goals while its animal
 * ticks in a dedicated server started once for the class. TestMod registers a species whose
 * provider adds two tasks, and the other tests register Probe tasks on a freshly spawned animal.
 * Each test advances the server with tickTo and then reads the probes' event logs and the
 * controller's goal claims. The wants, interruptible and everyTick flags on a probe feed its
 * shouldRun, canInterrupt and requiresUpdateEveryTick answers, so a test steers a task by flipping
 * them between ticks.
 */
package travelers.server.animal.entity.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.TravelersTaskProvider;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;

/** The task controller as SmartAnimalBase ticks it: every animal here ticks in the started server level. */
class TravelerTaskControllerTest {
    /**
     * Shared by every test and set once in boot; the spawn and tick helpers both go through it.
     */
    private static NeoForgeStart start;
    /**
     * Assigned in the TestMod constructor, which runs while boot loads the mods, so it can only be
     * read after boot.
     */
    private static TravelersAnimal<ExampleAnimal> TASKER;
    /**
     * Set by spawn and discarded after each test, so every test has to call spawn before anything
     * touches the animal.
     */
    private ExampleAnimal animal;

    /** An animal whose species' task provider registers a MOVEMENT task and a goal-less one on the cooldown. */
    @Mod("testmod")
    public static class TestMod {
        public TestMod() {
            TASKER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("tasker", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 1.4))));
            // The provider is given a second controller, named combat, as well, but fills only
            // tasks. The first test expects one entry in getPossibleTasks and one in
            // getPossibleTasksNoOccupations, so the MOVEMENT task and the goal-less one end up in
            // different lists.
            TASKER.setTaskProvider(new TravelersTaskProvider<>() {
                @Override
                public void registerTasks(ExampleAnimal entity, TravelerTaskController tasks, TravelerTaskController combat) {
                    tasks.registerTask(new Probe(entity, TaskPriority.MEDIUM, TaskGoal.MOVEMENT));
                    Probe once = new Probe(entity, TaskPriority.RUN_ONCE);
                    // A goal-less task with everyTick off runs on the cooldown; in the cooldown
                    // test such a task starts at tick 21.
                    once.everyTick = false;
                    tasks.registerTask(once);
                }
            });
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        // Loads the Travelers main class, the example mod and TestMod together, so TASKER and
        // ExampleMod.DEER are both registered before any test spawns.
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class, TestMod.class);
    }

    @AfterEach
    void discard() {
        // Removing the animal keeps one test's probes from ticking during the next test's server
        // ticks.
        this.animal.discard();
    }

    /** Records the controller's calls as start@N, tick@N and stop@N at the animal's tick N. */
    static final class Probe extends TravelerTaskBase {
        /**
         * With its defaults a probe wants to run, refuses interruption and is updated on every
         * call.
         */
        boolean wants = true;
        boolean interruptible;
        boolean everyTick = true;
        final List<String> events = new ArrayList<>();

        Probe(SmartAnimalBase animal, TaskPriority priority, TaskGoal... goals) {
            super(animal);
            this.setPriority(priority);
            // Passing no goals leaves the task goal-less, which is how the goal-less probes are
            // made.
            this.getGoals().addAll(List.of(goals));
        }

        /**
         * The logged number is the animal's own tickCount, not the server's, so the tick values in
         * the assertions count from the animal's spawn.
         */
        @Override public void onStart() { this.events.add("start@" + this.animal.tickCount); }
        @Override public void tick() { this.events.add("tick@" + this.animal.tickCount); }
        @Override public void onStop() { this.events.add("stop@" + this.animal.tickCount); }
        @Override public boolean shouldRun() { return this.wants; }
        @Override public boolean canInterrupt() { return this.interruptible; }
        @Override public boolean requiresUpdateEveryTick() { return this.everyTick; }
    }

    private ExampleAnimal spawn(EntityType<?> type) {
        // The cast holds because both spawned types, TASKER and DEER, are built from
        // ExampleAnimal.
        this.animal = (ExampleAnimal) type.create(start.level);
        start.level.addFreshEntity(this.animal);
        return this.animal;
    }

    /**
     * Registers on the controller of the current animal, so it has to come after spawn.
     */
    private Probe probe(TaskPriority priority, TaskGoal... goals) {
        Probe probe = new Probe(this.animal, priority, goals);
        this.animal.getTaskController().registerTask(probe);
        return probe;
    }

    /**
     * Ticks the whole server until the animal's count reaches tick; if the count is already at or
     * past tick, nothing is ticked.
     */
    private void tickTo(int tick) {
        while (this.animal.tickCount < tick) start.tick();
    }

    @Test
    void providerTasksRunOnTheAnimalsServerTick() {
        TravelerTaskController controller = this.spawn(TASKER.getEntityType().get()).getTaskController();
        assertEquals(1, controller.getPossibleTasks().size());
        assertEquals(1, controller.getPossibleTasksNoOccupations().size());
        // At tick 22 both tasks are running: the goal-less cooldown task started at 21 and the
        // MOVEMENT task at 22.
        this.tickTo(22);
        assertTrue(controller.getPossibleTasksNoOccupations().get(0).isRunning());
        assertTrue(controller.getPossibleTasks().get(0).isRunning());
    }

    @Test
    void goalClaimRules() {
        this.spawn(ExampleMod.DEER.getEntityType().get());
        Probe none = this.probe(TaskPriority.NONE, TaskGoal.METABOLISM);
        Probe free = this.probe(TaskPriority.LOW, TaskGoal.METABOLISM);
        Probe medium = this.probe(TaskPriority.MEDIUM, TaskGoal.MOVEMENT);
        Probe high = this.probe(TaskPriority.HIGH, TaskGoal.MOVEMENT);
        Probe veryHigh = this.probe(TaskPriority.VERY_HIGH, TaskGoal.IDLE);
        Probe direct = this.probe(TaskPriority.DIRECT, TaskGoal.IDLE);
        Probe stubborn = this.probe(TaskPriority.LOW, TaskGoal.ATTACK);
        Probe blocked = this.probe(TaskPriority.HIGH, TaskGoal.ATTACK);
        Probe yielding = this.probe(TaskPriority.LOW, TaskGoal.MISC);
        Probe replacing = this.probe(TaskPriority.HIGH, TaskGoal.MISC);
        yielding.interruptible = true;
        TravelerTaskController controller = this.animal.getTaskController();
        assertFalse(controller.isGoalOccupied(TaskPriority.LOW, TaskGoal.METABOLISM));

        // At tick 21 the LOW claim on METABOLISM is already recorded but the task has not started
        // yet; the start comes one tick later, at 22. The same goal still counts as free for a
        // MEDIUM claim.
        this.tickTo(21);
        assertFalse(free.isRunning());
        assertTrue(controller.isGoalOccupied(TaskPriority.LOW, TaskGoal.METABOLISM));
        assertFalse(controller.isGoalOccupied(TaskPriority.MEDIUM, TaskGoal.METABOLISM));
        this.tickTo(22);
        assertEquals(List.of(true, false), List.of(free.isRunning(), none.isRunning()));
        assertEquals(List.of(true, false), List.of(medium.isRunning(), high.isRunning()));
        assertEquals(List.of(true, false), List.of(direct.isRunning(), veryHigh.isRunning()));
        assertEquals(List.of(true, false), List.of(stubborn.isRunning(), blocked.isRunning()));
        // The yielding task loses MISC before it starts, so it is neither running nor marked to
        // stop.
        assertEquals(List.of(true, false, false), List.of(replacing.isRunning(), yielding.isRunning(), yielding.isShouldStop()));
    }

    @Test
    void everyTickTasksRunEachCallOthersOnTheCooldown() {
        this.spawn(ExampleMod.DEER.getEntityType().get());
        Probe everyTick = this.probe(TaskPriority.LOW, TaskGoal.MOVEMENT);
        Probe cooldown = this.probe(TaskPriority.LOW, TaskGoal.IDLE);
        Probe goalLessEveryTick = this.probe(TaskPriority.LOW);
        Probe goalLessCooldown = this.probe(TaskPriority.LOW);
        cooldown.everyTick = false;
        goalLessCooldown.everyTick = false;

        this.tickTo(63);
        assertEquals(List.of("start@22", "tick@23"), everyTick.events.subList(0, 2));
        assertEquals(42, everyTick.events.size());
        assertEquals(List.of("start@42", "tick@63"), cooldown.events);
        assertEquals(List.of("start@1", "tick@2"), goalLessEveryTick.events.subList(0, 2));
        assertEquals(List.of("start@21", "tick@42", "tick@63"), goalLessCooldown.events);
    }

    @Test
    void aTaskDisplacedWhileRunningGetsItsStop() {
        this.spawn(ExampleMod.DEER.getEntityType().get());
        Probe high = this.probe(TaskPriority.HIGH, TaskGoal.MISC);
        Probe low = this.probe(TaskPriority.LOW, TaskGoal.MISC);
        // With high not wanting to run, low takes MISC at tick 22 on its own.
        high.wants = false;
        low.interruptible = true;

        this.tickTo(22);
        // From here high asks for the goal; it starts at 43, on the next cooldown pass after 22,
        // and low gets its stop in that same tick.
        high.wants = true;
        this.tickTo(43);
        assertEquals(List.of("start@43"), high.events);
        assertEquals(List.of(false, "stop@43"), List.of(low.isRunning(), low.events.get(low.events.size() - 1)));
    }

    @Test
    void reclaimingAHeldGoalKeepsTheTaskRunning() {
        this.spawn(ExampleMod.DEER.getEntityType().get());
        // An equal claim replaces with chance 0.6; five tasks re-claiming four times each would all
        // escape it with chance 0.4^20.
        List<Probe> probes = new ArrayList<>();
        for (TaskGoal goal : TaskGoal.values()) {
            Probe probe = this.probe(TaskPriority.LOW, goal);
            probe.interruptible = true;
            probes.add(probe);
        }
        this.tickTo(106);
        assertEquals(List.of(), probes.stream().flatMap(probe -> probe.events.stream()).filter(event -> event.startsWith("stop")).toList());
    }

    @Test
    void stoppingFreesOnlyTheTasksOwnGoals() {
        this.spawn(ExampleMod.DEER.getEntityType().get());
        Probe waiting = this.probe(TaskPriority.LOW, TaskGoal.MOVEMENT);
        Probe asked = this.probe(TaskPriority.MEDIUM, TaskGoal.MOVEMENT);
        waiting.wants = false;
        Probe once = this.probe(TaskPriority.RUN_ONCE, TaskGoal.METABOLISM);
        Probe goalLessOnce = this.probe(TaskPriority.RUN_ONCE);
        goalLessOnce.everyTick = false;
        Probe freed = this.probe(TaskPriority.MEDIUM, TaskGoal.ATTACK);
        Probe twoGoals = this.probe(TaskPriority.LOW, TaskGoal.IDLE, TaskGoal.MISC);
        Probe takeover = this.probe(TaskPriority.DIRECT, TaskGoal.MISC);
        takeover.wants = false;
        TravelerTaskController controller = this.animal.getTaskController();

        this.tickTo(22);
        // The stop is logged one tick later, as stop@23, so the task does not stop inside this
        // call.
        asked.stop();
        // Frees ATTACK right away for a LOW query and only marks the holding task to stop.
        controller.stopTask(TaskGoal.ATTACK);
        assertFalse(controller.isGoalOccupied(TaskPriority.LOW, TaskGoal.ATTACK));
        assertTrue(freed.isShouldStop());
        takeover.wants = true;
        waiting.wants = true;
        this.tickTo(43);
        assertEquals(List.of("start@22", "stop@23"), asked.events);
        assertEquals(List.of("start@43"), waiting.events);
        // A RUN_ONCE task with a goal starts at 22 and stops at the next tick; the goal-less one
        // on the cooldown stops at the next cooldown pass, 21 ticks after it started.
        assertEquals(List.of("start@22", "stop@23"), once.events.subList(0, 2));
        assertEquals(List.of("start@21", "stop@42"), goalLessOnce.events);
        assertEquals("start@43", takeover.events.get(0));
        assertEquals(List.of("start@22", "stop@23", "start@43"), freed.events);

        twoGoals.wants = false;
        // Because twoGoals ticks every call, it sees the refusal at 44, and takeover keeps ticking
        // to 50, so the stop released only what twoGoals still held.
        this.tickTo(50);
        assertEquals("stop@44", twoGoals.events.get(twoGoals.events.size() - 1));
        assertEquals("tick@50", takeover.events.get(takeover.events.size() - 1));
    }
}
