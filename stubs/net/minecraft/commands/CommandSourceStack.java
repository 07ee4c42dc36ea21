// Stand-in for Minecraft (net.minecraft.commands.CommandSourceStack, who runs a command and with what permission): plain working replacement, not the real code.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;

    /**
     * A player source, or the server's own when the player is null.
     */
    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return this.permissionLevel >= level;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return this.player;
    }
}
