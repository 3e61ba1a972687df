/*
 * Applies two run stats to damage a run player takes. Before damage, a dodge roll based on the
 * dodge chance can cancel the hit entirely. After damage lands, a living mob attacker takes the
 * thorns percent of the applied damage as magic damage.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Esquive (annule une part des coups reçus) et épines (le mob qui blesse le joueur en subit une part).
 */
public class RunDodgeThornsEvents {
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.runPlayer(event.getEntity());
        // Only hits from an entity other than the player can be dodged, so damage with no source
        // entity and self-inflicted damage always land.
        if (player == null || event.getSource().getEntity() == null || event.getSource().getEntity() == player) return;
        if (RunCombatProcEvents.chance(player, RunPlayerStatsManager.get(player).getDodgeChance())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onDamage(LivingDamageEvent.Post event) {
        ServerPlayer player = RunCombatProcEvents.runPlayer(event.getEntity());
        if (player == null || !(event.getSource().getEntity() instanceof Mob mob) || !mob.isAlive()) return;
        // For example, taking 8 damage with 25% thorns reflects 2.
        float thorns = (float) (event.getNewDamage() * RunPlayerStatsManager.get(player).getThornsPercent() / 100.0);
        if (thorns > 0) mob.hurt(RunCombatProcEvents.magic(player), thorns);
    }
}
