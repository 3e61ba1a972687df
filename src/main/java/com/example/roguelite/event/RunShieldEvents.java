/*
 * Two handlers on the same incoming-damage event for run players. The first spends one temporary
 * shield charge to cancel a hit that has an attacking entity. The second runs at low priority and
 * scales the remaining amount down by the absorption percentage.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Bouclier temporaire (chaque charge absorbe 1 attaque) et absorption d'une part des dégâts.
 */
public class RunShieldEvents {
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.runPlayer(event.getEntity());
        // Damage without an attacking entity never spends a shield charge.
        if (player == null || event.getSource().getEntity() == null) return;
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (!stats.consumeTemporaryShield()) return;
        event.setCanceled(true);
        // The shield-broken effect fires only on the hit that used up the last charge.
        if (stats.getTemporaryShield() == 0) ArtifactEffects.onShieldBroken(player);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onAbsorb(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.runPlayer(event.getEntity());
        if (player == null) return;
        // Capped at 100 so the multiplier never goes negative; e.g. 25% turns 8 damage into 8 ×
        // 0.75 = 6.
        double absorbed = Math.min(100.0, RunPlayerStatsManager.get(player).getDamageAbsorptionPercent());
        if (absorbed > 0) event.setAmount((float) (event.getAmount() * (1 - absorbed / 100.0)));
    }
}
