package example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import travelers.TravelersMain;
import travelers.azurelib.neoforge.NeoForgeAzureLibMod;
import travelers.server.packet.TravelersPackets;
import travelers.util.TravelersAzure;

/**
 * Starts the library and the example mod the way NeoForge does, then spawns the example animal
 * on a stone floor, ticks the level and prints what happened.
 */
public final class ExampleStart {

    public static void main(String[] args) throws Exception {
        // AzureLib is a mod of its own that the library requires (neoforge.mods.toml), so it is loaded beside it.
        NeoForgeStart start = NeoForgeStart.start(Dist.CLIENT, NeoForgeAzureLibMod.class, TravelersMain.class, ExampleMod.class);
        System.out.println("mods constructed: " + start.mods.stream().map(mod -> mod.getClass().getSimpleName()).toList());
        Path configFile = Path.of("config", "travelerslib.json");
        System.out.println("config " + configFile + ": screenShake=" + TravelersAzure.config.screenShake
                + " screenShakeIntensity=" + TravelersAzure.config.screenShakeIntensity + " file=" + Files.readString(configFile).replaceAll("\\s+", " "));
        for (TravelersPackets.TravelerPacket packet : TravelersPackets.PACKET_HOLDER) {
            PayloadRegistrar.Registration<?> registration = PayloadRegistrar.getRegistration(packet.type());
            System.out.println("payload registered: " + packet.type().id() + " version " + registration.version());
        }

        EntityType<?> type = ExampleMod.DEER.getEntityType().get();
        System.out.println("entity type registered: " + BuiltInRegistries.ENTITY_TYPE.getKey(type));

        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                start.level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        ExampleAnimal deer = (ExampleAnimal) type.create(start.level);
        deer.setPos(0.5, 0, 0.5);
        start.level.addFreshEntity(deer);
        start.tick(20);
        System.out.println("spawned " + BuiltInRegistries.ENTITY_TYPE.getKey(deer.getType()) + " id " + deer.getId()
                + " max health " + deer.getAttributeValue(Attributes.MAX_HEALTH) + " movement speed " + deer.getAttributeValue(Attributes.MOVEMENT_SPEED)
                + " at " + deer.position() + " on ground " + deer.onGround() + " after " + start.level.getGameTime() + " ticks; level holds " + start.level.getEntity(deer.getId()));
        // The host ends the JVM when its server stops; the library's path-search threads are not daemons.
        System.exit(0);
    }
}
