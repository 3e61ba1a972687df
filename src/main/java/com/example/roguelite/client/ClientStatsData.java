package com.example.roguelite.client;

import com.example.roguelite.network.S2CSyncPlayerStatsPayload;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;

/**
 * Dernières stats de run reçues du serveur (envoyées chaque seconde pendant une run), par client.
 */
public final class ClientStatsData {
    private record Received(S2CSyncPlayerStatsPayload stats, long gameTime) {}

    private static final Map<Minecraft, Received> LAST = new WeakHashMap<>();

    private ClientStatsData() {}

    public static void set(S2CSyncPlayerStatsPayload payload) {
        LAST.put(Minecraft.getInstance(), new Received(payload, gameTime()));
    }

    public static S2CSyncPlayerStatsPayload get() {
        Received last = LAST.get(Minecraft.getInstance());
        return last == null ? null : last.stats();
    }

    /** En run tant que les stats arrivent : plus de 40 ticks sans stats = run terminée. */
    public static boolean isInRun() {
        Received last = LAST.get(Minecraft.getInstance());
        return last != null && gameTime() - last.gameTime() <= 40;
    }

    private static long gameTime() {
        var level = Minecraft.getInstance().level;
        return level == null ? 0 : level.getGameTime();
    }
}
