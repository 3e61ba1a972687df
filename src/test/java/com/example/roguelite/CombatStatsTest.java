package com.example.roguelite;

import static com.example.roguelite.augment.AugmentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentManager;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.wave.WaveManager;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

/** Les stats des augments en combat, posées en choisissant les augments. */
class CombatStatsTest {
    /**
     * Tolerance for float comparisons of health and damage.
     */
    static final float E = 1e-3F;
    @TempDir Path dir;
    StandInGame g;
    ServerPlayer p;
    ServerLevel lv;

    @BeforeEach
    void start() {
        g = StandInGame.start(dir);
        p = g.player("Player");
        lv = g.level();
    }

    /**
     * Starts a run, picks the class at index cls, then ticks once so the class is applied before
     * any augment.
     */
    void run(int cls) {
        g.exec("/roguelite start");
        g.exec("click " + cls);
        g.exec("tick 1");
    }

    /**
     * The offer holds exactly one choice, so index 0 is always this augment; the tick lets the
     * pick take effect.
     */
    void pick(AugmentType type, double value) {
        AugmentManager.offer(p, List.of(new AugmentChoice("t", "t", "t", type, value, AugmentRarity.COMMON)));
        WaveManager.get(lv).handleAugmentPick(p, 0);
        g.exec("tick 1");
    }

    /**
     * 1000 health keeps the mob alive through every hit, so damage reads as 1000 minus health; dz
     * places it that many blocks along z from the player.
     */
    Mob mob(double dz) {
        Mob m = EntityType.ZOMBIE.create(lv);
        m.addTag(WaveManager.WAVE_MOB_TAG);
        m.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        m.setHealth(1000);
        m.teleportTo(p.getX(), p.getY(), p.getZ() + dz);
        lv.addFreshEntity(m);
        return m;
    }

    /** n coups d'épée à 5 PV (sous 50%), puis les dégâts subis par le mob depuis sa création ; il disparaît. */
    float hits(Mob m, int n) {
        for (int i = 0; i < n; i++) {
            p.setHealth(5);
            g.exec("attack");
        }
        m.discard();
        return 1000 - m.getHealth();
    }

    /**
     * Resets the player to 20 HP first, so the result is the loss from this one attack after all
     * defensive modifiers.
     */
    float taken(Mob by, float dmg) {
        p.setHealth(20);
        p.hurt(lv.damageSources().mobAttack(by), dmg);
        return 20 - p.getHealth();
    }

    @Test
    void outgoingDamageModifiers() {
        run(0);
        // b is a plain swing; c adds DAMAGE_LOW_HP 3 (player at 5 HP), and a sure crit with
        // CRIT_DAMAGE 50 doubles it, e.g. b = 4 gives c = 14.
        float b = hits(mob(1), 1), c = (b + 3) * 2;
        pick(LIFESTEAL, 20);
        pick(DAMAGE_LOW_HP, 3);
        assertEquals(b + 3, hits(mob(1), 1), E);
        assertEquals(5 + (b + 3) * 0.2F, p.getHealth(), E);
        pick(CRIT_CHANCE, 100);
        pick(CRIT_DAMAGE, 50);
        pick(CRIT_HEAL, 1);
        pick(VAMPIRIC_CRIT, 10);
        assertEquals(c, hits(mob(1), 1), E);
        // Starting from 5 HP, the crit heals 1 from CRIT_HEAL, plus 10% of the hit from
        // VAMPIRIC_CRIT and 20% from lifesteal.
        assertEquals(5 + 1 + c * 0.1F + c * 0.2F, p.getHealth(), E);
        pick(DOUBLE_HIT, 100);
        pick(ELITE_DAMAGE, 50);
        Mob elite = mob(1);
        elite.addTag(WaveMobFactory.ELITE_TAG);
        // Two hits from DOUBLE_HIT 100, each 1.5 times c from ELITE_DAMAGE 50 on the elite tag.
        assertEquals(3 * c, hits(elite, 1), E);
        pick(COMBO_DAMAGE, 10);
        pick(DEADLY_MARK, 100);
        // Four doubled swings scaled by combo factors 1, 1.1, 1.2 and 1.3, with the fourth counted
        // twice once DEADLY_MARK 100 is picked.
        assertEquals(2 * c * (1 + 1.1F + 1.2F + 1.3F * 2), hits(mob(1), 4), E);
        Mob armored = mob(1);
        armored.getAttribute(Attributes.ARMOR).setBaseValue(20);
        float plain = hits(armored, 1);
        pick(ARMOR_PENETRATION, 50);
        armored = mob(1);
        armored.getAttribute(Attributes.ARMOR).setBaseValue(20);
        float pierced = hits(armored, 1);
        // Penetration must raise damage through 20 armor yet stay below the unarmored 2c.
        assertTrue(plain < pierced && pierced < 2 * c, plain + " " + pierced);
        pick(CRIT_ARMOR_PEN, 1);
        pick(CLEAVE_DAMAGE, 50);
        armored = mob(1);
        armored.getAttribute(Attributes.ARMOR).setBaseValue(20);
        Mob near = mob(3);
        // With CRIT_ARMOR_PEN the sure crit ignores the armor, giving 2c; the mob 3 blocks away
        // takes c, half of it, from CLEAVE_DAMAGE 50.
        assertEquals(2 * c, hits(armored, 1), E);
        assertEquals(c, hits(near, 0), E);

        MetaSavedData.get(lv).getOrCreate(p.getUUID()).unlock("archer");
        run(1);
        Mob target = mob(2), other = mob(5);
        pick(CHARGED_SHOT, 50);
        // This shot is fired before MULTISHOT and ARROW_BOUNCE are picked.
        g.exec("shoot");
        pick(MULTISHOT, 100);
        pick(ARROW_BOUNCE, 100);
        g.exec("shoot");
        // The target is expected to have taken 9 twice, and the farther mob 9 plus 4.5.
        assertEquals(9 + 9, hits(target, 0), E);
        assertEquals(9 + 4.5F, hits(other, 0), E);
    }

