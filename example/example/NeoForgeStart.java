/*
 * Boots a set of @Mod classes the way NeoForge's loader does, then drives one server level by
 * ticks. start adds each mod's id to the loading mod list, registers @EventBusSubscriber classes
 * on the mod bus or game bus, and constructs each mod with its bus, container or dist. It then
 * starts both buses and posts the registry, attribute, payload, renderer and load-complete events
 * on the mod bus. After that it creates the overworld ServerLevel, posts command registration and
 * server starting on the game bus, and adds a server player. On the client dist it also builds a
 * client level whose local player is the camera.
 */
package example;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge's part of a start, and no more: the two buses, each {@code @Mod} class constructed as
 * FML would, the {@code @EventBusSubscriber} classes registered on their bus, the registration
 * events, the server with one level, and the ticks.
 */
public final class NeoForgeStart {
    /**
     * This is a new bus that accepts only IModBusEvent events. Mod constructors receive it, and
     * start posts every lifecycle and registration event on it.
     */
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /**
     * This is the global NeoForge bus, not a new one: command registration, server starting and
     * tick events go here.
     */
    public final IEventBus gameBus = NeoForge.EVENT_BUS;
    /**
     * The dist selects which subscriber classes are registered and whether client levels, renderer
     * registration and client ticks happen.
     */
    public final Dist dist;
    public final List<Object> mods = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer();
    /**
     * Filled once, during start, by RegisterCommandsEvent; commands registered later elsewhere do
     * not reach it.
     */
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /**
     * Null until start creates the overworld, so tick must not be called before start.
     */
    public ServerLevel level;
    public ServerPlayer player;

    private NeoForgeStart(Dist dist) {
        this.dist = dist;
    }

    /**
     * Loads the mods, posts the registration events and starts the server with an empty level
     * (and, on the client, a client level with the local player).
     */
    public static NeoForgeStart start(Dist dist, Class<?>... modClasses) throws Exception {
        NeoForgeStart start = new NeoForgeStart(dist);
        List<ModInfo> infos = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            // Every class passed must carry @Mod; otherwise getAnnotation returns null and value()
            // throws a NullPointerException.
            infos.add(new ModInfo(modClass.getAnnotation(Mod.class).value()));
        }
        infos.forEach(LoadingModList.get().getMods()::add);
        // Annotation subscribers and constructor-added listeners are all in place before either
        // bus starts and before the first event is posted.
        start.registerSubscribers();
        for (Class<?> modClass : modClasses) {
            start.mods.add(start.construct(modClass));
        }
        start.modBus.start();
        start.gameBus.start();
        // One RegisterEvent per registry, in this order: blocks, then items, then entity types.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE)) {
            start.modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Mods put their attribute suppliers into this map during the event, and each entry is
        // then copied into DefaultAttributes, from which entity attribute values such as max
        // health are read.
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        start.modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        start.modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            start.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        // The ModList is built from the same infos, only after every registration event has been
        // posted.
        ModList.of(infos);
        start.modBus.post(new FMLLoadCompleteEvent());

        // The level is created after all mod-bus events, so registries and default attributes are
        // already filled when entities are added.
        start.level = new ServerLevel(start.server, Level.OVERWORLD);
        start.gameBus.post(new RegisterCommandsEvent(start.commands));
        start.gameBus.post(new ServerStartingEvent(start.server));
        // The player stands at the origin; tests use it as a command source and read its system
        // messages.
        start.player = new ServerPlayer(start.server, start.level, BlockPos.ZERO);
        start.level.addFreshEntity(start.player);
        if (dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.level = new ClientLevel(Level.OVERWORLD);
            minecraft.player = new LocalPlayer(minecraft.level, BlockPos.ZERO, 0.0F);
            minecraft.level.addEntity(minecraft.player);
            minecraft.setCameraEntity(minecraft.player);
        }
        return start;
    }

    /** One server tick of the level and its entities, then one client tick. */
    public void tick() {
        // The supplier always answers true, so the level tick never runs short of time.
        this.level.tick(() -> true);
        // Posted after the level has ticked, so its subscribers see the state at the end of the
        // server tick.
        this.gameBus.post(new LevelTickEvent.Post(() -> true, this.level));
        if (this.dist == Dist.CLIENT) {
            // Client entities tick after the server, so each call advances both sides by exactly
            // one tick.
            Minecraft.getInstance().level.tickEntities();
            this.gameBus.post(new ClientTickEvent.Post());
        }
    }

    public void tick(int ticks) {
        // Zero or a negative count does nothing.
        for (int i = 0; i < ticks; i++) {
            this.tick();
        }
    }

    private Object construct(Class<?> modClass) throws Exception {
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        // Only the first public constructor in getConstructors order is used. Each parameter is
        // filled by type: IEventBus gets the mod bus, ModContainer gets a new container for the
        // mod id, and any other type gets the dist. A no-argument constructor gets an empty array.
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == IEventBus.class ? this.modBus : types[i] == ModContainer.class ? container : this.dist;
            }
            return constructor.newInstance(args);
        }
        // Reached only when the class has no public constructor.
        throw new IllegalStateException(modClass + " has no public constructor");
    }

    /** Scans the mod classes, as FML scans the mod files, for {@code @EventBusSubscriber}. */
    private void registerSubscribers() throws Exception {
        // The root is the code-source location of this class, so only classes found under it are
        // scanned.
        Path root = Path.of(NeoForgeStart.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            // Keeps .class files under travelers/ or example/, removes the six-character .class
            // suffix and turns slashes into dots, so example/ExampleMod.class becomes
            // example.ExampleMod. The names are sorted, which fixes the registration order.
            names = files.map(root::relativize).map(Path::toString)
                    .filter(name -> name.endsWith(".class") && (name.startsWith("travelers/") || name.startsWith("example/")))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).sorted().toList();
        }
        for (String name : names) {
            // Loaded with initialize set to false, so scanning itself runs no static initializers.
            Class<?> type = Class.forName(name, false, NeoForgeStart.class.getClassLoader());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // A class is skipped unless its annotation lists this dist among its values.
            if (subscriber == null || !List.of(subscriber.value()).contains(this.dist)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? this.modBus : this.gameBus).register(type);
        }
    }
}
