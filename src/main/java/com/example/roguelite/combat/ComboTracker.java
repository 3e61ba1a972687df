package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Suit, par joueur, la cible courante et la série de coups consécutifs sur elle.
 */
public final class ComboTracker {
    private static final int MAX_STACKS = 10;
    private static final long BREAK_TICKS = 60;

    private record Combo(UUID target, int hits, long lastTick) {}

    private static final Map<UUID, Combo> COMBOS = new HashMap<>();

    private ComboTracker() {}

    /** Enregistre un coup et renvoie le nombre de coups précédents de la série (max 10). */
    public static int registerHit(UUID player, UUID target, long gameTime) {
        Combo c = COMBOS.get(player);
        int earlier = c != null && c.target().equals(target) && gameTime - c.lastTick() <= BREAK_TICKS
                ? Math.min(MAX_STACKS, c.hits()) : 0;
        COMBOS.put(player, new Combo(target, earlier + 1, gameTime));
        return earlier;
    }

    public static void clearAll() {
        COMBOS.clear();
    }
}
