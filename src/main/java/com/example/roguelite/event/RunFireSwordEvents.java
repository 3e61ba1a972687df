/*
 * Lets fire-weapon procs set wave mobs on fire, and deals the owner's extra fire damage each
 * second while they burn. Ownership is kept in FireSwordManager. onHit adds entries, and onTick
 * deals the bonus and drops entries whose mob has died, disappeared or stopped burning.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Épée / arc de feu : 20% des coups enflamment la cible, qui brûle plus fort chaque seconde.
 */
public class RunFireSwordEvents {
    @SubscribeEvent
    public void onHit(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.hitter(event.getEntity(), event.getSource());
        if (player == null) return;
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (RunCombatProcEvents.weaponProc(player, event.getSource(), stats.hasFireSword(), stats.hasFireBow())) {
            // The mob burns for 80 ticks, which is four seconds during which onTick can add the
            // bonus.
            FireSwordManager.ignite(event.getEntity(), player, 80);
        }
    }

    @SubscribeEvent
    public void onTick(LevelTickEvent.Post event) {
        // Cleanup runs every tick, so an extinguished mob loses its entry at once, and only the
        // bonus damage waits for the 20-tick beat.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        for (Map.Entry<UUID, UUID> e : new HashMap<>(FireSwordManager.owners()).entrySet()) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(e.getValue());
            if (player != null && player.serverLevel() != level) continue; // le mob est dans la dimension du joueur
            if (!(level.getEntity(e.getKey()) instanceof LivingEntity mob) || !mob.isAlive() || !mob.isOnFire()) {
                FireSwordManager.owners().remove(e.getKey());
            } else if (player != null && level.getGameTime() % 20 == 0) {
                // An offline owner keeps the entry but deals no bonus until the mob stops burning.
                double bonus = RunPlayerStatsManager.get(player).getBonusFireDamage();
                // A zero bonus adds no extra hit, though the ordinary fire damage still applies.
                if (bonus > 0) mob.hurt(RunCombatProcEvents.magic(player), (float) bonus);
            }
        }
    }
}
