// Stand-in for Minecraft 1.21.1 (LocalPlayer, the client's own player): plain working replacement, not the real code.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

/**
 * The player of this client, standing on the block at the position (no connection or input here).
 */
public class LocalPlayer extends AbstractClientPlayer {

    public LocalPlayer(ClientLevel level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }
}
