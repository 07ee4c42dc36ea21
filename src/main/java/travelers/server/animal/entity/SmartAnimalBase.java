/*
 * Base entity for the mod's animals, which bypasses vanilla goals, move control and navigation by
 * installing EmptyMoveControl and EmptyNavigation in their place. Its AI runs through two
 * TravelerTaskControllers, an optional TravelersMoveControl and a TravelersPathNavigation, all
 * ticked in customServerAiStep. The constructor finds its TravelersAnimal in
 * TravelersAnimalRegistry by entity type and fails if there is none, so registration must come
 * first. Each tick updates the move analysis and the sub-entity parts. It then either runs server
 * animation and sends a bone-position request, or runs client animation.
 */
package travelers.server.animal.entity;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import travelers.server.animal.obj.TravelersMoveAnalysis;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.PathType;

import org.jetbrains.annotations.NotNull;

import travelers.TravelersConstants;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.entity.other.TravelersBodyRotationControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyMoveControl;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyNavigation;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.IAnimalHolder;
import travelers.server.entity.AnimalEntityPart;
import travelers.server.packet.obj.TravelersGetBonePos;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.util.helper.TravelersPacketDistributor;

public abstract class SmartAnimalBase extends PathfinderMob implements IAnimalHolder {
    protected final TravelersMoveAnalysis moveAnalysis;
    /**
     * Holds per-type overrides only, and types without an entry fall back to their own default
     * malus.
     */
    private final Map<TravelersPathType, Float> pathfindingMalus = Maps.newEnumMap(TravelersPathType.class);
    private final TravelersAnimal<?> animal;
    private final HashMap<String, AnimalEntityPart> subEntities = new HashMap<>();
    protected TravelersMoveControl moveController;
    protected TravelersPathNavigation navigationController;
    protected boolean freezeAnimator;
    private TravelerTaskController taskController;
    private TravelerTaskController combatController;
    private TravelersAnimalAnimationModule animationModule;
    /**
     * previousYaw and curSpeed carry state between getSpeed calls, for turn detection and speed
     * smoothing.
     */
    private float previousYaw = 0.0f;
    private double curSpeed = 0;


    protected SmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        ResourceLocation id = EntityType.getKey(entityType);
        // The namespace of the entity type's registry key must match the lower-cased mod id the
        // animal was registered under.
        this.animal = TravelersAnimalRegistry.getAnimalFromType(id.getNamespace(), entityType);
        if (this.animal == null) throw new RuntimeException("No Animal Found for " + entityType);
        // Vanilla move control is replaced by an empty one; actual movement runs through
        // moveController in customServerAiStep.
        this.moveControl = new EmptyMoveControl(this);
        this.moveAnalysis = new TravelersMoveAnalysis(this, 5);

        // This abstract method, and addTasksToController below, run inside the constructor, so
        // subclass field initializers have not run yet when they are called.
        this.navigationController = this.createNavigationController(level);

