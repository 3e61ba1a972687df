/*
 * After damage lands on anything hit by a run player, heals that player by the lifesteal percent
 * of the damage actually applied; e.g. 10% of 12 damage heals 1.2.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Vol de vie : un coup soigne le joueur d'un pourcentage des dégâts infligés.
 */
public class RunLifestealEvents {
    @SubscribeEvent
    public void onDamage(LivingDamageEvent.Post event) {
        ServerPlayer player = RunCombatProcEvents.hitter(event.getEntity(), event.getSource());
        if (player == null) return;
        float heal = (float) (event.getNewDamage() * RunPlayerStatsManager.get(player).getLifestealPercent() / 100.0);
        if (heal > 0) player.heal(heal);
    }
}