    /** n ticks, avec une autre dimension qui tique aussi (comme le Nether d'un vrai serveur). */
    void ticks(ServerLevel nether, int n) {
        for (int i = 0; i < n; i++) {
            g.exec("tick 1");
            nether.tick(() -> true);
        }
    }

    @Test
    void effectsOverTime() {
        // A second level ticking alongside the first; the totals below expect effects to advance
        // once per game tick, not once per ticking level.
        ServerLevel nether = new ServerLevel(g.server(), dir.resolve("nether"));
        run(0);
        pick(POISON_DAMAGE, 3);
        Mob m = mob(1);
        g.exec("attack");
        float h = m.getHealth();
        ticks(nether, 100);
        // Poison 3 over 100 ticks is expected to total 12, four hits of 3.
        assertEquals(4 * 3, h - m.getHealth(), E);

        run(0);
        pick(FIRE_SWORD, 20);
        pick(FIRE_DAMAGE, 4);
        ticks(nether, 100);
        m = mob(1);
        Mob other = mob(-3);
        WaveManager.get(lv).trackExtraWaveMob(m);
        WaveManager.get(lv).trackExtraWaveMob(other);
        // The fire sword ignites on a 20 chance, so attacks repeat until m burns, at most 60
        // times.
        for (int i = 0; i < 60 && !m.isOnFire(); i++) g.exec("attack");
        // other is set alight directly, not by the sword; after 40 ticks it must be out while m
        // still burns with the player recorded as owner.
        other.setRemainingFireTicks(100);
        h = m.getHealth();
        ticks(nether, 40);
        assertTrue(m.isOnFire() && !other.isOnFire());
        assertEquals(p.getUUID(), FireSwordManager.getOwner(m.getUUID()));
        // Two burns in 40 ticks, each 1 base plus FIRE_DAMAGE 4.
        assertEquals(2 * (1 + 4), h - m.getHealth(), E);

        run(0);
        pick(BLEED_SWORD, 20);
        pick(BLEED_DAMAGE, 9);
        m = mob(1);
        for (int i = 0; i < 40; i++) g.exec("attack");
        h = m.getHealth();
        ticks(nether, 20);
        float bleed = h - m.getHealth();
        // Bleed over 20 ticks must be a multiple of 10 from 10 to 50.
        assertTrue(bleed >= 10 && bleed <= 50 && bleed % 10 == 0, "" + bleed);
    }

    @Test
    void damageTakenRules() {
        run(0);
        Mob z = mob(3);
        // Reduction follows 1 - 0.8*(1 - e^(-armor/360.67)) with an armor term of 10, turning a
        // 10-point hit into about 9.78.
        assertEquals(10 * (1 - 0.8 * (1 - Math.exp(-10 / 360.67))), taken(z, 10), E);
        // ARMOR 350.67 raises the term to 360.67, so the exponent is -1 and the hit falls to about
        // 4.94.
        pick(ARMOR, 350.67);
        float armored = (float) (10 * (1 - 0.8 * (1 - Math.exp(-1))));
        assertEquals(armored, taken(z, 10), E);
        pick(DAMAGE_ABSORPTION, 50);
        pick(THORNS, 50);
        assertEquals(armored / 2, taken(z, 10), E);
        // THORNS 50 sends back half of the halved hit, so z has lost a quarter of the armored
        // value.
        assertEquals(armored / 4, hits(z, 0), E);
        z = mob(3);
        pick(TEMP_SHIELD, 2);
        // TEMP_SHIELD 2 absorbs two whole hits; the third goes through as before.
        assertEquals(0, taken(z, 10) + taken(z, 10), E);
        assertEquals(armored / 2, taken(z, 10), E);
        Mob poisoner = mob(3);
        poisoner.addTag(WaveMobFactory.POISON_ZOMBIE_TAG);
        taken(poisoner, 1);
        assertTrue(p.hasEffect(MobEffects.POISON));
        pick(DODGE_CHANCE, 100);
        int dodged = 0;
        for (int i = 0; i < 200; i++) if (taken(poisoner, 1) == 0) dodged++;
        // DODGE_CHANCE 100 must make 26 to 99 of 200 hits miss, well short of every hit.
        assertTrue(dodged > 25 && dodged < 100, "" + dodged);
    }

    @Test
    void killEffects() {
        run(0);
        pick(ATTACK_DAMAGE, 20);
        Mob near = mob(3), dying = mob(1);
        dying.setHealth(1);
        // Momentum is expected to switch on when the 1-HP mob dies to the attack.
        assertFalse(RunPlayerStatsManager.get(p).isMomentumActive());
        g.exec("attack");
        assertTrue(RunPlayerStatsManager.get(p).isMomentumActive());
        pick(EXPLODE_ON_KILL, 1);
        dying = mob(1);
        dying.setHealth(1);
        g.exec("attack");
        assertFalse(dying.isAlive());
        // The kill explosion deals 3 plus half of ATTACK_DAMAGE 20 to the mob 3 blocks away, 13 in
        // all.
        assertEquals(3 + 20 / 2, hits(near, 0), E);
    }
}
