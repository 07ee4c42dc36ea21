// Stand-in for Minecraft 1.21.1 (AbstractClientPlayer, a player as the client sees it): plain working replacement, not the real code.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {

    protected AbstractClientPlayer(ClientLevel level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }
}
