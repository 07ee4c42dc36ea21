/*
 * Platform abstraction that exposes the running server and the platform name. It groups payload
 * sending, registry registration, animal registration, mod-loaded checks and access to the biome
 * modificator, so shared code can reach platform features through one type. Implementations decide
 * how each call maps to the loader.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.world.TravelersBiomeModificator;

public interface IGenericProperties {

    String getPlatformName();

    MinecraftServer getServer();

    void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload);

    void sendToPlayersTrackingBlockEntity(BlockEntity blockEntity, CustomPacketPayload payload);

    void sendToServer(CustomPacketPayload payload);

    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    <T> T register(Registry<T> registry, ResourceLocation location, Supplier<T> value);

    <T extends SmartAnimalBase> void registerAnimal(TravelersAnimal<T> animal);

    boolean isModLoaded(String modId);

    TravelersBiomeModificator getBiomeModificator();
}
