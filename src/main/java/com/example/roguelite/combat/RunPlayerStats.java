package com.example.roguelite.combat;

/**
 * Tracks player stats that are modified by upgrades in roguelite mode.
 */
public class RunPlayerStats {

    // Base stats
    private double bonusAttackDamage = 0;
    private double bonusArmor = 0;
    private double bonusMaxHealth = 0;
    private double luck = 0;
    private int regenHalfHeartsPerMinute = 0;

    // Combat upgrades
    private double critChance = 0;
    private double critDamageBonus = 0;
    private double attackSpeedBonus = 0;
    private boolean fireSword = false;
    private double bonusFireDamage = 0;
    private boolean fireCrit = false;
    private boolean bleedSword = false;
    private double bonusBleedDamage = 0;
    private boolean bleedCrit = false;

    // Defense upgrades
    private int temporaryShield = 0;
    private int maxTemporaryShield = 0;
    private int shieldRegenCooldown = 0; // ticks until regen may start
    private static final int SHIELD_REGEN_DELAY = 100; // 5 seconds after break
    private static final int SHIELD_REGEN_INTERVAL = 60; // 3 seconds per shield regen
    private int shieldRegenTimer = 0; // counts up between regens
    private boolean explodeOnKill = false; // explode on kill unlock
    private double lifestealPercent = 0.0; // % of damage dealt healed back

    // Defense upgrades
    private double dodgeChance = 0.0; // % chance to dodge attacks
    private double thornsPercent = 0.0; // % of damage reflected to attacker

    // Utility upgrades
    private double aoeSizeBonus = 0;
    private double healingEfficiency = 0;

    // Tier 2 upgrades
    private boolean fireBow = false;
    private boolean bleedBow = false;

    // Gamble/risk upgrades
    private double eliteSpawnChance = 0.0; // % chance to spawn elites

    // Crit unlock bonuses
    private double executeThresholdBonus = 0.0; // extra % HP execute threshold (base 15%)
    private double critHealAmount = 0; // HP healed per critical hit
    private double damageLowHpBonus = 0.0; // % extra damage when at low HP

    // Additional combat upgrades
    private double multishotChance = 0.0;        // % chance to fire extra arrows
    private double comboDamagePercent = 0.0;     // % increased damage for repeated hits on the same target
    private double armorPenPercent = 0.0;        // % of target armor ignored
    private double cleavePercent = 0.0;          // % of melee damage splashed to nearby enemies
    private double poisonDps = 0.0;              // half-hearts of poison damage per second per enemy
    private double rageGrowthPercent = 0.0;      // % increased damage growth from kills
    private double doubleHitChance = 0.0;        // % chance melee hit deals double damage
    private boolean critArmorPen = false;          // unlock: crits ignore armor
    private double arrowBouncePercent = 0.0;     // % chance arrow bounces to another target
    private double chargedShotBonus = 0.0;       // % extra damage on charged (full draw) arrows
    private double deadlyMarkBonus = 0.0;        // % increased damage taken by marked targets
    private double secondWindRegen = 0.0;        // HP regen while Second Wind is active

    // Repeat-pick boons
    private double healAuraHpPerMin = 0.0;         // HP healed per minute
    private double fortifyPerWave = 0.0;           // % max HP added permanently per wave
    private double damageAbsorptionPercent = 0.0;  // % of damage taken absorbed into shield
    private double vampCritPercent = 0.0;          // % crit damage healed as HP
    private double eliteDamageBonus = 0.0;         // % bonus damage vs elites
    private double momentumBonus = 0.0;            // % bonus damage after kill (100 ticks)
    private double moveSpeedBonus = 0.0;           // % permanent speed increase
    private double difficultyBonus = 0.0;          // % extra enemy HP+DMG

    // Utility
    private int secondWindCooldown = 0;            // ticks until 2nd Wind refires
    private int secondWindActiveTicks = 0;         // ticks of active 2nd Wind regen
    private int momentumActiveTicks = 0;           // ticks of Momentum bonus remaining

    // --- Getters ---
    public double getBonusAttackDamage() { return bonusAttackDamage; }
    /**
     * None of the add methods clamp or check sign, so a negative value lowers the stat and any cap
     * is applied only by the matching getter.
     */
    public void addAttackDamage(double v) { bonusAttackDamage += v; }

