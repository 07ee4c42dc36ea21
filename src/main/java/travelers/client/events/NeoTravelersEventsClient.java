/*
 * Registers the entity and block-entity renderer factories held in ClientPlatformHelper with
 * NeoForge during the client's mod-bus renderer registration event. TravelersClient.init() runs
 * first, then both factory maps are walked. Each supplier is resolved to its type only now and
 * paired with its provider.
 */
package travelers.client.events;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.slf4j.Logger;

import travelers.TravelersConstants;
import travelers.client.TravelersClient;
import travelers.util.helper.ClientPlatformHelper;

@EventBusSubscriber(modid = "travelerslib", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoTravelersEventsClient {
    private static final Logger LOGGER = TravelersConstants.LOGGER;

    /**
     * Highest priority with receiveCanceled keeps registration running regardless of other
     * listeners' cancellation.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        TravelersClient.init();
        ClientPlatformHelper.entityRenderFactory.forEach((entityTypeSupplier, provider) -> {
            // Each entry has its own try block, so a throwing supplier or a rejected registration
            // is logged and the remaining entries still register. A null type is logged and
            // skipped.
            try {
                EntityType<?> type = entityTypeSupplier.get();
                if (type == null) {
                    LOGGER.error("EntityType supplier returned null!");
                    return;
                }
                // Raw casts are needed because the map's wildcard types for type and provider
                // cannot be tied to each other generically.
                event.registerEntityRenderer((EntityType) type, (EntityRendererProvider) provider);
            } catch (Throwable t) {
                LOGGER.error("Failed to register entity renderer", t);
            }
        });
        ClientPlatformHelper.blockEntityFactory.forEach((blockEntityTypeSupplier, provider) -> {
            try {
                BlockEntityType<?> type = blockEntityTypeSupplier.get();
                if (type == null) {
                    LOGGER.error("BlockEntityType supplier returned null!");
                    return;
                }
                event.registerBlockEntityRenderer((BlockEntityType) type, (BlockEntityRendererProvider) provider);
            } catch (Throwable t) {
                LOGGER.error("Failed to register block-entity renderer", t);
            }
        });
    }
}
