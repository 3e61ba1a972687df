// Stand-in for Minecraft 1.21.1 (not the real game): server with one overworld.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDir) { overworld = new ServerLevel(this, worldDir.resolve("data")); }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    /**
     * Ticks only its one level here; the game also ticks connections, players and other
     * dimensions.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) { overworld.tick(hasTimeLeft); }
    public void stopServer() { List.copyOf(playerList.getPlayers()).forEach(playerList::remove); overworld.getDataStorage().save(); }
}
