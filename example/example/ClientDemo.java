package example;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.joml.Vector3d;

import travelers.azurelib.common.cache.AzBakedModelCache;
import travelers.azurelib.common.model.AzBone;
import travelers.client.TravelersClient;
import travelers.client.misc.BiomeFogData;
import travelers.client.misc.FogHandler;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.client.render.animation.entity.obj.TravelersIKHelper;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.client.render.animation.entity.obj.TravelersQuadrupedLegSolver;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;

/**
 * Issue 12: the client side. Renderers built from what NeoTravelersEventsClient registered, one
 * frame of a ram with a client animator (head turn, tail swing, legs on a step), biome fog, and the
 * UUID map. The ram's client copy is what the host's spawn and move packets keep up to date.
 * Area x 1000..1060.
 */
public final class ClientDemo {
    public static TravelersAnimal<ExampleAnimal> RAM;
    public static TravelersAnimal<ExampleAnimal> SHADE;

    /** Called from ExampleMod's constructor: an AZURE quadruped and an animal drawn by nothing (NONE). */
    static void registerSpecies() {
        RAM = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("ram", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 1.3))
                .setEntityBaseProperties(properties -> properties.setRenderScale(1.5F))));
        SHADE = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("shade", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 0.6))));
        SHADE.setModelType(ModelType.NONE);
    }

    /** The ram's legs (front pair 0.5 ahead, back pair 0.5 behind, 0.4 to each side), tail buffer and IK. */
    public static final class RamData extends TravelersAnimationData {
        @Override
        protected TravelersLegSolver createLegSolver() {
            return new TravelersQuadrupedLegSolver(0.3F, 0.2F, -0.3F, -0.2F, 0.4F, 1.0F, 1.0F);
        }

        @Override
        protected void updateAnimatorStatus(SmartAnimalBase base) {
            this.chainBuffer.calculateChainSwingBuffer(30F, 10, 2F, base);
        }
    }

    /** The ram's client animator: head toward the head yaw, tail from the buffer, body and legs from the leg solver. */
    public static final class RamAnimator extends TravelersClientAnimator {
        @Override
        protected TravelersAnimationData createData() {
            return new RamData();
        }

        public TravelersAnimationData clientData(SmartAnimalBase ram) {
            return getData(ram);
        }

        @Override
        protected float headRotSpeed() {
            return 24F;
        }

        @Override
        public void updateModel(SmartAnimalBase ram, float partialTick, TravelersAnimationData data) {
            faceTarget(ram, partialTick, 1F, getBones(data, "head"));
            data.chainBuffer.applyChainSwingBuffer(partialTick, getBones(data, "tail"));
            TravelersIKHelper.articulateQuadruped(data, ram, (TravelersQuadrupedLegSolver) data.legSolver, bone(data, "body"), bone(data, "neck"),
                    bone(data, "leg_back_left"), bone(data, "calf_back_left"), bone(data, "leg_back_right"), bone(data, "calf_back_right"),
                    bone(data, "leg_front_left"), bone(data, "calf_front_left"), bone(data, "leg_front_right"), bone(data, "calf_front_right"),
                    5F, 3F, partialTick);
        }
    }

    private static EntityRenderer<Entity> renderer;

    @SuppressWarnings("unchecked")
    public static void run(NeoForgeStart start) {
        Minecraft mc = Minecraft.getInstance();
        // What the host's dispatcher does on resource reload: one renderer per registered factory.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new EntityRenderDispatcher()));
        EntityRenderer<?> ramRenderer = renderers.get(RAM.getEntityType().get());
        say("renderers built: ram (AZURE) -> " + name(ramRenderer) + ", shade (NONE) -> " + name(renderers.get(SHADE.getEntityType().get())));
        renderer = (EntityRenderer<Entity>) ramRenderer;

        // A mod's client setup registers its client animator.
        RamAnimator animator = new RamAnimator();
        TravelersAnimationMap.register(RAM, animator);

        for (Level level : new Level[]{start.level, mc.level}) {
            for (int x = 1005; x <= 1017; x++) {
                for (int z = 0; z <= 12; z++) {
                    level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
                }
            }
            level.setBlock(new BlockPos(1011, 0, 6), Blocks.STONE.defaultBlockState(), 3);
        }
        ExampleAnimal ram = (ExampleAnimal) RAM.getEntityType().get().create(start.level);
        ram.setPos(1011.0, 0, 5.5);
        start.level.addFreshEntity(ram);
        ExampleAnimal copy = (ExampleAnimal) RAM.getEntityType().get().create(mc.level);
        copy.setId(ram.getId());
        copy.setUUID(ram.getUUID());
        copy.setPos(ram.position());
        mc.level.addEntity(copy);
        copy.yHeadRot = 40F;
        say("ram " + ram.getId() + " at " + ram.position() + " facing +z (yaw 0), a one-block step under its front left foot at (1011, 0, 6); head yaw 40 on the client");

        AzBone head = AzBakedModelCache.getInstance().getNullable(RAM.getAnimalAttributes().getEntityBaseProperties().getLocator().getModelLocation(copy)).getBoneByName("head").orElseThrow();
        head.getWorldPosition(); // asking turns tracking on: the frames from now on record it
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        StringBuilder tail = new StringBuilder();
        for (int i = 1; i <= 24; i++) {
            tick(start, ram, copy);
            renderer.render(copy, copy.getYRot(), 1F, new PoseStack(), buffers, 0xF000F0);
            if (i % 4 == 0) tail.append(String.format(" %d: body %.1f tail %s;", i, copy.yBodyRot, deg(animator.updateAnimationOnBone(copy, "tail").angleY)));
        }
        say("a tick and a frame at a time; the standing body turns toward the head after 10 ticks and the tail swings against the turn:" + tail);
        TravelersQuadrupedLegSolver legs = (TravelersQuadrupedLegSolver) animator.clientData(copy).legSolver;
        say("after 24 ticks: onGround " + copy.onGround() + ", leg heights (+ lower, - higher) front left " + legs.frontLeft.getHeight(1F)
                + ", front right " + legs.frontRight.getHeight(1F) + ", back left " + legs.backLeft.getHeight(1F) + ", back right " + legs.backRight.getHeight(1F));
        say("  IK: front left thigh offsetY " + f(animator.updateAnimationOnBone(copy, "leg_front_left").offsetY) + " px, front right "
                + f(animator.updateAnimationOnBone(copy, "leg_front_right").offsetY) + " px; body roll (angleZ) " + deg(animator.updateAnimationOnBone(copy, "body").angleZ)
                + ", body offsetY " + f(animator.updateAnimationOnBone(copy, "body").offsetY) + " px");
        say("  frame drew with " + buffers.getBuffers().keySet() + ", render scale " + copy.getRenderScale());
        float headYaw = animator.updateAnimationOnBone(copy, "head").angleY;
        renderer.render(copy, copy.getYRot(), 1F, new PoseStack(), buffers, 0xF000F0);
        Matrix4f headModel = head.getModelSpaceMatrix();
        Vector3d headWorld = head.getWorldPosition();
        say("  head bone state angleY " + deg(headYaw) + " (head yaw 40 - body yaw " + f(copy.yBodyRot) + ", limit 45); the frame's head matrix turns "
                + deg((float) Math.atan2(headModel.m20(), headModel.m00())) + " about Y");
        say("  tracked head bone world position " + String.format("(%.3f, %.3f, %.3f)", headWorld.x, headWorld.y, headWorld.z)
                + " = ram position + head pivot (0, 20, -8 px) x render scale 1.5, turned with the body (yaw " + f(copy.yBodyRot) + ")");

        fog(start, mc);

        int ticksBefore = TravelersClient.clientTicks;
        say("UUID map holds the ram: " + (TravelersClient.getUuidEntityMap().get(copy.getUUID()) == copy) + ", its client animation data kept: " + (animator.updateAnimationOnBone(copy, "head") != null));
        copy.discard();
        ram.discard();
        start.tick();
        say("ram left the client level: UUID map holds it " + TravelersClient.getUuidEntityMap().containsKey(copy.getUUID()) + ", animation data kept "
                + (animator.updateAnimationOnBone(copy, "head") != null) + "; client ticks counted " + (TravelersClient.clientTicks - ticksBefore) + " for 1 tick");
    }

    /** The client copy follows the server ram as the host's move packets make it (position, rotation, on ground), then both sides tick. */
    private static void tick(NeoForgeStart start, ExampleAnimal ram, ExampleAnimal copy) {
        copy.setPos(ram.position());
        copy.setYRot(ram.getYRot());
        copy.setOnGround(ram.onGround());
        start.tick();
    }

    private static void fog(NeoForgeStart start, Minecraft mc) {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        ResourceKey<Biome> marshKey = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("examplemod", "misty_marsh"));
        ResourceKey<Biome> plainsKey = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));
        var marsh = biomes.register(marshKey, new Biome());
        var plains = biomes.register(plainsKey, new Biome());
        for (int x = 1040; x <= 1060; x++) {
            for (int z = 0; z <= 4; z++) {
                mc.level.setBiome(new BlockPos(x, 0, z), x < 1050 ? plains : marsh);
            }
        }
        say("fog: registerBiomeFog(misty_marsh, factor 0.4, colour 0.5/0.6/0.7) " + FogHandler.registerBiomeFog(marshKey, new BiomeFogData(0.4F, 0.5F, 0.6F, 0.7F))
                + ", again " + FogHandler.registerBiomeFog(marshKey, new BiomeFogData(0.9F, 0F, 0F, 0F)));
        var player = mc.player;
        var home = player.position();
        player.setPos(1045.5, 0, 2.5);
        frames(start, "plains", 30);
        player.setPos(1055.5, 0, 2.5);
        frames(start, "walked into the marsh", 30);
        player.setPos(1045.5, 0, 2.5);
        frames(start, "back in the plains", 30);
        player.setPos(home);
    }

    /** Ticks, and after some ticks draws a frame's fog as the host's fog renderer asks for it: sky colour 0.75/0.85/1.0, planes 172.8..192 (12 chunks). */
    private static void frames(NeoForgeStart start, String where, int ticks) {
        Camera camera = new Camera();
        camera.setup(Minecraft.getInstance().level, Minecraft.getInstance().player, false, false, 1F);
        StringBuilder line = new StringBuilder();
        for (int i = 1; i <= ticks; i++) {
            start.tick();
            ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(camera, 0.75F, 0.85F, 1.0F);
            start.gameBus.post(color);
            ViewportEvent.RenderFog planes = new ViewportEvent.RenderFog(camera, 172.8F, 192F);
            start.gameBus.post(planes);
            if (i == 1 || i == 3 || i == 6 || i == 10 || i == ticks) {
                line.append(String.format("%n[ClientDemo]   tick %d: factor %.3f, colour %.3f/%.3f/%.3f, planes %.1f..%.1f%s", i, FogHandler.getFogFactor(),
                        color.getRed(), color.getGreen(), color.getBlue(), planes.getNearPlaneDistance(), planes.getFarPlaneDistance(), planes.isCanceled() ? " (changed)" : " (vanilla)"));
            }
        }
        say("fog, " + where + " (biome under the player " + Minecraft.getInstance().level.getBiome(Minecraft.getInstance().player.getOnPos()).unwrapKey().orElseThrow().location() + "):" + line);
    }

    private static String name(EntityRenderer<?> renderer) {
        return renderer == null ? "none" : renderer.getClass().getSimpleName();
    }

    private static String f(float value) {
        return String.format("%.2f", value);
    }

    private static String deg(float radians) {
        return String.format("%.1f deg", Math.toDegrees(radians));
    }

    private static void say(String line) {
        System.out.println("[ClientDemo] " + line);
    }
}
