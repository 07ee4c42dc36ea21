/*
 * Boots a dedicated-server start with the main class and the example mod, then checks what that
 * start registered. The four TravelersPackets each carry payload version "1", the deer sits under
 * examplemod:deer, and a fresh deer has 16 max health and 0.25 movement speed.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

import travelers.server.packet.TravelersPackets;

class StartTest {

    @Test
    void startRegistersPayloadsAndTheAnimalsTypeAndAttributes() throws Exception {
        NeoForgeStart start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class);

        assertEquals(4, TravelersPackets.PACKET_HOLDER.size());
        for (TravelersPackets.TravelerPacket packet : TravelersPackets.PACKET_HOLDER) {
            assertEquals("1", PayloadRegistrar.getRegistration(packet.type()).version());
        }
        assertEquals(ResourceLocation.fromNamespaceAndPath("examplemod", "deer"), BuiltInRegistries.ENTITY_TYPE.getKey(ExampleMod.DEER.getEntityType().get()));
        // The deer is created in the start's own level, so its attribute values come from whatever
        // attribute supplier the start registered for the deer type.
        var deer = (example.ExampleAnimal) ExampleMod.DEER.getEntityType().get().create(start.level);
        assertNotNull(deer);
        assertEquals(16.0, deer.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(0.25, deer.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }
}
