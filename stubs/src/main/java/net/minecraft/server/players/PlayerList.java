// Stand-in for Minecraft 1.21.1 (not the real game): connected players.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public void placeNewPlayer(ServerPlayer player) { players.add(player); player.serverLevel().addFreshEntity(player); NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    public void remove(ServerPlayer player) { NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)); player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER); players.remove(player); }
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        player.remove(reason);
        // The new player gets a fresh random UUID and none of the old player's state. Minecraft
        // keeps the profile UUID and copies data across, as keepInventory asks.
        ServerPlayer fresh = new ServerPlayer(player.getServer(), player.serverLevel(), player.getScoreboardName());
        players.set(players.indexOf(player), fresh);
        fresh.serverLevel().addRespawnedPlayer(fresh);
        return fresh;
    }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null); }
}
