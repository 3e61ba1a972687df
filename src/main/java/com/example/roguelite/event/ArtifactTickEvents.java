/*
 * Runs all per-tick artifact logic on the server while a wave is active. For each run player it
 * counts down cooldowns, advances timed effects through tickTimed and ends those that reach zero.
 * It then applies passive auras, some on every tick and others only on ticks divisible by 20 or
 * 40. Cooldown changes are pushed through ArtifactManager.sync at most once per player per tick.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.wave.WaveManager;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Cooldowns, effets temporaires (totems, piège, leurre, lames...) et auras passives des artefacts.
 */
public class ArtifactTickEvents {
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;
        long time = level.getGameTime();
        for (ServerPlayer p : manager.getRunPlayersPublic(level)) {
            ArtifactManager.State s = ArtifactManager.state(p);
            boolean sync = false;
            // Cooldowns at zero stay in the map as ready; the others drop by one each tick.
            for (Map.Entry<ArtifactType, Integer> e : s.cooldowns.entrySet()) {
                if (e.getValue() <= 0) continue;
                e.setValue(e.getValue() - 1);
                // Syncs when a cooldown finishes, and otherwise once a second so displayed
                // countdowns stay current.
                sync |= e.getValue() == 0 || time % 20 == 0;
            }
            // Loops over a copy of the keys so that entries can be changed while the loop runs.
            for (ArtifactType t : List.copyOf(s.timers.keySet())) {
                int left = s.timers.get(t) - 1;
                s.timers.put(t, left);
                tickTimed(level, p, s, t, left);
                // Reads the timer again instead of using left, because tickTimed can zero it
                // early, as the bear trap does when it catches a mob.
                if (s.timers.getOrDefault(t, 0) <= 0) ArtifactEffects.end(p, t);
            }
            Vec3 pos = p.position();
            // Frostbite fires only when mobs are in range; with none nearby it stays ready and its
            // cooldown does not start.
            if (has(p, ArtifactType.GELURE) && s.cooldowns.getOrDefault(ArtifactType.GELURE, 0) == 0) {
                List<Mob> near = ArtifactEffects.mobsNear(level, pos, ArtifactEffects.radius(p, ArtifactType.GELURE, 5));
                if (!near.isEmpty()) {
                    near.forEach(m -> ArtifactEffects.freeze(m, 60));
                    s.cooldowns.put(ArtifactType.GELURE, ArtifactType.GELURE.getCooldownTicks());
                    sync = true;
                }
            }
            // The fire aura pulses every 40 ticks: it sets mobs alight for 60 ticks and deals 2
            // damage.
            if (has(p, ArtifactType.AURA_FEU) && time % 40 == 0) {
                for (Mob m : ArtifactEffects.mobsNear(level, pos, ArtifactEffects.radius(p, ArtifactType.AURA_FEU, 4))) {
                    FireSwordManager.ignite(m, p, 60);
                    ArtifactEffects.hurt(p, m, 2);
                }
            }
            // The frost aura refreshes a 30-tick slowness every second, so mobs in range stay
            // slowed.
            if (time % 20 == 0 && has(p, ArtifactType.AURA_GIVRE)) {
                ArtifactEffects.mobsNear(level, pos, ArtifactEffects.radius(p, ArtifactType.AURA_GIVRE, 3))
                        .forEach(m -> m.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0)));
            }
            if (time % 20 == 0 && has(p, ArtifactType.BOUCLIER_MAGNETIQUE)) {
                for (Mob m : ArtifactEffects.mobsNear(level, pos, ArtifactEffects.radius(p, ArtifactType.BOUCLIER_MAGNETIQUE, 6))) {
                    // The magnet only affects mobs that are already slowed, such as those caught
                    // by the frost aura.
                    if (!m.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) continue;
                    Vec3 pull = pos.subtract(m.position()).multiply(1, 0, 1);
                    // Pulls the mob one block horizontally toward the player each second and stops
                    // within 1.5 blocks; the 1 damage applies either way.
                    if (pull.length() > 1.5) m.teleportTo(m.getX() + pull.normalize().x, m.getY(), m.getZ() + pull.normalize().z);
                    ArtifactEffects.hurt(p, m, 1);
                }
            }
            if (sync) ArtifactManager.sync(p);
        }
    }

    private static boolean has(ServerPlayer p, ArtifactType type) {
        return ArtifactManager.hasArtifact(p, type);
    }

    /** Une tick d'un effet temporaire ; left = ticks restants. */
    private static void tickTimed(ServerLevel level, ServerPlayer p, ArtifactManager.State s, ArtifactType t, int left) {
        // Anchor point stored for the effect; only the totem and trap cases read it.
        Vec3 spot = s.spots.get(t);
        switch (t) {
            case TOTEM_WARDING -> {
                // Each tick, mobs within 6 blocks are pushed out to 6.1 blocks from the totem and
                // keep their height.
                for (Mob m : ArtifactEffects.mobsNear(level, spot, 6)) {
                    Vec3 out = m.position().subtract(spot).multiply(1, 0, 1);
                    // A mob at the exact center has no direction, so it is pushed along +x.
                    out = out.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : out.normalize();
                    m.teleportTo(spot.x + out.x * 6.1, m.getY(), spot.z + out.z * 6.1);
                }
            }
            case TOTEM_REGEN -> {
                // left counts down, so this runs every 20 ticks and heals run players within 5
                // blocks by 2.
                if (left % 20 == 0) {
                    for (ServerPlayer o : WaveManager.get(level).getRunPlayersPublic(level)) {
                        if (o.position().distanceTo(spot) <= 5) ArtifactEffects.heal(p, o, 2);
                    }
                }
            }
            case PIEGE_OURS -> {
                // The trap catches the single nearest mob within 1.5 blocks, deals 10 plus the
                // bonus attack damage, freezes it for 60 ticks, and sets its timer to 0 so the
                // loop ends it.
                List<Mob> caught = ArtifactEffects.nearest(level, spot, 1.5, 1, null);
                if (!caught.isEmpty()) {
                    ArtifactEffects.hurt(p, caught.get(0), 10 + (float) RunPlayerStatsManager.get(p).getBonusAttackDamage());
                    ArtifactEffects.freeze(caught.get(0), 60);
                    s.timers.put(t, 0);
                }
            }
            case CLONE_OMBRE -> {
                // Each tick, mobs within 16 blocks of the decoy are made to target it.
                if (s.decoy != null) ArtifactEffects.mobsNear(level, s.decoy.position(), 16).forEach(m -> m.setTarget(s.decoy));
            }
            case LAME_SPECTRALE -> {
                // Every 10 ticks, deals 2 plus a quarter of the bonus attack damage, e.g. 8 bonus
                // gives 4.
                if (left % 10 == 0) {
                    float dmg = 2 + 0.25F * (float) RunPlayerStatsManager.get(p).getBonusAttackDamage();
                    ArtifactEffects.mobsNear(level, p.position(), ArtifactEffects.radius(p, t, 2.5)).forEach(m -> ArtifactEffects.hurt(p, m, dmg));
                }
            }
            // Each tick, mobs within 64 blocks that target the player drop their target.
            case VOILE_OMBRE -> ArtifactEffects.mobsNear(level, p.position(), 64).forEach(m -> {
                if (m.getTarget() == p) m.setTarget(null);
            });
            default -> {}
        }
    }
}
