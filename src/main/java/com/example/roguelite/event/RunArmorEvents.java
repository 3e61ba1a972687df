/*
 * At low priority, lowers the damage a run player takes according to their bonus armor. The
 * reduction is 80% × (1 − e^(−armor/360.67)), which approaches 80% but never reaches it; e.g. 250
 * armor gives about 40% less damage.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Armure de run : réduit les dégâts subis comme l'affiche l'overlay des stats.
 */
public class RunArmorEvents {
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.runPlayer(event.getEntity());
        if (player == null) return;
        double armor = RunPlayerStatsManager.get(player).getBonusArmor();
        // Zero or negative armor leaves the damage unchanged.
        if (armor > 0) event.setAmount((float) (event.getAmount() * (1 - 0.8 * (1 - Math.exp(-armor / 360.67)))));
    }
}
