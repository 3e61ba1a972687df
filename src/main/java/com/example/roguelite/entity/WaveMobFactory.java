/*
 * Builds hostile mobs for numbered waves. create picks an entity type for each WaveMobRole and
 * computes health and damage that grow once the wave passes the role's unlock wave, multiplied by
 * a difficulty factor. It then hands them to a role-specific builder that sets equipment, tags or
 * AI goals before applyStats writes the attribute base values. makeElite upgrades an already built
 * mob in place, and the tag constants let other code recognise these mobs later. The mob is
 * returned unspawned, and create returns null when the entity type yields none.
 */
package com.example.roguelite.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class WaveMobFactory {

    /**
     * These strings are stored in the mob's tag set; isElite and isPoisonZombie test membership,
     * and the giant builder adds GIANT_TAG.
     */
    public static final String GIANT_TAG = "roguelite_giant_boss";
    public static final String ELITE_TAG = "roguelite_elite";
    public static final String POISON_ZOMBIE_TAG = "roguelite_poison_zombie";

    private WaveMobFactory() {}

    /**
     * Each role passes its own unlock wave to both scalers, so its stats stay at base times
     * diffMult until that wave and grow afterwards; e.g. NORMAL at wave 11 with diffMult 1.0 gets
     * 7 × 1.06^10 ≈ 12.5 HP and 2.0 × 1.07^10 ≈ 3.9 damage. The giant skips the scalers and uses
     * its own tier table.
     */
    public static Mob create(ServerLevel level, WaveMobRole role, int wave, double diffMult) {
        return switch (role) {
            case NORMAL  -> buildZombie(EntityType.ZOMBIE.create(level), false,
                    scaleHp(7, wave, 1, diffMult),
                    scaleDamage(2.0, wave, 1, diffMult), 0.24, wave, diffMult);
            case RUNNER  -> buildZombie(EntityType.ZOMBIE.create(level), true,
                    scaleHp(5, wave, 1, diffMult),
                    scaleDamage(1.5, wave, 1, diffMult), 0.28, wave, diffMult);
            case RANGED  -> buildSkeleton(EntityType.SKELETON.create(level),
                    scaleHp(7, wave, 2, diffMult),
                    scaleDamage(2.0, wave, 2, diffMult), 0.25, wave, diffMult);
            case TANK    -> buildHusk(EntityType.HUSK.create(level),
                    scaleHp(12, wave, 4, diffMult),
                    scaleDamage(1.0, wave, 4, diffMult), 0.20, wave, diffMult);
            case BRUTE   -> buildBrute(EntityType.WITHER_SKELETON.create(level),
                    scaleHp(12, wave, 12, diffMult),
                    scaleDamage(5.0, wave, 12, diffMult), 0.26, wave, diffMult);
            case VINDICATOR -> buildVindicator(EntityType.VINDICATOR.create(level),
                    scaleHp(8, wave, 8, diffMult),
                    scaleDamage(7.0, wave, 8, diffMult), 0.24, wave, diffMult);
            case GIANT   -> buildBossGiant(EntityType.GIANT.create(level), wave, diffMult);
            case POISON_ZOMBIE -> buildPoisonZombie(EntityType.ZOMBIE.create(level),
                    scaleHp(4, wave, 3, diffMult),
                    scaleDamage(1.5, wave, 3, diffMult), 0.20, wave, diffMult, level);
        };
    }

    public static Mob create(ServerLevel level, WaveMobRole role, int wave) {
        return create(level, role, wave, 1.0);
    }

    /**
     * Multiplies the current base values, so it must run after create has applied the role stats,
     * and calling it twice compounds the boost. Health grows by a factor of 1.5 plus 0.02 per
     * wave, e.g. 20 HP becomes 34 at wave 10, and current health is set to the new maximum.
     */
    public static void makeElite(Mob mob, int wave, ServerLevel level) {
        mob.addTag(ELITE_TAG);

        AttributeInstance hp = mob.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            double eliteHp = hp.getBaseValue() * (1.5 + wave * 0.02);
            hp.setBaseValue(eliteHp);
            mob.setHealth((float) eliteHp);
        }

        AttributeInstance ad = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (ad != null) ad.setBaseValue(ad.getBaseValue() * 1.3);

        AttributeInstance spd = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd != null) spd.setBaseValue(spd.getBaseValue() * 1.15);

        AttributeInstance scale = mob.getAttribute(Attributes.SCALE);
        // Scale is set outright, not multiplied, so an elite poison zombie grows from 0.8 to 1.2.
        if (scale != null) scale.setBaseValue(1.2);

        mob.setGlowingTag(true);

        Scoreboard scoreboard = level.getScoreboard();
        // The mob joins the team only if it already exists on the scoreboard; nothing here creates
        // it.
        PlayerTeam team = scoreboard.getPlayerTeam("rl_elite");
        if (team != null) {
            scoreboard.addPlayerToTeam(mob.getScoreboardName(), team);
        }
    }

    public static boolean isPoisonZombie(Mob mob) {
        return mob.getTags().contains(POISON_ZOMBIE_TAG);
    }

    public static boolean isElite(Mob mob) {
        return mob.getTags().contains(ELITE_TAG);
    }

    /**
     * Compound growth of 6% per wave past unlockWave; steps is floored at 0, so earlier waves give
     * exactly base × diffMult rather than less.
     */
    private static double scaleHp(double base, int wave, int unlockWave, double diffMult) {
        int steps = Math.max(0, wave - unlockWave);
        return base * Math.pow(1.06, steps) * diffMult;
    }

    /**
     * Same shape as scaleHp at 7% per step, e.g. base 5.0 unlocked at wave 12 reaches 5.0 × 1.07^3
     * ≈ 6.1 at wave 15.
     */
    private static double scaleDamage(double base, int wave, int unlockWave, double diffMult) {
        int steps = Math.max(0, wave - unlockWave);
        return base * Math.pow(1.07, steps) * diffMult;
    }

    /**
     * Flat armor of 1.5 per wave beyond 10, times diffMult, e.g. 6.0 at wave 14; wave 10 and below
     * yield 0.
     */
    private static double scaleArmor(int wave, double diffMult) {
        if (wave < 10) return 0.0;
        double steps = wave - 10;
        return steps * 1.5 * diffMult;
    }

    /**
     * Maximum health is raised before setHealth, because setHealth clamps to the current maximum
     * and would otherwise cap the new health at the old one. Armor is written only when positive,
     * so before wave 11 the type's default armor stays.
     */
    private static void applyStats(Mob mob, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob.getAttribute(Attributes.MAX_HEALTH) != null)
            mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(hp);
        mob.setHealth((float) hp);
        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null)
            mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        if (mob.getAttribute(Attributes.MOVEMENT_SPEED) != null)
            mob.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        double armor = scaleArmor(wave, diffMult);
        if (armor > 0 && mob.getAttribute(Attributes.ARMOR) != null)
            mob.getAttribute(Attributes.ARMOR).setBaseValue(armor);
    }

    private static Mob buildZombie(Zombie mob, boolean baby, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob == null) return null;
        mob.setBaby(baby);
        applyStats(mob, hp, damage, speed, wave, diffMult);
        return mob;
    }

    private static Mob buildPoisonZombie(Zombie mob, double hp, double damage, double speed, int wave, double diffMult, ServerLevel level) {
        if (mob == null) return null;
        // Always a baby, tagged for isPoisonZombie, and shrunk to 0.8 scale after the stats are
        // applied.
        mob.setBaby(true);
        mob.addTag(POISON_ZOMBIE_TAG);
        applyStats(mob, hp, damage, speed, wave, diffMult);
        AttributeInstance scale = mob.getAttribute(Attributes.SCALE);
        if (scale != null) scale.setBaseValue(0.8);
        return mob;
    }

    private static Mob buildSkeleton(Skeleton mob, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob == null) return null;
        applyStats(mob, hp, damage, speed, wave, diffMult);
        return mob;
    }

    private static Mob buildHusk(Husk mob, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob == null) return null;
        applyStats(mob, hp, damage, speed, wave, diffMult);
        return mob;
    }

    private static Mob buildBrute(WitherSkeleton mob, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob == null) return null;
        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        applyStats(mob, hp, damage, speed, wave, diffMult);
        return mob;
    }

    private static Mob buildVindicator(Vindicator mob, double hp, double damage, double speed, int wave, double diffMult) {
        if (mob == null) return null;
        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        applyStats(mob, hp, damage, speed, wave, diffMult);
        return mob;
    }

    private static Mob buildBossGiant(Giant mob, int wave, double diffMult) {
        if (mob == null) return null;
        // Tier is wave / 10 with a floor of 1, so waves up to 19 are tier 1 and 20–29 tier 2. From
        // tier 3 on, health grows 1.5× and damage 1.8× per tier over the tier-2 values. For
        // example, wave 35 gives tier 3 with 225 HP and 32.4 damage before diffMult.
        int tier = Math.max(1, wave / 10);
        double hp = (tier == 1 ? 60.0 : tier == 2 ? 150.0 : 150.0 * Math.pow(1.5, tier - 2)) * diffMult;
        double damage = (tier == 1 ? 8.0 : tier == 2 ? 18.0 : 18.0 * Math.pow(1.8, tier - 2)) * diffMult;

        mob.addTag(GIANT_TAG);
        // Adds a melee attack goal and a nearest-player target goal, both at priority 1, so the
        // giant chases and hits players.
        mob.goalSelector.addGoal(1, new MeleeAttackGoal(mob, 1.0, false));
        mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(mob, Player.class, true));

        // For giants, diffMult counts in hp and damage above and again inside scaleArmor.
        applyStats(mob, hp, damage, 0.26, wave, diffMult);
        return mob;
    }
}
