// Stand-in for Minecraft 1.21.1 (not the real game): teams.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }
    /**
     * Replaces an existing same-named team; Minecraft throws instead.
     */
    public PlayerTeam addPlayerTeam(String name) { PlayerTeam t = new PlayerTeam(this, name); teams.put(name, t); return t; }
    public boolean addPlayerToTeam(String member, PlayerTeam team) { teams.values().forEach(t -> t.getPlayers().remove(member)); return team.getPlayers().add(member); }
}
