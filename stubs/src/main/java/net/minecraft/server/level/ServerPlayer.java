// Stand-in for Minecraft 1.21.1 (not the real game): server player.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { super(level, name); this.server = server; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public MinecraftServer getServer() { return server; }
    public void sendSystemMessage(Component message) { System.out.println("[" + getScoreboardName() + "] " + message.getString()); }
    public boolean setGameMode(GameType mode) { boolean changed = mode != gameMode; gameMode = mode; return changed; }
    /**
     * The target level and the pitch are ignored here, while Minecraft moves the player into
     * newLevel and sets both rotations.
     */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); }
}