        // Tasks are only added on the server, which is the only side that ticks them in
        // customServerAiStep.
        if (!level.isClientSide) {
            this.addTasksToController(this.getTaskController(), this.getCombatTargeting());
        }
    }

    @Override
    protected @NotNull BodyRotationControl createBodyControl() {
        return new TravelersBodyRotationControl(this);
    }

    /**
     * Each call updates previousYaw and curSpeed, so calling it more than once per tick advances
     * both the turn measure and the smoothing. Example: base 0.3, scale 1, yaw from 10 to 55 gives
     * a 45 degree turn and a slowdown of 45/90 = 0.5. That scales base by 1 - 0.15 = 0.85, giving
     * 0.255. While running with a multiplier of 2 from curSpeed 0, the result is lerp(0.1, 0,
     * 0.51) = 0.051.
     */
    @Override
    public float getSpeed() {
        double speed = 0;
        double baseSpeed = this.getAnimal().getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed();

        float scale = this.getScale();
        if (scale != 1.0F) {
            // A scale of 2 halves the base speed, and getScale returns 1 here unless a subclass
            // overrides it.
            baseSpeed = baseSpeed / scale;
        }

        float currentYaw = this.getYRot();
        float turningAmount = Math.abs(currentYaw - this.previousYaw);

        // Normalize the turning amount to be between 0 and 180
        turningAmount = (turningAmount + 180) % 360 - 180;
        turningAmount = Math.abs(turningAmount);

        // Reduce speed based on how much the animal is turning
        if (turningAmount > 5.0f) { // Only apply significant slowdowns for sharp turns
            float turnSlowdown = Math.min(1.0f, turningAmount / 90.0f); // Max 90 degree turn for full slowdown
            baseSpeed *= (1.0f - (0.3f * turnSlowdown)); // Reduce up to 30% while turning
        }

        // Order matters, since running wins over swimming, and swimming wins over plain path
        // following. If none apply, speed drops straight to 0 without smoothing.
        if (this.isRunning()) {
            speed = Mth.lerp(0.1, this.curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getRunningSpeedMultiplier());
        } else if (this.isInWater()) {
            speed = Mth.lerp(0.1, this.curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getSwimmingSpeedMultiplier());
        } else if (this.getNavigationController().isInProgress()) {
            speed = Mth.lerp(0.1, this.curSpeed, baseSpeed);
        }

        this.previousYaw = currentYaw;
        this.curSpeed = speed;
        return (float) speed;
    }


    public boolean isRunning() {
        // Aggression or panic counts as running, but not in water unless the subclass allows
        // running there.
        return (this.isAggressive() || this.isPanicking()) && (!this.isInWater() || this.canRunInWater());
    }

    protected abstract boolean canRunInWater();

    protected abstract TravelersPathNavigation createNavigationController(Level level);

    @Override
    public float getWalkTargetValue(@NotNull BlockPos pos, @NotNull LevelReader level) {
        // When isAnimal() is true, a position above a grass block scores 10. Any other position
        // scores by light level, while non-animals use the inherited scoring.
        return this.isAnimal() ? (level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK) ? 10.0f : level.getPathfindingCostFromLightLevels(pos)) : super.getWalkTargetValue(pos, level);
    }

    public void addSubEntity(String key, AnimalEntityPart entityPart) {
        // Parts are only stored for IPartHaver entities, and any other add is logged and dropped.
        if (!(this instanceof IPartHaver<?>)) {
            TravelersConstants.LOGGER.error("You added a subentity to an entity that doesn't implement IPartHaver<?>");
            return;
        }
        this.subEntities.put(key, entityPart);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        if (!(this instanceof IPartHaver)) return;
        for (AnimalEntityPart value : this.subEntities.values()) {
            // Parts take consecutive ids after the entity's own, so id 100 with two parts gives
            // 101 and 102. Which part gets which id follows HashMap iteration order.
            value.setId(++id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.moveAnalysis.update();
        // Parts are ticked on both sides and receive this entity as their owner.
        this.subEntities.forEach((key, entityPart) -> entityPart.tick(this));
        Level level = this.level();
        if (!level.isClientSide) {
            this.animal.animateServer(this, this.moveAnalysis, this.getAnimationModule());
            if (this instanceof IPartHaver<?>) {
                if (this.level().getServer() != null && level instanceof ServerLevel serverLevel) {
                    // Sends a TravelersGetBonePos request with the dimension and this UUID every
                    // tick, but only to the first player tracking this chunk, and only when one
                    // exists.
                    serverLevel.getChunkSource().chunkMap.getPlayers(this.chunkPosition(), false)
                            .stream().findFirst().ifPresent(player -> TravelersPacketDistributor.sendToPlayer(player, new TravelersGetBonePos(this.level().dimension().location(), this.getStringUUID())));
                }
            }
        } else {
            this.clientTick();
        }
    }

    protected void addTasksToController(TravelerTaskController controller, TravelerTaskController combatTargeting) {
        // Override to add controller and combat tasks controller
        this.animal.registerTasks(this, controller, combatTargeting);
    }

    private void clientTick() {
        // Setting freezeAnimator skips exactly one client animate call and is then cleared.
        if (!this.freezeAnimator) {
            this.animal.animate(this, this.moveAnalysis, this.getAnimationModule());
        } else {
            this.freezeAnimator = false;
        }
        // The animation map ticks every client tick, even when the animate call was skipped.
        TravelersAnimationMap.tick(this);
    }

    /**
     * If the animal is mainly an animal and less a mob, which changes how it picks walk targets
     *
     * @return default false
     */
    public boolean isAnimal() {
        return false;
    }

    @Override
    public final void setPathfindingMalus(@NotNull PathType pathNodeType, float malus) {

    }

    public void setPathfindingMalus(TravelersPathType type, float malus) {
        this.pathfindingMalus.put(type, malus);
    }

    public float getPathfindingMalus(TravelersPathType type) {
        Float malus = this.pathfindingMalus.get(type);
        return malus == null ? type.getMalus() : malus;
    }

    @Override
    protected final void registerGoals() {
    }

    @Override
    protected @NotNull PathNavigation createNavigation(@NotNull Level level) {
        // Supplies EmptyNavigation to vanilla, while real pathing goes through
        // navigationController.
        return new EmptyNavigation(this, this.level());
    }

    @Override
    public void aiStep() {
        super.aiStep();
    }

    @Override
    protected void customServerAiStep() {
        // Order per server AI step is tasks, then combat targeting, then movement, then
        // navigation. The move and navigation controllers may be null and are skipped then.
        this.getTaskController().tickController();
        this.getCombatTargeting().tickController();
        if (this.moveController != null) this.moveController.tick();
        if (this.navigationController != null) this.navigationController.tick();
    }

    @Override
    public void stopInPlace() {
        // Unlike customServerAiStep, this does not check navigationController for null.
        this.getNavigationController().stop();
        this.setXxa(0.0f);
        this.setYya(0.0f);
        this.setSpeed(0.0f);
    }

    public boolean avoidsLight() {
        return false;
    }

    public TravelerTaskController getTaskController() {
        // Created lazily on first use, which is the constructor's call on the server.
        if (this.taskController == null) this.taskController = new TravelerTaskController();
        return this.taskController;
    }

    public TravelerTaskController getCombatTargeting() {
        if (this.combatController == null) this.combatController = new TravelerTaskController();
        return this.combatController;
    }

    public double jumpHeight() {
        // Jump height is the same as the step height.
        return this.maxUpStep();
    }

    public boolean canMove() {
        return true;
    }

    /***
     * @return default false
     */
    public boolean isAmphibian() {
        return false;
    }

    @Override
    public TravelersAnimal<?> getAnimal() {
        return this.animal;
    }

    public float getTurnMultiplier() {
        return 1f;
    }

    public float getScale() {
        return 1f;
    }

    public TravelersAnimalAnimationModule getAnimationModule() {
        // Created lazily on first use, from either the server or the client tick.
        if (this.animationModule == null) this.animationModule = new TravelersAnimalAnimationModule(this);
        return this.animationModule;
    }

    public void updateSubEntityPosition(TravelersRecordEntityBoneSync entityBoneSync) {
        // Syncs addressed to another entity's UUID are ignored, as are hooks with no matching
        // part.
        if (!entityBoneSync.entityId().equals(this.getStringUUID())) return;

        AnimalEntityPart part = this.subEntities.get(entityBoneSync.hook());
        if (part != null)
            part.setPosition(new float[]{entityBoneSync.vector3f().x(), entityBoneSync.vector3f().y(), entityBoneSync.vector3f().z()});
    }

    public float getRenderScale() {
        return (float) this.getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale();
    }

    public TravelersMoveAnalysis getMoveAnalysis() {
        return this.moveAnalysis;
    }

    public HashMap<String, AnimalEntityPart> getSubEntities() {
        return this.subEntities;
    }

    public TravelersMoveControl getMoveController() {
        return this.moveController;
    }

    public void setMoveController(TravelersMoveControl moveController) {
        this.moveController = moveController;
    }

    public TravelersPathNavigation getNavigationController() {
        return this.navigationController;
    }

    public void setNavigationController(TravelersPathNavigation navigationController) {
        this.navigationController = navigationController;
    }

}
