// Stand-in for Minecraft 1.21.1 (not the real game): boss bar, printed.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    private String shown;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    /**
     * Prints instead of sending update packets to the added players as the game does; unchanged
     * text is not printed again.
     */
    private void print() {
        String now = visible ? name.getString() + " " + Math.round(progress * 10) * 10 + "%" : shown == null ? null : "hidden";
        if (now != null && !now.equals(shown)) System.out.println("[Boss] " + now);
        shown = visible ? now : null;
    }

    public void setName(Component name) { this.name = name; print(); }
    public void setProgress(float progress) { this.progress = progress; print(); }
    public void setVisible(boolean visible) { this.visible = visible; print(); }
    public void addPlayer(ServerPlayer p) { players.add(p); }
    public void removePlayer(ServerPlayer p) { players.remove(p); }
    public void removeAllPlayers() { players.clear(); }
    public Collection<ServerPlayer> getPlayers() { return List.copyOf(players); }
}