    public double getBonusArmor() { return bonusArmor; }
    public void addArmor(double v) { bonusArmor += v; }

    public double getBonusMaxHealth() { return bonusMaxHealth; }
    public void addMaxHealth(double v) { bonusMaxHealth += v; }

    public double getLuck() { return luck; }
    public void addLuck(double v) { luck += v; }

    public int getRegenHalfHeartsPerMinute() { return regenHalfHeartsPerMinute; }
    public void addRegenHalfHeartsPerMinute(int v) { regenHalfHeartsPerMinute += v; }

    // Combat
    public double getCritChance() { return Math.min(critChance, 100.0); }
    public double getRawCritChance() { return critChance; }
    public void addCritChance(double v) { critChance += v; }

    /**
     * Base crit multiplier is 1.5 and the bonus is in percent points, e.g. a bonus of 50 gives
     * 2.0.
     */
    public double getCritDamageMultiplier() { return 1.5 + (critDamageBonus / 100.0); }
    public double getCritDamageBonus() { return critDamageBonus; }
    public void addCritDamageBonus(double v) { critDamageBonus += v; }

    public double getAttackSpeedBonus() { return attackSpeedBonus; }
    public void addAttackSpeedBonus(double v) { attackSpeedBonus += v; }

    public boolean hasFireSword() { return fireSword; }
    public void unlockFireSword() { this.fireSword = true; }

    public double getBonusFireDamage() { return bonusFireDamage; }
    public void addFireDamage(double v) { bonusFireDamage += v; }

    public boolean hasFireCrit() { return fireCrit; }
    public void unlockFireCrit() { this.fireCrit = true; }

    public boolean hasBleedSword() { return bleedSword; }
    public void unlockBleedSword() { this.bleedSword = true; }

    public double getBonusBleedDamage() { return bonusBleedDamage; }
    public void addBleedDamage(double v) { bonusBleedDamage += v; }

    public boolean hasBleedCrit() { return bleedCrit; }
    public void unlockBleedCrit() { this.bleedCrit = true; }

    // Shield
    public int getTemporaryShield() { return temporaryShield; }
    public int getMaxTemporaryShield() { return maxTemporaryShield; }
    /**
     * Raises max and current together, so a purchase is usable at once. Current can exceed max
     * only if a negative value is passed while the shield is depleted.
     */
    public void addTemporaryShield(int v) { maxTemporaryShield += v; temporaryShield += v; }

    /**
     * Each absorbed hit costs one point and restarts the full regen delay, so steady hits keep
     * regen from ever starting. Returns false with nothing changed once the shield is empty.
     */
    public boolean consumeTemporaryShield() {
        if (temporaryShield > 0) {
            temporaryShield--;
            shieldRegenCooldown = SHIELD_REGEN_DELAY; // wait 5s before regen starts
            // Partial progress toward the next point is thrown away, so a hit landing on tick 59
            // of an interval costs that whole interval.
            shieldRegenTimer = 0;
            return true;
        }
        return false;
    }

    /** Called every tick. Deterministic shield regen. */
    public void tickShieldRegen() {
        // The cooldown and timer below only advance while the shield is below max. When it is full
        // or none is bought, both stay frozen.
        if (maxTemporaryShield <= 0) return; // no shield purchased
        if (temporaryShield >= maxTemporaryShield) return; // already full
        // The tick that brings the cooldown to zero still returns. After a break, the first point
        // comes back 160 ticks later (100 delay + 60 interval), then one every 60 ticks until max.
        if (shieldRegenCooldown > 0) { shieldRegenCooldown--; return; } // cooldown active
        shieldRegenTimer++;
        if (shieldRegenTimer >= SHIELD_REGEN_INTERVAL) {
            shieldRegenTimer = 0;
            temporaryShield++;
        }
    }

    // Explode on kill
    public boolean hasExplodeOnKill() { return explodeOnKill; }
    public void unlockExplodeOnKill() { this.explodeOnKill = true; }

    // Lifesteal
    public double getLifestealPercent() { return lifestealPercent; }
    public void addLifestealPercent(double v) { lifestealPercent += v; }

