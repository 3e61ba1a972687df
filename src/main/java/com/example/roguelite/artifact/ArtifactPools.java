/*
 * Draws artifact offers from the types a player may still get. eligible skips owned types, types
 * whose requiresPermaPurchase is true, and coop-only types when the player is not in coop. roll3
 * removes each pick from the pool, so the offered types differ. hasArtifactsAvailable tells
 * whether any offer can be made at all.
 */
package com.example.roguelite.artifact;

import com.example.roguelite.coop.CoopManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Tirage des artefacts proposés toutes les 10 vagues.
 */
public final class ArtifactPools {
    private ArtifactPools() {}

    private static List<ArtifactType> eligible(ServerPlayer player) {
        boolean coop = CoopManager.isInCoop(player);
        List<ArtifactType> pool = new ArrayList<>();
        for (ArtifactType type : ArtifactType.values()) {
            if (ArtifactManager.hasArtifact(player, type) || type.requiresPermaPurchase()) continue;
            if (type.requiresCoop() && !coop) continue;
            pool.add(type);
        }
        return pool;
    }

    public static boolean hasArtifactsAvailable(ServerPlayer player) {
        return !eligible(player).isEmpty();
    }

    /** Jusqu'à trois artefacts différents et éligibles, au hasard. */
    public static List<ArtifactData> roll3(RandomSource random, ServerPlayer player) {
        List<ArtifactType> pool = eligible(player);
        List<ArtifactData> picks = new ArrayList<>();
        // The loop stops at three picks or when the pool runs out, so a pool of two gives two
        // picks and an empty pool gives an empty list.
        while (picks.size() < 3 && !pool.isEmpty()) {
            picks.add(new ArtifactData(pool.remove(random.nextInt(pool.size()))));
        }
        return picks;
    }
}
