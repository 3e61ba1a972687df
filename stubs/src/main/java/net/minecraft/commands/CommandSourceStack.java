// Stand-in for Minecraft 1.21.1 (not the real game): command source (a player).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    /**
     * Never throws here, while Minecraft throws when the source is not a player.
     */
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { return player; }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { player.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { player.sendSystemMessage(message); }
}