    // Utility
    public double getAoeSizeBonus() { return aoeSizeBonus; }
    /**
     * Percent points, e.g. a bonus of 25 gives an area multiplier of 1.25.
     */
    public void addAoeSizeBonus(double v) { aoeSizeBonus += v; }
    /** Unified area multiplier: 1.0 + aoeSizeBonus/100. */
    public double getAoeMultiplier() { return 1.0 + (aoeSizeBonus / 100.0); }

    public double getHealingEfficiency() { return healingEfficiency; }
    public void addHealingEfficiency(double v) { healingEfficiency += v; }

    public boolean hasFireBow() { return fireBow; }
    public void unlockFireBow() { this.fireBow = true; }

    public boolean hasBleedBow() { return bleedBow; }
    public void unlockBleedBow() { this.bleedBow = true; }

    // Dodge
    public double getDodgeChance() { return Math.min(dodgeChance, 30.0); } // cap 30%
    public double getRawDodgeChance() { return dodgeChance; }
    public void addDodgeChance(double v) { dodgeChance += v; }

    // Thorns
    public double getThornsPercent() { return thornsPercent; }
    public void addThornsPercent(double v) { thornsPercent += v; }

    public double getEliteSpawnChance() { return eliteSpawnChance; }
    public void addEliteSpawnChance(double v) { eliteSpawnChance += v; }

    // Crit unlock bonuses
    public double getExecuteThresholdBonus() { return executeThresholdBonus; }
    public void addExecuteThresholdBonus(double v) { executeThresholdBonus += v; }
    /**
     * Bonus is in percent points added to the base, e.g. a bonus of 10 gives a 25% threshold.
     */
    public double getTotalExecuteThreshold() { return 15.0 + executeThresholdBonus; } // base 15% + bonus

    public double getCritHealAmount() { return critHealAmount; }
    public void addCritHealAmount(double v) { critHealAmount += v; }

    public double getDamageLowHpBonus() { return damageLowHpBonus; }
    public void addDamageLowHpBonus(double v) { damageLowHpBonus += v; }

    // Additional combat getters/adders
    public double getMultishotChance() { return multishotChance; }
    public void addMultishotChance(double v) { multishotChance += v; }

    public double getComboDamagePercent() { return comboDamagePercent; }
    public void addComboDamagePercent(double v) { comboDamagePercent += v; }

    public double getArmorPenPercent() { return armorPenPercent; }
    public void addArmorPenPercent(double v) { armorPenPercent += v; }

    public double getCleavePercent() { return cleavePercent; }
    public void addCleavePercent(double v) { cleavePercent += v; }

    public double getPoisonDps() { return poisonDps; }
    public void addPoisonDps(double v) { poisonDps += v; }

    public double getRageGrowthPercent() { return rageGrowthPercent; }
    public void addRageGrowthPercent(double v) { rageGrowthPercent += v; }

    public double getDoubleHitChance() { return doubleHitChance; }
    public void addDoubleHitChance(double v) { doubleHitChance += v; }

    public boolean hasCritArmorPen() { return critArmorPen; }
    public void unlockCritArmorPen() { critArmorPen = true; }

    public double getArrowBouncePercent() { return arrowBouncePercent; }
    public void addArrowBouncePercent(double v) { arrowBouncePercent += v; }

    public double getChargedShotBonus() { return chargedShotBonus; }
    public void addChargedShotBonus(double v) { chargedShotBonus += v; }

    public double getDeadlyMarkBonus() { return deadlyMarkBonus; }
    public void addDeadlyMarkBonus(double v) { deadlyMarkBonus += v; }

    public double getSecondWindRegen() { return secondWindRegen; }
    public void addSecondWindRegen(double v) { secondWindRegen += v; }

    // Repeat-pick getters/setters
    public int getSecondWindCooldown() { return secondWindCooldown; }
    public int getSecondWindActiveTicks() { return secondWindActiveTicks; }
    /**
     * Both counters count down on their own and stop at zero, so this must run every tick for the
     * durations below to hold.
     */
    public void tickSecondWind() {
        if (secondWindCooldown > 0) secondWindCooldown--;
        if (secondWindActiveTicks > 0) secondWindActiveTicks--;
    }
    /**
     * The 100 active ticks run inside the 1200-tick cooldown, so it can refire 1200 ticks after
     * activation (60 s at the 20 ticks per second the shield constants use).
     */
    public void activateSecondWind() { secondWindActiveTicks = 100; secondWindCooldown = 1200; }
    /**
     * Needs both counters at zero, so an active window also blocks a refire.
     */
    public boolean isSecondWindReady() { return secondWindCooldown <= 0 && secondWindActiveTicks <= 0; }
    public boolean isSecondWindActive() { return secondWindActiveTicks > 0; }

