/*
 * Rewrites the damage of each hit a run player lands on a wave mob, applying the player's run
 * stats in a fixed order, and runs a once-a-second poison tick. hitter() is the gate shared with
 * the bleed and fire handlers: only melee hits, or hits from the player's own arrows, by a run
 * player on a wave mob get through. Side damage uses magic(), and hitter() rejects that damage, so
 * splash, bounce and poison never trigger further procs in those handlers. MARK_HITS and POISONS
 * are keyed by mob UUID, emptied when the mob dies, and cleared together with bleed and fire state
 * by clearAll().
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.ComboTracker;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunClassType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.wave.WaveManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Effets des augments sur les coups du joueur : critiques, coup double, combo, élites, marque,
 * perce-armure, dégâts de zone, poison, flèches de l'archer, momentum.
 */
public class RunCombatProcEvents {
    /**
     * Poison state for one mob: who applied it, the damage per tick, and how many once-a-second
     * ticks remain.
     */
    private record Poison(UUID player, double dps, int seconds) {}

    /**
     * Counts the hits each mob has taken, and the deadly mark bonus applies from the fourth hit
     * onward.
     */
    private static final Map<UUID, Integer> MARK_HITS = new HashMap<>();
    private static final Map<UUID, Poison> POISONS = new HashMap<>();

    public static void clearAll() {
        MARK_HITS.clear();
        POISONS.clear();
        RunBleedTickEvents.clearAll();
        FireSwordManager.clearAll();
    }

    /** Le joueur de la run qui frappe (mêlée ou sa flèche) un mob de vague, sinon null. */
    public static ServerPlayer hitter(LivingEntity target, DamageSource source) {
        if (!(target instanceof Mob) || !(source.getEntity() instanceof ServerPlayer player)) return null;
        WaveManager manager = WaveManager.get(player.serverLevel());
        if (!manager.isActive() || !manager.isWaveMob(target) || !manager.isRunPlayer(player)) return null;
        Entity direct = source.getDirectEntity();
        // A hit counts as melee when the player is the direct entity, and as ranged only when the
        // arrow belongs to that player. Anything else, such as magic() damage with no direct
        // entity, returns null.
        return direct == player || direct instanceof AbstractArrow arrow && arrow.getOwner() == player ? player : null;
    }

    /** Le joueur de la run pendant une run active, sinon null. */
    public static ServerPlayer runPlayer(Entity entity) {
        if (!(entity instanceof ServerPlayer player)) return null;
        WaveManager manager = WaveManager.get(player.serverLevel());
        return manager.isActive() && manager.isRunPlayer(player) ? player : null;
    }

    public static boolean chance(ServerPlayer player, double percent) {
        // percent is out of 100, so 25 means a one-in-four chance. Zero or below never triggers
        // and draws no random number.
        return percent > 0 && player.serverLevel().random.nextDouble() * 100.0 < percent;
    }

    /** 20% des coups à l'épée de run (sword) ou à l'arc (bow) déclenchent l'effet. */
    public static boolean weaponProc(ServerPlayer player, DamageSource source, boolean sword, boolean bow) {
        boolean melee = source.getDirectEntity() == player;
        // A melee proc needs the run sword in the main hand. A bow proc needs only the bow flag,
        // since hitter() already confirmed the hit came from the player's arrow.
        return (melee ? sword && player.getMainHandItem().is(ModItems.RUN_SWORD.get()) : bow) && chance(player, 20);
    }

    /** Dégâts infligés par le mod lui-même : jamais un coup. */
    public static DamageSource magic(ServerPlayer player) {
        // The null direct entity is what makes hitter() reject this damage.
        return player.serverLevel().damageSources().indirectMagic(null, player);
    }

    /** Mobs de vague vivants à moins de r de center, sauf except. */
    public static List<Mob> mobsNear(Entity center, double r, Entity except) {
        // The box query is only a coarse filter, and the distance check then keeps just the mobs
        // inside the radius rather than in the box corners.
        WaveManager manager = WaveManager.get((ServerLevel) center.level());
        return center.level().getEntitiesOfClass(Mob.class, center.getBoundingBox().inflate(r),
                m -> m != except && m.isAlive() && manager.isWaveMob(m) && m.distanceTo(center) <= r);
    }

