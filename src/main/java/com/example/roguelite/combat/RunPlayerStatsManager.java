/*
 * Keeps one run-stats object per player UUID in a static map and creates it on first lookup; reset
 * calls reset on that object rather than removing the map entry.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stats de run de chaque joueur, gardées par UUID.
 */
public final class RunPlayerStatsManager {
    private static final Map<UUID, RunPlayerStats> STATS = new HashMap<>();

    private RunPlayerStatsManager() {}

    public static RunPlayerStats get(ServerPlayer player) {
        return STATS.computeIfAbsent(player.getUUID(), u -> new RunPlayerStats());
    }

    public static void reset(ServerPlayer player) {
        get(player).reset();
    }
}
