/*
 * Serves as the travelerslib mod entry point. Its constructor initialises the bundled animation
 * library, adds listeners to the NeoForge bus for level ticks, level unloads, chunk unloads and
 * server start, and then runs init for the animation and packet setup. Static state shared across
 * the mod includes the registered location names used by the debug command, a path type cache for
 * each level, the running server and a debug switch.
 */
package travelers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import travelers.azurelib.neoforge.NeoForgeAzureLibMod;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathTypeCache;
import travelers.server.events.NeoTravelersEvents;
import travelers.server.packet.TravelersPackets;
import travelers.util.TravelersAzure;

@Mod("travelerslib")
public class TravelersMain {

    /**
     * Filled by registerMod and read by the debug command for its _only suggestions and toggles.
     */
    public static final Set<String> registeredLocations = new HashSet<>();
    /**
     * Keyed by Level instance, giving one path type cache per level, created on first request.
     */
    private static final HashMap<Level, TravelersPathTypeCache> cache = new HashMap<>();
    public static boolean isDebugging = false;
    public static MinecraftServer server;

    private static boolean hasInitialized = false;

    public TravelersMain(IEventBus bus, ModContainer modContainer) {
        NeoForgeAzureLibMod.initialize(bus);
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, NeoTravelersEvents::levelTick);
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, NeoTravelersEvents::onLevelUnload);
        NeoForge.EVENT_BUS.addListener(ChunkEvent.Unload.class, NeoTravelersEvents::onChunkUnload);
        // Captures the server when it starts so static callers can reach it.
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> server = event.getServer());
        init();
    }

    public static void init() {
        if (hasInitialized) {
            return;
        }

        TravelersAzure.init();

        TravelersPackets.init();
    }

    public static TravelersPathTypeCache getCache(Level level) {
        // The cache is created lazily on the first lookup for a level, so this method never
        // returns null.
        if (cache.get(level) == null) {
            cache.put(level, new TravelersPathTypeCache());
        }
        return cache.get(level);
    }

    public static void registerMod(String value) {
        // A repeated name only produces a warning; the set is left as it was.
        if (registeredLocations.contains(value)) {
            TravelersConstants.LOGGER.warn("{} | Has been registered twice, might be an issue!", value);
            return;
        }
        registeredLocations.add(value);
    }

    public static void enableDebugMode() {
        isDebugging = true;
    }

    public static ResourceLocation createId(String path) {
        return ResourceLocation.fromNamespaceAndPath("travelerslib", path);
    }

    public static boolean isDebugging() {
        return isDebugging;
    }

}
