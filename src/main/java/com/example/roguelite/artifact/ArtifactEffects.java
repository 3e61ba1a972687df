/*
 * Carries out what each artifact does on the server. ArtifactManager.activate runs its own checks,
 * then calls activate here, which acts by type: instant damage, teleports and heals, or timers,
 * spots and a decoy stored in the player's ArtifactManager.State. All artifact damage goes through
 * hurt, which deals indirect magic damage credited to the player. When that player owns
 * OEIL_TEMPETE, hurt also records a storm window on the target. Two static maps keyed by mob UUID
 * hold end game-times, and markBonus turns them into a damage factor; only forget removes their
 * entries. Area targeting goes through mobsNear, so only living wave mobs inside a true sphere are
 * affected.
 */
package com.example.roguelite.artifact;

import com.example.roguelite.RogueliteMod;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.wave.WaveManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Effets des artefacts : activations, dégâts magiques du joueur, marques sur les mobs.
 */
public final class ArtifactEffects {
    /**
     * Cri de Guerre modifiers use fixed ids so end can remove them by id. Minecraft rejects a
     * second modifier with the same id on one attribute, which is why each cast calls end before
     * adding them again.
     */
    private static final ResourceLocation CRI_AD = ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "cri_guerre_ad");
    private static final ResourceLocation CRI_AS = ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "cri_guerre_as");
    /** Mobs marqués (Marque du Chasseur, Oeil de la Tempête) : fin de la marque en game time. */
    private static final Map<UUID, Long> MARKED = new HashMap<>();
    /**
     * Same shape as MARKED: mob UUID to the game time when the Oeil de la Tempête bonus ends; hurt
     * fills it.
     */
    private static final Map<UUID, Long> STORM = new HashMap<>();

    private ArtifactEffects() {}

    /**
     * Rage holds strictly below 30% of max health: with 20 max health, 5.9 is rage and 6.0 is not.
     */
    public static boolean isRageActive(ServerPlayer player) {
        return player.getHealth() < player.getMaxHealth() * 0.3F;
    }

    /**
     * Does no ownership, run or cooldown checks of its own; it relies on ArtifactManager.activate
     * for those.
     */
    public static void activate(ServerPlayer player, ArtifactType type) {
        ServerLevel level = player.serverLevel();
        ArtifactManager.State s = ArtifactManager.state(player);
        Vec3 pos = player.position();
        Vec3 look = player.getLookAngle();
        // ahead is the look direction flattened to the horizontal plane and set to length 1. When
        // looking straight up or down, Vec3.normalize returns the zero vector, so the ahead-based
        // effects stay on the player's position.
        Vec3 ahead = new Vec3(look.x, 0, look.z).normalize();
        switch (type) {
            // Hits up to three of the nearest wave mobs within 12 blocks (scaled by the AoE
            // multiplier if the type allows it) for 4 magic damage, then slows each for 40 ticks.
            case TIR_GLACON -> nearest(level, pos, radius(player, type, 12), 3, null).forEach(m -> {
                hurt(player, m, 4);
                freeze(m, 40);
            });
            case ZTRISTANA -> {
                // Moves 10 blocks along the look vector, but a negative look.y is clamped to 0, so
                // looking down only moves horizontally, by less than 10 blocks. Slow falling for
                // 100 ticks softens the drop after an upward jump.
                player.teleportTo(pos.x + look.x * 10, pos.y + Math.max(0, look.y * 10), pos.z + look.z * 10);
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0));
            }
            // Each team player gets 8 health, scaled by the caster's healing efficiency rather
            // than the receiver's.
            case TROUSSE_SECOURS -> CoopManager.getTeamPlayers(player).forEach(t -> heal(player, t, 8));
            case TOTEM_WARDING, TOTEM_REGEN, PIEGE_OURS -> {
                s.spots.put(type, pos);
                // Durations are 160 ticks for warding, 300 for regen and 600 for the bear trap.
                // The cast position is kept in spots under the same type.
                s.timers.put(type, type == ArtifactType.TOTEM_WARDING ? 160 : type == ArtifactType.TOTEM_REGEN ? 300 : 600);
            }
            case CLONE_OMBRE -> {
                // Ending any previous clone first discards its armor stand, so a player has at
                // most one decoy.
                end(player, type);
                s.decoy = new ArmorStand(level, pos.x, pos.y, pos.z);
                s.decoy.setInvulnerable(true);
                level.addFreshEntity(s.decoy);
                s.timers.put(type, 100);
            }
            case ONDE_CHOC -> shockwave(player);
            case DASH_FANTOME -> {
                // Base 4 damage plus the player's bonus attack damage from run stats.
                float dmg = 4 + (float) RunPlayerStatsManager.get(player).getBonusAttackDamage();
                Vec3 to = pos.add(ahead.scale(8));
                // Candidates come from a 5.5-block sphere centred 4 blocks ahead, which covers the
                // whole 8-block path from start to destination.
                for (Mob m : mobsNear(level, pos.add(ahead.scale(4)), 5.5)) {
                    // Each mob is projected onto the path, clamped to 0..8, and hit if within 1.5
                    // blocks of that point. Example: a mob 3 ahead and 1 to the side gives t=3 and
                    // distance 1, so it is hit. A mob 2 behind gives t=0 and distance 2, so it is
                    // missed.
                    double t = Math.max(0, Math.min(8, m.position().subtract(pos).dot(ahead)));
                    if (m.position().distanceTo(pos.add(ahead.scale(t))) <= 1.5) hurt(player, m, dmg);
                }
                // The teleport comes after the damage pass and keeps the starting height.
                player.teleportTo(to.x, to.y, to.z);
            }
            // These two only start a timer (160 ticks for the spectral blade, 100 for the mirror
            // shield); activate applies nothing else for them.
            case LAME_SPECTRALE, BOUCLIER_MIROIR -> s.timers.put(type, type == ArtifactType.LAME_SPECTRALE ? 160 : 100);
            case CRI_GUERRE -> CoopManager.getTeamPlayers(player).forEach(t -> {
                // Removes this teammate's earlier Cri modifiers first, since re-adding the same
                // ids would be rejected. This also restarts the duration instead of stacking.
                end(t, type);
                // ADD_MULTIPLIED_BASE adds 30% of the base attack damage; the next line adds 20%
                // of the base attack speed.
                t.getAttribute(Attributes.ATTACK_DAMAGE).addTransientModifier(new AttributeModifier(CRI_AD, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                t.getAttribute(Attributes.ATTACK_SPEED).addTransientModifier(new AttributeModifier(CRI_AS, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                // The timer is put in each teammate's own State, so each bonus ends separately
                // through end on that player.
                ArtifactManager.state(t).timers.put(type, 160);
            });
            case PLUIE_FLECHES -> {
                // Copied into an ArrayList so removeIf can prune it. The zone is a sphere of
                // radius 4 (AoE-scaled) centred 6 blocks ahead.
                List<Mob> zone = new ArrayList<>(mobsNear(level, pos.add(ahead.scale(6)), radius(player, type, 4)));
                // Twenty arrows of 2 damage each, each aimed at a random mob still alive. Dead
                // mobs are dropped before every pick, so no arrow lands on a corpse while a live
                // target remains, and one mob can take several arrows.
                for (int i = 0; i < 20; i++) {
                    zone.removeIf(m -> !m.isAlive());
                    if (!zone.isEmpty()) hurt(player, zone.get(level.random.nextInt(zone.size())), 2);
                }
            }
            // Only sets the Chaîne infernale counter to 1; nothing else happens at activation.
            case CHAINE_INFERNALE -> s.counters.put(type, 1);
            case VOILE_OMBRE -> {
                // The 100-tick invisibility matches the 100-tick timer that isVoileOmbreActive
                // reads; end removes the effect if the timer is ended early.
                player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0));
                s.timers.put(type, 100);
            }
            default -> {}
        }
    }

    /** Gardien Ancestral : la dernière charge du bouclier temporaire cède. */
    public static void onShieldBroken(ServerPlayer player) {
        // Fires only for the active run's player, and only if they own GARDIEN_ANCESTRAL.
        if (runPlayer(player) != null && ArtifactManager.hasArtifact(player, ArtifactType.GARDIEN_ANCESTRAL)) shockwave(player);
    }

    /** Onde de choc : 5 dégâts et recul aux mobs dans 5 blocs. */
    public static void shockwave(ServerPlayer player) {
        // Radius is 5 blocks, scaled by the AoE multiplier for ONDE_CHOC.
        for (Mob m : mobsNear(player.serverLevel(), player.position(), radius(player, ArtifactType.ONDE_CHOC, 5))) {
            hurt(player, m, 5);
            // Push direction is the horizontal line from player to mob. A mob at exactly the
            // player's x and z normalizes to zero and only gets the 0.4 upward push.
            Vec3 away = new Vec3(m.getX() - player.getX(), 0, m.getZ() - player.getZ()).normalize();
            m.setDeltaMovement(away.x * 1.5, 0.4, away.z * 1.5);
        }
    }

    /** Fin d'un effet temporaire. */
    public static void end(ServerPlayer player, ArtifactType type) {
        // Clears the timer and spot for any type, then undoes side effects for the three types
        // that leave them. For an effect that is not active, this only touches keys that are
        // absent.
        ArtifactManager.State s = ArtifactManager.state(player);
        s.timers.remove(type);
        s.spots.remove(type);
        if (type == ArtifactType.CLONE_OMBRE && s.decoy != null) {
            s.decoy.discard();
            s.decoy = null;
        } else if (type == ArtifactType.CRI_GUERRE) {
            player.getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(CRI_AD);
            player.getAttribute(Attributes.ATTACK_SPEED).removeModifier(CRI_AS);
        } else if (type == ArtifactType.VOILE_OMBRE) {
            player.removeEffect(MobEffects.INVISIBILITY);
        }
    }

    static void endAll(ServerPlayer player) {
        // The keys are copied first because end removes from timers; iterating the live keySet
        // while removing would throw ConcurrentModificationException.
        List.copyOf(ArtifactManager.state(player).timers.keySet()).forEach(t -> end(player, t));
    }

    /** Le joueur de la run active que désigne cette entité, sinon null. */
    public static ServerPlayer runPlayer(Entity entity) {
        // A null or non-player entity fails the pattern and gives null.
        if (!(entity instanceof ServerPlayer p)) return null;
        WaveManager m = WaveManager.get(p.serverLevel());
        // The player counts only while the run in their own level is active and they belong to it.
        return m.isActive() && m.isRunPlayer(p) ? p : null;
    }

    /** Le joueur auteur d'un coup (mêlée ou sa flèche) sur un mob de vague, sinon null. */
    public static ServerPlayer hitter(LivingEntity target, DamageSource source) {
        // The causing entity must be a run player.
        ServerPlayer p = runPlayer(source.getEntity());
        Entity direct = source.getDirectEntity();
        // The direct entity must be that player (melee) or an arrow they own. Artifact damage from
        // hurt has no direct entity, so it never counts. When p is null, direct == p can be true
        // for a null direct entity, but the p != null check below still returns null.
        boolean hit = direct == p || direct instanceof AbstractArrow a && a.getOwner() == p;
        return p != null && hit && WaveManager.get(p.serverLevel()).isWaveMob(target) ? p : null;
    }

    /**
     * Example: radius 4 with an AoE multiplier of 1.5 gives 6; types whose scalesWithAoe is false
     * keep 4.
     */
    public static double radius(ServerPlayer player, ArtifactType type, double r) {
        return type.scalesWithAoe() ? r * RunPlayerStatsManager.get(player).getAoeMultiplier() : r;
    }

    public static List<Mob> mobsNear(ServerLevel level, Vec3 c, double r) {
        WaveManager manager = WaveManager.get(level);
        // The box query is a cube of half-side r. The predicate then keeps only living wave mobs
        // whose position lies within the sphere of radius r around c.
        return level.getEntitiesOfClass(Mob.class, new AABB(c, c).inflate(r),
                m -> m.isAlive() && manager.isWaveMob(m) && m.distanceToSqr(c) <= r * r);
    }

    public static List<Mob> nearest(ServerLevel level, Vec3 c, double r, int n, Entity except) {
        // Drops except (a null except drops nothing), sorts nearest first by squared distance, and
        // keeps at most n.
        return mobsNear(level, c, r).stream().filter(m -> m != except)
                .sorted(Comparator.comparingDouble(m -> m.distanceToSqr(c))).limit(n).toList();
    }

    /** Dégâts d'artefact : magiques, du joueur, jamais un coup. */
    public static void hurt(ServerPlayer player, LivingEntity target, float amount) {
        // indirectMagic(null, player) has no direct entity and the player as cause. The storm
        // window is recorded only when target.hurt returns true and the player owns OEIL_TEMPETE.
        if (target.hurt(player.serverLevel().damageSources().indirectMagic(null, player), amount)
                && ArtifactManager.hasArtifact(player, ArtifactType.OEIL_TEMPETE)) {
            // The window lasts 100 ticks from now and each new artifact hit pushes it back.
            STORM.put(target.getUUID(), player.serverLevel().getGameTime() + 100);
        }
    }

    public static void heal(ServerPlayer from, LivingEntity target, float amount) {
        // Healing efficiency is read as a percent bonus: 8 health with 25 efficiency heals 8 ×
        // 1.25 = 10.
        target.heal(amount * (float) (1 + RunPlayerStatsManager.get(from).getHealingEfficiency() / 100));
    }

    public static void freeze(LivingEntity mob, int ticks) {
        // Amplifier 9 is Slowness level 10, which nearly stops movement for the given ticks.
        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 9));
    }

    public static void mark(LivingEntity mob, long until) {
        // until is an absolute game time, and it overwrites any earlier mark, even one ending
        // later.
        MARKED.put(mob.getUUID(), until);
    }

    /** Bonus de dégâts subis par un mob marqué (+25%) ou frappé par un artefact avec l'Oeil (+20%). */
    public static float markBonus(LivingEntity mob) {
        long now = mob.level().getGameTime();
        // The two factors multiply: marked plus storm gives 1.25 × 1.2 = 1.5. A missing entry
        // defaults to 0, giving factor 1, and the strict > means no bonus at the exact end tick.
        return (MARKED.getOrDefault(mob.getUUID(), 0L) > now ? 1.25F : 1F) * (STORM.getOrDefault(mob.getUUID(), 0L) > now ? 1.2F : 1F);
    }

    public static void forget(Entity mob) {
        // Drops both the hunter mark and the storm window for this mob.
        MARKED.remove(mob.getUUID());
        STORM.remove(mob.getUUID());
    }
}
