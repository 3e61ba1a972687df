// Stand-in for Minecraft 1.21.1 (not the real game): team.
package net.minecraft.world.scores;

import java.util.*;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final Set<String> players = new HashSet<>();
    public PlayerTeam(Scoreboard scoreboard, String name) {}
    public Collection<String> getPlayers() { return players; }
    /**
     * The color is dropped here; Minecraft stores it.
     */
    public void setColor(ChatFormatting color) {}
}