    @SubscribeEvent
    public void onHit(LivingIncomingDamageEvent event) {
        ServerPlayer player = hitter(event.getEntity(), event.getSource());
        if (player == null) return;
        Mob mob = (Mob) event.getEntity();
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        AbstractArrow arrow = event.getSource().getDirectEntity() instanceof AbstractArrow a ? a : null;
        float amount = event.getAmount();
        // Modifiers apply in this order, each on the result so far: a fully drawn arrow with a
        // charged-shot bonus of 50 turns 8 into 12 before any crit.
        if (arrow != null && arrow.isCritArrow()) amount *= 1 + stats.getChargedShotBonus() / 100.0;
        // The low-health bonus is flat and is added before the multipliers, so a crit or a double
        // hit scales it too.
        if (player.getHealth() < player.getMaxHealth() * 0.5F) amount += stats.getDamageLowHpBonus();
        if (chance(player, stats.getCritChance())) {
            amount *= stats.getCritDamageMultiplier();
            // Crit healing is a flat part plus a percentage of the crit damage: heal 1 and vamp 10
            // on a 20-damage crit give 1 + 2 = 3.
            float heal = (float) (stats.getCritHealAmount() + amount * stats.getVampCritPercent() / 100.0);
            if (heal > 0) player.heal(heal);
            // The modifier returns 0, so armor takes nothing off this hit.
            if (stats.hasCritArmorPen()) event.addReductionModifier(DamageContainer.Reduction.ARMOR, (c, r) -> 0F);
            if (stats.hasFireCrit() && chance(player, 50)) FireSwordManager.ignite(mob, player, 80);
            if (stats.hasBleedCrit() && chance(player, 50)) RunBleedTickEvents.addStack(mob, player);
        }
        if (chance(player, stats.getDoubleHitChance())) amount *= 2;
        int row = ComboTracker.registerHit(player.getUUID(), mob.getUUID(), player.serverLevel().getGameTime());
        // registerHit returns the earlier hits on this target, so the first hit gets no combo
        // bonus. With 5% per stack, the fifth hit has a row of 4 and deals ×1.2.
        amount *= 1 + stats.getComboDamagePercent() * row / 100.0;
        if (WaveMobFactory.isElite(mob)) amount *= 1 + stats.getEliteDamageBonus() / 100.0;
        // merge returns the updated count, so the bonus starts on the fourth hit on a mob and
        // lasts until that mob dies.
        if (MARK_HITS.merge(mob.getUUID(), 1, Integer::sum) > 3) amount *= 1 + stats.getDeadlyMarkBonus() / 100.0;
        // Armor penetration is capped at 100%, so a stat of 30 leaves the armor reduction at 70%
        // of its value.
        float pen = (float) Math.min(100.0, stats.getArmorPenPercent()) / 100F;
        if (pen > 0) event.addReductionModifier(DamageContainer.Reduction.ARMOR, (c, r) -> r * (1 - pen));
        // Cleave follows only melee hits by a Swordsman who has a cleave stat, and its 3-block
        // radius grows with the area multiplier.
        if (arrow == null && stats.getCleavePercent() > 0 && RunClassManager.getPlayerClass(player) == RunClassType.SWORDSMAN) {
            for (Mob other : mobsNear(mob, 3.0 * stats.getAoeMultiplier(), mob)) {
                // Cleave uses the main hit's amount at this point, which already includes crits,
                // combo, elite and mark bonuses.
                other.hurt(magic(player), (float) (amount * stats.getCleavePercent() / 100.0));
            }
        }
        if (stats.getPoisonDps() > 0) {
            // A new hit replaces any earlier poison on the mob and resets it to four ticks.
            POISONS.put(mob.getUUID(), new Poison(player.getUUID(), stats.getPoisonDps(), 4));
        }
        if (arrow != null) {
            // The nearest other wave mob within 6 blocks is the target for both multishot and
            // bounce.
            Mob next = mobsNear(mob, 6.0, mob).stream().min((x, y) -> Double.compare(x.distanceTo(mob), y.distanceTo(mob))).orElse(null);
            if (chance(player, stats.getMultishotChance())) {
                // With no other mob nearby, multishot doubles the main hit instead. Otherwise the
                // nearest mob takes the full amount.
                if (next != null) next.hurt(magic(player), amount); else amount *= 2;
            }
            // Bounce needs another mob and deals half of the amount.
            if (next != null && chance(player, stats.getArrowBouncePercent())) next.hurt(magic(player), amount / 2);
        }
        // Only the main hit's final amount is written back here, because the splash hits were
        // already dealt separately.
        event.setAmount(amount);
    }

    @SubscribeEvent
    public void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 20 != 0) return;
        for (Map.Entry<UUID, Poison> e : new HashMap<>(POISONS).entrySet()) {
            Poison p = e.getValue();
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(p.player());
            if (player != null && player.serverLevel() != level) continue; // le mob est dans la dimension du joueur
            // The countdown moves before the damage is dealt. An entry of 4 deals damage at 4, 3,
            // 2 and 1, four hits in all, and is removed on the last one.
            if (p.seconds() > 1) POISONS.put(e.getKey(), new Poison(p.player(), p.dps(), p.seconds() - 1));
            else POISONS.remove(e.getKey());
            // An entry whose player is offline still counts down but deals no damage.
            if (level.getEntity(e.getKey()) instanceof LivingEntity mob && mob.isAlive() && player != null) {
                mob.hurt(magic(player), (float) p.dps());
            }
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        // Per-mob state is cleared on every death, not only for wave mobs.
        MARK_HITS.remove(event.getEntity().getUUID());
        POISONS.remove(event.getEntity().getUUID());
        // Momentum starts only when a run player kills a wave mob.
        ServerPlayer player = runPlayer(event.getSource().getEntity());
        if (player != null && WaveManager.get(player.serverLevel()).isWaveMob(event.getEntity())) {
            RunPlayerStatsManager.get(player).activateMomentum();
        }
    }
}
