/*
 * When a mob killed by a run player dies and that player has the explode-on-kill stat, mobs within
 * 3 blocks times the area multiplier take magic damage and explosion particles are shown, without
 * creating a real explosion.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Explosion sur kill : le mob tué par un coup du joueur éclate (sans casser de blocs).
 */
public class RunKillExplosionEvents {
    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        ServerPlayer player = RunCombatProcEvents.hitter(dead, event.getSource());
        if (player == null) return;
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (!stats.hasExplodeOnKill()) return;
        // For example, a 1.5 area multiplier gives a 4.5-block radius.
        double radius = 3.0 * stats.getAoeMultiplier();
        for (Mob mob : RunCombatProcEvents.mobsNear(dead, radius, dead)) {
            // Deals 3 plus half the bonus attack damage, e.g. 4 bonus gives 5.
            mob.hurt(RunCombatProcEvents.magic(player), (float) (3.0 + stats.getBonusAttackDamage() / 2.0));
        }
        player.serverLevel().sendParticles(ParticleTypes.EXPLOSION, dead.getX(), dead.getY() + 0.5, dead.getZ(),
                3, radius * 0.3, 0.3, radius * 0.3, 0.0);
    }
}
