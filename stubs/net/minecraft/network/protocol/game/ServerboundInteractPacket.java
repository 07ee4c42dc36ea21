// Stand-in for Minecraft (net.minecraft.network.protocol.game.ServerboundInteractPacket, a player's attack or use on an entity): plain working replacement, not the real code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/**
 * Only the attack form is modelled, so dispatch always reaches onAttack.
 */
public class ServerboundInteractPacket implements Packet<Object> {
    public void dispatch(Handler handler) {
        handler.onAttack();
    }

    public interface Handler {
        void onInteraction(InteractionHand hand);

        void onInteraction(InteractionHand hand, Vec3 location);

        void onAttack();
    }
}