    public double getHealAuraHpPerMin() { return healAuraHpPerMin; }
    public void addHealAuraHpPerMin(double v) { healAuraHpPerMin += v; }
    public double getFortifyPerWave() { return fortifyPerWave; }
    public void addFortifyPerWave(double v) { fortifyPerWave += v; }
    public double getDamageAbsorptionPercent() { return damageAbsorptionPercent; }
    public void addDamageAbsorptionPercent(double v) { damageAbsorptionPercent += v; }
    public double getVampCritPercent() { return vampCritPercent; }
    public void addVampCritPercent(double v) { vampCritPercent += v; }
    public double getEliteDamageBonus() { return eliteDamageBonus; }
    public void addEliteDamageBonus(double v) { eliteDamageBonus += v; }
    public double getMomentumBonus() { return momentumBonus; }
    public void addMomentumBonus(double v) { momentumBonus += v; }
    public int getMomentumActiveTicks() { return momentumActiveTicks; }
    /**
     * Sets rather than adds, so a kill during Momentum refreshes it to 100 ticks instead of
     * stacking duration.
     */
    public void activateMomentum() { momentumActiveTicks = 100; }
    public boolean isMomentumActive() { return momentumActiveTicks > 0; }
    /**
     * Like the other timers, this only advances when called once per tick.
     */
    public void tickMomentum() { if (momentumActiveTicks > 0) momentumActiveTicks--; }
    public double getMoveSpeedBonus() { return moveSpeedBonus; }
    public void addMoveSpeedBonus(double v) { moveSpeedBonus += v; }
    public double getDifficultyBonus() { return difficultyBonus; }
    /**
     * Percent points, e.g. a bonus of 40 makes enemy stats 1.4 times base.
     */
    public void addDifficultyBonus(double v) { difficultyBonus += v; }
    /** Enemy stat multiplier: 1.0 + difficultyBonus/100. */
    public double getDifficultyMultiplier() { return 1.0 + (difficultyBonus / 100.0); }

    /**
     * Returns every field to its starting value, including the shield, Second Wind and Momentum
     * timers. A field added to the class but left out here carries its value into the next run.
     */
    public void reset() {
        bonusAttackDamage = 0; bonusArmor = 0; bonusMaxHealth = 0;
        luck = 0; regenHalfHeartsPerMinute = 0;
        critChance = 0; critDamageBonus = 0; attackSpeedBonus = 0;
        fireSword = false; bonusFireDamage = 0; fireCrit = false;
        bleedSword = false; bonusBleedDamage = 0; bleedCrit = false;
        temporaryShield = 0; maxTemporaryShield = 0; shieldRegenCooldown = 0; shieldRegenTimer = 0;
        explodeOnKill = false; lifestealPercent = 0;
        aoeSizeBonus = 0; healingEfficiency = 0;
        fireBow = false; bleedBow = false;
        eliteSpawnChance = 0;
        dodgeChance = 0; thornsPercent = 0;
        executeThresholdBonus = 0; critHealAmount = 0; damageLowHpBonus = 0;
        multishotChance = 0; comboDamagePercent = 0; armorPenPercent = 0;
        cleavePercent = 0; poisonDps = 0; rageGrowthPercent = 0;
        doubleHitChance = 0; critArmorPen = false; arrowBouncePercent = 0;
        chargedShotBonus = 0; deadlyMarkBonus = 0; secondWindRegen = 0;
        healAuraHpPerMin = 0; fortifyPerWave = 0; damageAbsorptionPercent = 0;
        vampCritPercent = 0; eliteDamageBonus = 0; momentumBonus = 0;
        moveSpeedBonus = 0; difficultyBonus = 0;
        secondWindCooldown = 0; secondWindActiveTicks = 0; momentumActiveTicks = 0;
    }
}
