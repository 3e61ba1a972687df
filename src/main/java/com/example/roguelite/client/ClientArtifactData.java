/*
 * Holds the client's copy of owned artifacts and cooldowns, replaced whole by set on each sync,
 * plus the artifact selected for activation. State is kept per Minecraft instance in a WeakHashMap
 * and created on first access. The selection is only a preference: getSelectedArtifact falls back
 * to the first non-passive owned artifact when the stored one is null or no longer owned. Cycling
 * steps through non-passive artifacts in owned order.
 */
package com.example.roguelite.client;

import com.example.roguelite.artifact.ArtifactType;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;

/**
 * Artefacts possédés et cooldowns côté client, et l'artefact actif sélectionné (par client).
 */
public final class ClientArtifactData {
    private static final class State {
        List<ArtifactType> owned = List.of();
        Map<ArtifactType, Integer> cooldowns = Map.of();
        ArtifactType selected;
    }

    private static final Map<Minecraft, State> STATES = new WeakHashMap<>();

    private ClientArtifactData() {}

    private static State state() {
        return STATES.computeIfAbsent(Minecraft.getInstance(), mc -> new State());
    }

    public static void set(List<ArtifactType> owned, Map<ArtifactType, Integer> cooldowns) {
        state().owned = List.copyOf(owned);
        state().cooldowns = Map.copyOf(cooldowns);
    }

    public static List<ArtifactType> getOwned() { return state().owned; }

    public static Map<ArtifactType, Integer> getCooldowns() { return state().cooldowns; }

    public static ArtifactType getSelectedArtifact() {
        List<ArtifactType> active = activeOwned();
        if (active.isEmpty()) return null;
        // A null or no longer owned selection falls back to the first active artifact.
        return active.contains(state().selected) ? state().selected : active.get(0);
    }

    public static void cycleSelectedArtifact() {
        List<ArtifactType> active = activeOwned();
        if (active.isEmpty()) return;
        // Wraps around: with three active artifacts and the third selected, index (2+1) % 3 = 0
        // selects the first.
        state().selected = active.get((active.indexOf(getSelectedArtifact()) + 1) % active.size());
    }

    private static List<ArtifactType> activeOwned() {
        return state().owned.stream().filter(t -> !t.isPassive()).toList();
    }
}
