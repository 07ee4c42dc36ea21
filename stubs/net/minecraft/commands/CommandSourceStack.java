// Stand-in for Minecraft (net.minecraft.commands.CommandSourceStack, who runs a command and with what permission): plain working replacement, not the real code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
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

    /**
     * To the player, or to the server's output when the source is the server's own.
     */
    public void sendSystemMessage(Component message) {
        if (this.player != null) this.player.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
