/*
 * Wires the library into NeoForge start-up: it creates attributes for every registered animal
 * type, registers each packet for both directions, and feeds queued registry objects to the
 * matching registry, then empties that queue once loading completes. The level tick and unload
 * handlers forward to the collision handler, so it can step each level and drop data for levels
 * and chunks that unload.
 */
package travelers.server.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import travelers.TravelersConstants;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.packet.TravelersPackets;
import travelers.server.world.TravelersCollisionHandler;
import travelers.util.helper.PlatformHelper;
import travelers.util.helper.obj.TravelerRegistryObject;

/**
 * Mod-bus listeners for the "travelerslib" mod: attributes, payloads and registry entries. The
 * level tick and unload listeners are game-bus events, added to that bus by TravelersMain.
 */
@EventBusSubscriber(modid = "travelerslib", bus = EventBusSubscriber.Bus.MOD)
public final class NeoTravelersEvents {

    @SubscribeEvent(receiveCanceled = true, priority = EventPriority.HIGHEST)
    public static void registerAttributes(EntityAttributeCreationEvent e) {
        // Every animal in every group of the animal registry gets an attribute set; the raw
        // EntityType cast is needed because the animal's type is held behind a wildcard.
        for (Set<TravelersAnimal<?>> value : TravelersAnimalRegistry.getANIMALS().values()) {
            for (TravelersAnimal<?> animal : value) {
                e.put((EntityType) animal.getEntityType().get(), animal.createAnimalAttributes().build());
            }
        }
    }

    public static void levelTick(LevelTickEvent.Post e) {
        TravelersCollisionHandler.tick(e.getLevel());
    }

    public static void onLevelUnload(LevelEvent.Unload event) {
        TravelersCollisionHandler.clearLevel((Level) event.getLevel());
    }

    public static void onChunkUnload(ChunkEvent.Unload event) {
        TravelersCollisionHandler.clearChunk((Level) event.getLevel(), event.getChunk().getPos());
    }

    @SubscribeEvent(receiveCanceled = true, priority = EventPriority.HIGHEST)
    private static void loadComplete(FMLLoadCompleteEvent event) {
        // Clearing is queued with enqueueWork so it runs as deferred load work, after the registry
        // events that onRegister serves.
        event.enqueueWork(PlatformHelper.registryMap::clear);
    }

    @SubscribeEvent(receiveCanceled = true, priority = EventPriority.HIGHEST)
    public static void registerPayloadHandlersEvent(RegisterPayloadHandlersEvent event) {
        // Every packet shares the version string "1", and both sides must register the same
        // string.
        final PayloadRegistrar registrar = event.registrar("1");
        for (TravelersPackets.TravelerPacket travelerPacket : TravelersPackets.PACKET_HOLDER) {
            // The handler routes a packet received on the client to clientPacket and one received
            // on the server to serverPacket, ignoring the context argument.
            registrar.commonBidirectional(
                    travelerPacket.type(),
                    travelerPacket.reader(),
                    new DirectionalPayloadHandler(
                            (v, i) -> travelerPacket.packetsHandler().clientPacket(v),
                            (v, i) -> travelerPacket.packetsHandler().serverPacket(v)
                    )
            );
        }
    }

    @SubscribeEvent
    private static void onRegister(RegisterEvent event) {
        ResourceKey<? extends Registry<?>> key = event.getRegistryKey();
        // Loops over a copy of registryMap, so the live list can change during the loop without
        // breaking the iteration.
        final List<TravelerRegistryObject<?>> snapshot = new ArrayList<>(PlatformHelper.registryMap);
        for (TravelerRegistryObject<?> obj : snapshot) {
            ResourceKey<? extends Registry<?>> objKey = obj.registry().key();
            if (!objKey.equals(key)) continue;
            try {
                // For item registration every queued block supplier is called first, so block
                // objects exist before any item is registered; this repeats for each item entry in
                // the loop.
                if (key.equals(Registries.ITEM)) PlatformHelper.registryMap.stream().filter(o -> o.registry().key().equals(Registries.BLOCK)).forEach(o -> o.supplier().get());
                event.register((ResourceKey) objKey, obj.location(), obj.supplier());
            } catch (final Throwable t) {
                TravelersConstants.LOGGER.error("Error registering {}", obj.location(), t);
            }
        }
    }

}
