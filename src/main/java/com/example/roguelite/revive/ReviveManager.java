/*
 * Keeps a static map from UUID to downed player. down sets health to 1 and applies slowness and
 * weakness with no end time. revive removes the entry and both effects, then sets health to 30% of
 * the maximum; clearAll releases every downed player at once.
 */
package com.example.roguelite.revive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Joueurs à terre en coop, en attente de réanimation. */
public final class ReviveManager {
    private static final Map<UUID, ServerPlayer> DOWNED = new HashMap<>();

    private ReviveManager() {}

    public static boolean isDowned(ServerPlayer player) {
        return DOWNED.containsKey(player.getUUID());
    }

    public static void down(ServerPlayer player) {
        DOWNED.put(player.getUUID(), player);
        player.setHealth(1.0F);
        // Amplifier 3 is level IV of each effect.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, MobEffectInstance.INFINITE_DURATION, 3));
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, MobEffectInstance.INFINITE_DURATION, 3));
        player.sendSystemMessage(Component.literal("Tu es à terre ! Tes alliés doivent tuer le zombie de réanimation."));
    }

    /** Relève le joueur à 30% de sa vie max ; false s'il n'était pas à terre. */
    public static boolean revive(ServerPlayer player) {
        // The removal also serves as the downed check, so a second revive returns false without
        // touching health.
        if (DOWNED.remove(player.getUUID()) == null) return false;
        clearEffects(player);
        // e.g. 20 max health gives 6.0 health.
        player.setHealth(player.getMaxHealth() * 0.3F);
        return true;
    }

    public static void clearAll() {
        // Effects are cleared before the map is emptied, because the map is the only place these
        // player objects are reached.
        DOWNED.values().forEach(ReviveManager::clearEffects);
        DOWNED.clear();
    }

    private static void clearEffects(ServerPlayer player) {
        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        player.removeEffect(MobEffects.WEAKNESS);
    }
}
