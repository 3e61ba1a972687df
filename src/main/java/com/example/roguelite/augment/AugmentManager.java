/*
 * Keeps each player's outstanding augment offer in memory and turns a chosen entry into a change
 * on that player's run stats. offer stores a list, and hasPendingChoice and getPending read it
 * back. pick validates the index, applies the chosen augment, then drops the offer. clear and
 * clearAll discard offers without applying anything. All state lives in one static map keyed by
 * player UUID, shared by every caller until an entry is removed.
 */
package com.example.roguelite.augment;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class AugmentManager {
    /**
     * Holds at most one list per player. Keying by UUID rather than by player object lets an offer
     * still be found through a different ServerPlayer instance with the same UUID.
     */
    private static final Map<UUID, List<AugmentChoice>> PENDING = new HashMap<>();

    private AugmentManager() {}

    /**
     * A second offer before a pick replaces the first without applying it; the list passed in is
     * stored as-is.
     */
    public static void offer(ServerPlayer player, List<AugmentChoice> choices) {
        PENDING.put(player.getUUID(), choices);
    }

    public static boolean hasPendingChoice(ServerPlayer player) {
        return PENDING.containsKey(player.getUUID());
    }

    /**
     * Returns null when no offer is pending.
     */
    public static List<AugmentChoice> getPending(ServerPlayer player) {
        return PENDING.get(player.getUUID());
    }

    /**
     * Returns false and changes nothing when no offer exists or the index is outside 0..size-1;
     * for a three-choice offer, both -1 and 3 are rejected. On success the offer is removed, so
     * repeating the same pick returns false.
     */
    public static boolean pick(ServerPlayer player, int index) {
        List<AugmentChoice> choices = PENDING.get(player.getUUID());
        if (choices == null) return false;
        if (index < 0 || index >= choices.size()) return false;

        AugmentChoice chosen = choices.get(index);
        // Applying comes before removal, so if apply throws, the offer stays pending and can be
        // picked again.
        apply(player, chosen);
        PENDING.remove(player.getUUID());
        return true;
    }

    /**
     * Maps the chosen type to one stats mutator. Numeric types pass value(), while the unlock
     * types ignore it and only switch a feature on. A type with no case here changes nothing.
     */
    private static void apply(ServerPlayer player, AugmentChoice chosen) {
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        switch (chosen.type()) {
            case ATTACK_DAMAGE -> stats.addAttackDamage(chosen.value());
            case ARMOR -> stats.addArmor(chosen.value());
            case MAX_HEALTH -> stats.addMaxHealth(chosen.value());
            case LUCK -> stats.addLuck(chosen.value());
            // REGEN and TEMP_SHIELD truncate the value to an int, so 2.7 becomes 2 and any value
            // between 0 and 1 becomes 0.
            case REGEN -> stats.addRegenHalfHeartsPerMinute((int) chosen.value());
            case CRIT_CHANCE -> stats.addCritChance(chosen.value());
            case CRIT_DAMAGE -> stats.addCritDamageBonus(chosen.value());
            case ATTACK_SPEED -> stats.addAttackSpeedBonus(chosen.value());
            case TEMP_SHIELD -> stats.addTemporaryShield((int) chosen.value());
            case EXPLODE_ON_KILL -> stats.unlockExplodeOnKill();
            case FIRE_SWORD -> stats.unlockFireSword();
            case FIRE_DAMAGE -> stats.addFireDamage(chosen.value());
            case FIRE_CRIT -> stats.unlockFireCrit();
            case BLEED_SWORD -> stats.unlockBleedSword();
            case BLEED_DAMAGE -> stats.addBleedDamage(chosen.value());
            case BLEED_CRIT -> stats.unlockBleedCrit();
            case LIFESTEAL -> stats.addLifestealPercent(chosen.value());
            case AOE_SIZE -> stats.addAoeSizeBonus(chosen.value());
            case HEALING_EFFICIENCY -> stats.addHealingEfficiency(chosen.value());
            case FIRE_BOW -> stats.unlockFireBow();
            case BLEED_BOW -> stats.unlockBleedBow();
            case ELITE_SPAWN_CHANCE -> stats.addEliteSpawnChance(chosen.value());
            case DODGE_CHANCE -> stats.addDodgeChance(chosen.value());
            case THORNS -> stats.addThornsPercent(chosen.value());
            case EXECUTE_THRESHOLD -> stats.addExecuteThresholdBonus(chosen.value());
            case CRIT_HEAL -> stats.addCritHealAmount(chosen.value());
            case DAMAGE_LOW_HP -> stats.addDamageLowHpBonus(chosen.value());
            case MULTISHOT -> stats.addMultishotChance(chosen.value());
            case COMBO_DAMAGE -> stats.addComboDamagePercent(chosen.value());
            case ARMOR_PENETRATION -> stats.addArmorPenPercent(chosen.value());
            case CLEAVE_DAMAGE -> stats.addCleavePercent(chosen.value());
            case POISON_DAMAGE -> stats.addPoisonDps(chosen.value());
            case RAGE_GROWTH -> stats.addRageGrowthPercent(chosen.value());
            case DOUBLE_HIT -> stats.addDoubleHitChance(chosen.value());
            case CRIT_ARMOR_PEN -> stats.unlockCritArmorPen();
            case ARROW_BOUNCE -> stats.addArrowBouncePercent(chosen.value());
            case CHARGED_SHOT -> stats.addChargedShotBonus(chosen.value());
            case DEADLY_MARK -> stats.addDeadlyMarkBonus(chosen.value());
            case SECOND_WIND -> stats.addSecondWindRegen(chosen.value());
            case HEAL_AURA -> stats.addHealAuraHpPerMin(chosen.value());
            case FORTIFY -> stats.addFortifyPerWave(chosen.value());
            case DAMAGE_ABSORPTION -> stats.addDamageAbsorptionPercent(chosen.value());
            case VAMPIRIC_CRIT -> stats.addVampCritPercent(chosen.value());
            case ELITE_DAMAGE -> stats.addEliteDamageBonus(chosen.value());
            case MOMENTUM -> stats.addMomentumBonus(chosen.value());
            case MOVE_SPEED -> stats.addMoveSpeedBonus(chosen.value());
            case DIFFICULTY -> stats.addDifficultyBonus(chosen.value());
        }
    }

    public static void clear(ServerPlayer player) {
        PENDING.remove(player.getUUID());
    }

    /**
     * Removes offers for every player in the iterable; players without one are unaffected.
     */
    public static void clearAll(Iterable<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            clear(player);
        }
    }
}
