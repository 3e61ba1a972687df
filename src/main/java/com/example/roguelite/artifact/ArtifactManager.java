/*
 * Keeps one State per player UUID in a static map, created on demand by state. It holds the
 * pending offer, owned artifacts, cooldowns, and the timers, counters, spots and decoy that
 * ArtifactEffects reads and writes. A choice flows from offer to pick, which clears the offer and
 * adds the type. Activation goes through activate, which checks run, ownership, passivity and
 * cooldown before calling ArtifactEffects.activate and starting the cooldown. Changes the client
 * must see end with sync. resetAll ends timed effects before dropping the State, so decoys and
 * attribute modifiers are still reachable when removed.
 */
package com.example.roguelite.artifact;

import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.network.S2CSyncArtifactsPayload;
import com.example.roguelite.wave.WaveManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Artefacts de chaque joueur : offre en cours, artefacts possédés, cooldowns et effets temporaires.
 */
public final class ArtifactManager {
    /** État d'artefacts d'un joueur. */
    public static final class State {
        /**
         * null means no pending choice; offer sets it and a valid pick clears it.
         */
        List<ArtifactData> offer;
        public final List<ArtifactType> owned = new ArrayList<>();
        public final Map<ArtifactType, Integer> cooldowns = new EnumMap<>(ArtifactType.class);
        /** Ticks restants des effets temporaires (totems, piège, leurre, buffs...). */
        public final Map<ArtifactType, Integer> timers = new EnumMap<>(ArtifactType.class);
        /** Compteurs : kills, hits, stacks, phénix utilisé, chaîne infernale armée. */
        public final Map<ArtifactType, Integer> counters = new EnumMap<>(ArtifactType.class);
        /** Position des totems et du piège. */
        public final Map<ArtifactType, Vec3> spots = new EnumMap<>(ArtifactType.class);
        /**
         * The ArmorStand placed by CLONE_OMBRE, or null when none exists.
         */
        public LivingEntity decoy;
    }

    /**
     * Entries are removed only by resetAll.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private ArtifactManager() {}

    public static State state(ServerPlayer player) {
        // Creates an empty State on first use, so callers never get null. hasArtifact and
        // isVoileOmbreActive use get instead so they create nothing.
        return STATES.computeIfAbsent(player.getUUID(), u -> new State());
    }

    public static void offer(ServerPlayer player, List<ArtifactData> choices) {
        // Copied so later edits to the caller's list do not change the offer. An empty list still
        // counts as a pending choice.
        state(player).offer = List.copyOf(choices);
    }

    public static boolean hasPendingChoice(ServerPlayer player) {
        return state(player).offer != null;
    }

    public static boolean pick(ServerPlayer player, int index) {
        State s = state(player);
        // Rejects a call with no offer or an out-of-range index; the offer then stays pending.
        if (s.offer == null || index < 0 || index >= s.offer.size()) return false;
        ArtifactType type = s.offer.get(index).type();
        s.offer = null;
        if (!s.owned.contains(type)) s.owned.add(type);
        // The AMULETTE_CHANCE luck bonus of 15 is granted here, at pick time, not at activation.
        if (type == ArtifactType.AMULETTE_CHANCE) RunPlayerStatsManager.get(player).addLuck(15);
        sync(player);
        return true;
    }

    public static boolean hasArtifact(ServerPlayer player, ArtifactType type) {
        State s = STATES.get(player.getUUID());
        return s != null && s.owned.contains(type);
    }

    public static boolean hasAnyHealingArtifact(ServerPlayer player) {
        // Unlike hasArtifact, this goes through state() and so creates a State for an unknown
        // player.
        return state(player).owned.stream().anyMatch(ArtifactType::canHeal);
    }

    public static boolean isVoileOmbreActive(UUID uuid) {
        State s = STATES.get(uuid);
        // Active only while the VOILE_OMBRE timer is above 0; no State or no timer means inactive.
        return s != null && s.timers.getOrDefault(ArtifactType.VOILE_OMBRE, 0) > 0;
    }

    /** Activation demandée par le client : run active, artefact possédé, non passif, cooldown fini. */
    public static void activate(ServerPlayer player, ArtifactType type) {
        WaveManager manager = WaveManager.get(player.serverLevel());
        State s = state(player);
        if (!manager.isActive() || !manager.isRunPlayer(player) || !s.owned.contains(type)
                || type.isPassive() || s.cooldowns.getOrDefault(type, 0) > 0) return;
        ArtifactEffects.activate(player, type);
        // The full cooldown starts only after the effect has run.
        s.cooldowns.put(type, type.getCooldownTicks());
        sync(player);
    }

    public static void sync(ServerPlayer player) {
        State s = state(player);
        // Sends copies of owned and cooldowns; timers, counters and spots stay server-side.
        PacketDistributor.sendToPlayer(player, new S2CSyncArtifactsPayload(List.copyOf(s.owned), Map.copyOf(s.cooldowns)));
    }

    public static void resetAll(ServerPlayer player) {
        // The effects must end first, because endAll reads the timers and decoy from the State
        // being removed.
        ArtifactEffects.endAll(player);
        STATES.remove(player.getUUID());
        // sync goes through state(), which creates a fresh empty State, so the client receives
        // empty lists.
        sync(player);
    }

    public static void clearAll(List<ServerPlayer> players) {
        players.forEach(ArtifactManager::resetAll);
    }
}
