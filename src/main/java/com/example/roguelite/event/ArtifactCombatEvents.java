/*
 * Applies artifact effects to combat for players in a run. On death it handles a once-per-run
 * self-revive for players and a kill-count area burst for killers. On incoming damage, a
 * high-priority handler cancels hits during the mirror or last-stand windows, and a
 * normal-priority handler either multiplies damage dealt to non-players or diverts part of a run
 * player's damage to teammates. After damage lands, it triggers on-hit procs and teammate heals.
 * Per-player counters, timers and cooldowns live in ArtifactManager.State and are read and written
 * here.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.wave.WaveManager;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Artefacts qui agissent sur les coups, les kills et les dégâts subis.
 */
public class ArtifactCombatEvents {
    /**
     * Re-entrancy guard, set while teammates are hurt by shared damage so that their own
     * incoming-damage events don't share again and bounce damage between players.
     */
    private static boolean sharing;

    private static boolean has(ServerPlayer p, ArtifactType type) {
        return ArtifactManager.hasArtifact(p, type);
    }

    /** Coeur de Phoenix (une fois par run) et Siphon d'Ames (tous les 10 kills). */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        ArtifactEffects.forget(dead);
        ServerPlayer p = ArtifactEffects.runPlayer(dead);
        if (p != null) {
            ArtifactManager.State s = ArtifactManager.state(p);
            // putIfAbsent returns null only the first time, so the counter entry marks the revive
            // as spent for as long as the state keeps it.
            if (has(p, ArtifactType.COEUR_PHOENIX) && s.counters.putIfAbsent(ArtifactType.COEUR_PHOENIX, 1) == null) {
                event.setCanceled(true);
                // Revives at 30% of max health, e.g. 6 of 20.
                p.setHealth(p.getMaxHealth() * 0.3F);
            }
            // A run player's death never reaches the kill counter below.
            return;
        }
        ServerPlayer killer = ArtifactEffects.runPlayer(event.getSource().getEntity());
        if (killer == null || !has(killer, ArtifactType.SIPHON_AMES) || !WaveManager.get(killer.serverLevel()).isWaveMob(dead)) return;
        // merge increments the kill count, and every 10th wave-mob kill (10, 20, ...) triggers the
        // burst.
        if (ArtifactManager.state(killer).counters.merge(ArtifactType.SIPHON_AMES, 1, Integer::sum) % 10 == 0) {
            double r = ArtifactEffects.radius(killer, ArtifactType.SIPHON_AMES, 6);
            ArtifactEffects.mobsNear(killer.serverLevel(), dead.position(), r).forEach(m -> ArtifactEffects.hurt(killer, m, 10));
        }
    }

    /** Bouclier Miroir et Dernier Rempart annulent les dégâts subis. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerHurtHigh(LivingIncomingDamageEvent event) {
        ServerPlayer p = ArtifactEffects.runPlayer(event.getEntity());
        if (p == null) return;
        ArtifactManager.State s = ArtifactManager.state(p);
        // While the mirror timer runs, all incoming damage is cancelled and a mob attacker takes
        // the same amount back.
        if (s.timers.getOrDefault(ArtifactType.BOUCLIER_MIROIR, 0) > 0) {
            event.setCanceled(true);
            if (event.getSource().getEntity() instanceof Mob attacker) ArtifactEffects.hurt(p, attacker, event.getAmount());
        } else if (has(p, ArtifactType.DERNIER_REMPART)) {
            // While the last-stand window is open, every hit is cancelled.
            if (s.timers.getOrDefault(ArtifactType.DERNIER_REMPART, 0) > 0) {
                event.setCanceled(true);
            } else if (s.cooldowns.getOrDefault(ArtifactType.DERNIER_REMPART, 0) == 0
                    && p.getHealth() - event.getAmount() < p.getMaxHealth() * 0.15F) {
                // Triggers only off cooldown and when this hit would drop health below 15% of max.
                // For example, with 20 max health the threshold is 3, so at 5 health a 3-damage
                // hit leaving 2 triggers it.
                event.setCanceled(true);
                // Opens a 40-tick immunity window followed by 1800 ticks of cooldown; the level
                // tick handler counts both down.
                s.timers.put(ArtifactType.DERNIER_REMPART, 40);
                s.cooldowns.put(ArtifactType.DERNIER_REMPART, 1800);
                ArtifactManager.sync(p);
            }
        }
    }

    /** Bonus de dégâts sur les mobs (marques, Voile d'Ombre, Instinct) et Lien Vital. */
    @SubscribeEvent
    public void onIncoming(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        ServerPlayer hurtPlayer = ArtifactEffects.runPlayer(target);
        if (hurtPlayer != null) {
            // Damage to run players only goes through sharing; the multipliers below apply to
            // anything that isn't a run player.
            shareDamage(event, hurtPlayer);
            return;
        }
        // Multipliers stack. A marked target hit under the shadow veil while below a quarter of
        // its health takes markBonus × 3 × 1.15.
        float mult = ArtifactEffects.markBonus(target);
        ServerPlayer p = ArtifactEffects.hitter(target, event.getSource());
        if (p != null && ArtifactManager.isVoileOmbreActive(p.getUUID())) {
            mult *= 3;
            // The veil is spent on the first boosted hit.
            ArtifactEffects.end(p, ArtifactType.VOILE_OMBRE);
        }
        if (p != null && has(p, ArtifactType.INSTINCT_CHASSEUR) && target.getHealth() < target.getMaxHealth() * 0.25F) mult *= 1.15F;
        // Skipped when no multiplier applied, so the amount is left untouched.
        if (mult != 1F) event.setAmount(event.getAmount() * mult);
    }

    /** Lien Vital : 15% des dégâts subis vont, partagés, aux coéquipiers. */
    private static void shareDamage(LivingIncomingDamageEvent event, ServerPlayer p) {
        // Only the hurt player needs the artifact; the teammates don't.
        if (sharing || !has(p, ArtifactType.LIEN_VITAL) || !CoopManager.isInCoop(p)) return;
        List<ServerPlayer> mates = CoopManager.getTeamPlayers(p).stream().filter(o -> o != p && o.isAlive()).toList();
        if (mates.isEmpty()) return;
        // For example, 20 damage with two living mates leaves the player taking 17, and each mate
        // takes 1.5 magic damage.
        float shared = event.getAmount() * 0.15F;
        event.setAmount(event.getAmount() - shared);
        sharing = true;
        // The flag stays set across the nested hurt calls, so their events return at the first
        // check.
        mates.forEach(o -> o.hurt(p.serverLevel().damageSources().magic(), shared / mates.size()));
        sharing = false;
    }

    /** Effets sur coup : marque, chaînes, résonance, exécution, aura vampirique, lien symbiotique. */
    @SubscribeEvent
    public void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        // Only wave mobs during an active wave drive these procs, so damage to players and other
        // entities is ignored.
        if (!(target.level() instanceof ServerLevel level)) return;
        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive() || !manager.isWaveMob(target)) return;
        List<ServerPlayer> team = manager.getRunPlayersPublic(level);
        // Any teammate's hunter instinct makes low-health wave mobs glow, whoever landed the hit.
        if (target.isAlive() && target.getHealth() < target.getMaxHealth() * 0.25F
                && team.stream().anyMatch(o -> has(o, ArtifactType.INSTINCT_CHASSEUR))) target.setGlowingTag(true);
        ServerPlayer p = ArtifactEffects.hitter(target, event.getSource());
        if (p == null) return;
        ArtifactManager.State s = ArtifactManager.state(p);
        // This is the damage as finally applied, after the incoming-damage multipliers.
        float dmg = event.getNewDamage();
        if (has(p, ArtifactType.MARQUE_CHASSEUR)) ArtifactEffects.mark(target, level.getGameTime() + 60);
        // Chain lightning deals 3 damage to up to 3 mobs nearest the target, then waits out its
        // cooldown.
        if (has(p, ArtifactType.CHAINE_ECLAIRS) && s.cooldowns.getOrDefault(ArtifactType.CHAINE_ECLAIRS, 0) == 0) {
            s.cooldowns.put(ArtifactType.CHAINE_ECLAIRS, ArtifactType.CHAINE_ECLAIRS.getCooldownTicks());
            ArtifactEffects.nearest(level, target.position(), ArtifactEffects.radius(p, ArtifactType.CHAINE_ECLAIRS, 6), 3, target)
                    .forEach(m -> ArtifactEffects.hurt(p, m, 3));
        }
        // Every 5th hit splashes half of its damage onto the other mobs around the target.
        if (has(p, ArtifactType.RESONANCE_ARCANE) && s.counters.merge(ArtifactType.RESONANCE_ARCANE, 1, Integer::sum) % 5 == 0) {
            ArtifactEffects.mobsNear(level, target.position(), ArtifactEffects.radius(p, ArtifactType.RESONANCE_ARCANE, 4))
                    .forEach(m -> { if (m != target) ArtifactEffects.hurt(p, m, dmg / 2); });
        }
        // A stored CHAINE_INFERNALE counter acts as a one-shot charge: removing it consumes the
        // charge and sets mobs around the target on fire for 160 ticks.
        if (s.counters.remove(ArtifactType.CHAINE_INFERNALE) != null) {
            ArtifactEffects.mobsNear(level, target.position(), ArtifactEffects.radius(p, ArtifactType.CHAINE_INFERNALE, 5))
                    .forEach(m -> FireSwordManager.ignite(m, p, 160));
        }
        // The threshold is a percent of max health. For example, 20% on a 50-health mob executes
        // it below 10 health, with a hit worth ten times its max health.
        if (has(p, ArtifactType.EXECUTION) && target.isAlive()
                && target.getHealth() < target.getMaxHealth() * RunPlayerStatsManager.get(p).getTotalExecuteThreshold() / 100) {
            ArtifactEffects.hurt(p, target, target.getMaxHealth() * 10);
        }
        for (ServerPlayer o : team) {
            // Teammate support applies only within 16 blocks of the hitter; the vampiric aura
            // needs 8.
            if (o == p || o.distanceTo(p) > 16) continue;
            if (has(o, ArtifactType.AURA_VAMPIRIQUE) && o.distanceTo(p) <= 8) {
                // Heals the hitter by half of the aura holder's lifesteal percent of the damage,
                // e.g. 10% lifesteal and 8 damage give 0.4.
                ArtifactEffects.heal(o, p, dmg * (float) RunPlayerStatsManager.get(o).getLifestealPercent() / 200);
            }
            if (has(o, ArtifactType.LIEN_SYMBIOTIQUE)
                    && ArtifactManager.state(o).counters.merge(ArtifactType.LIEN_SYMBIOTIQUE, 1, Integer::sum) >= 10) {
                ArtifactManager.state(o).counters.remove(ArtifactType.LIEN_SYMBIOTIQUE);
                team.forEach(t -> ArtifactEffects.heal(o, t, 4));
            }
        }
    }
}
