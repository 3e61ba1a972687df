package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Retient quel joueur a enflammé chaque mob : ce feu-là, WaveManager ne l'éteint pas.
 */
public final class FireSwordManager {
    private static final Map<UUID, UUID> OWNERS = new HashMap<>();

    private FireSwordManager() {}

    /** Enflamme le mob pour ticks et en fait le feu du joueur. */
    public static void ignite(LivingEntity mob, ServerPlayer player, int ticks) {
        mob.igniteForTicks(ticks);
        OWNERS.put(mob.getUUID(), player.getUUID());
    }

    public static UUID getOwner(UUID mob) {
        return OWNERS.get(mob);
    }

    public static Map<UUID, UUID> owners() {
        return OWNERS;
    }

    public static void clearAll() {
        OWNERS.clear();
    }
}
