/*
 * Tracks each player's class for the run and whether a class choice is pending, in two static
 * UUID-keyed collections. pick succeeds only after offerChoice and consumes the pending mark, so a
 * second pick without a new offer is refused. A player with no recorded class is treated as
 * SWORDSMAN. reset and resetAll clear both the class and the pending mark.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Classe choisie par joueur pour la run, et choix en attente. */
public final class RunClassManager {
    private static final Map<UUID, RunClassType> CLASSES = new HashMap<>();
    private static final Set<UUID> PENDING = new HashSet<>();

    private RunClassManager() {}

    public static void offerChoice(ServerPlayer player) {
        PENDING.add(player.getUUID());
    }

    public static boolean hasPendingChoice(ServerPlayer player) {
        return PENDING.contains(player.getUUID());
    }

    public static boolean pick(ServerPlayer player, RunClassType type) {
        // remove returns false when no choice was pending, so the class stays unchanged.
        if (!PENDING.remove(player.getUUID())) return false;
        CLASSES.put(player.getUUID(), type);
        return true;
    }

    public static RunClassType getPlayerClass(ServerPlayer player) {
        // With no recorded class, the player counts as SWORDSMAN, which also makes isArcher and
        // isChad false.
        return CLASSES.getOrDefault(player.getUUID(), RunClassType.SWORDSMAN);
    }

    public static boolean isArcher(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.ARCHER;
    }

    public static boolean isChad(ServerPlayer player) {
        return getPlayerClass(player) == RunClassType.CHAD;
    }

    public static void reset(ServerPlayer player) {
        CLASSES.remove(player.getUUID());
        PENDING.remove(player.getUUID());
    }

    public static void resetAll(List<ServerPlayer> players) {
        players.forEach(RunClassManager::reset);
    }
}
