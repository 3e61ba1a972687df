/*
 * Exercises artifacts through ArtifactManager, ArtifactPools and ClientArtifactData. It covers
 * offers and picks, cooldowns and HUD keys, and the numbers behind actives, on-hit passives,
 * damage-taken passives, timed effects and auras. give() offers one artifact and picks it, act()
 * calls activate directly, and mob() places 100-HP, zero-armor wave zombies at offsets so lost()
 * reads damage directly. Effects depend on what is owned, so each test's give() list sets the
 * combination measured.
 */
package com.example.roguelite.artifact;

import static com.example.roguelite.artifact.ArtifactManager.*;
import static com.example.roguelite.artifact.ArtifactType.*;
import static com.example.roguelite.client.ClientArtifactData.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.client.gui.ArtifactChoiceScreen;
import com.example.roguelite.client.gui.AugmentChoiceScreen;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.wave.WaveManager;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class ArtifactTest {
    static final double E = 0.01;
    @TempDir Path dir;
    StandInGame g;
    ServerPlayer p;
    ServerLevel lvl;

    /**
     * Setup lines run before the run starts, so a co-op team exists when it begins.
     */
    void start(String... lines) {
        g = StandInGame.start(dir);
        for (String l : lines) g.exec(l);
        g.exec("/roguelite start");
        p = g.player("Player");
        lvl = g.level();
    }

    void give(ArtifactType... types) {
        for (ArtifactType t : types) {
            // A single-entry offer makes index 0 this artifact; a refused pick fails the test at
            // once.
            offer(p, List.of(new ArtifactData(t)));
            assertTrue(pick(p, 0));
        }
    }

    void act(ArtifactType... types) {
        for (ArtifactType t : types) activate(p, t);
    }

    Mob mob(double x, double z) {
        Mob m = EntityType.ZOMBIE.create(lvl);
        m.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        m.getAttribute(Attributes.ARMOR).setBaseValue(0);
        m.setHealth(100);
        m.teleportTo(p.getX() + x, p.getY(), p.getZ() + z);
        m.addTag(WaveManager.WAVE_MOB_TAG);
        lvl.addFreshEntity(m);
        return m;
    }

    float lost(Mob m) { return 100 - m.getHealth(); }

    void tick(int n) { g.exec("tick " + n); }

    void hurt(LivingEntity e, Mob by, float n) {
        // A null attacker means magic damage, with no mob as the source.
        e.hurt(by == null ? lvl.damageSources().magic() : lvl.damageSources().mobAttack(by), n);
    }

    @Test
    void choiceAtWaveTenHudKeys() {
        start();
        Minecraft mc = g.client("Player");
        // Kills every wave mob and takes the first augment each round, 5 ticks apart, until the
        // artifact screen opens or 1000 rounds pass.
        for (int i = 0; i < 1000 && !(mc.screen instanceof ArtifactChoiceScreen); i++) {
            if (mc.screen instanceof AugmentChoiceScreen) g.exec("click 0");
            lvl.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(100), WaveManager.get(lvl)::isWaveMob).forEach(Entity::kill);
            tick(5);
        }
        List<ArtifactData> offer = state(p).offer;
        // Three distinct artifacts, never LIEN_VITAL in a solo run.
        assertEquals(3, new HashSet<>(offer).size());
        assertFalse(offer.contains(new ArtifactData(LIEN_VITAL)));
        g.exec("click 0");
        // Picking the artifact leads straight to the augment screen.
        assertInstanceOf(AugmentChoiceScreen.class, mc.screen);
        assertEquals(List.of(offer.get(0).type()), state(p).owned);
        g.exec("click 0");
        give(TROUSSE_SECOURS, ONDE_CHOC);
        tick(20);
        List<ArtifactType> actives = state(p).owned.stream().filter(t -> !t.isPassive()).toList();
        ArtifactType first = getSelectedArtifact();
        g.exec("frame hud.png");
        g.exec("key switch");
        ArtifactType sel = getSelectedArtifact();
        // The switch key moves to the next owned active artifact, wrapping at the end.
        assertEquals(actives.get((actives.indexOf(first) + 1) % actives.size()), sel);
        g.exec("key use");
        Map<ArtifactType, Integer> cds = state(p).cooldowns;
        assertEquals(sel.getCooldownTicks(), cds.get(sel));
        tick(40);
        int left = getCooldowns().get(sel);
        // After 40 ticks the client cooldown is positive but more than 20 below the full value.
        assertTrue(left > 0 && left < sel.getCooldownTicks() - 20);
        g.exec("key use");
        // Using it during cooldown does not restart it; the server value has dropped by exactly
        // 40.
        assertEquals(sel.getCooldownTicks() - 40, cds.get(sel));
        give(DEFI_MORTEL);
        WaveManager.get(lvl).finishRunAsLoss(lvl);
        assertEquals(97, MetaSavedData.get(lvl).getOrCreate(p.getUUID()).getCoins());
        g.exec("/roguelite start");
        // A new run clears owned artifacts on client and server.
        assertTrue(getOwned().isEmpty());
        assertFalse(hasArtifact(p, sel));
    }

    @Test
    void poolsPickUseSelect() {
        start();
        give(GELURE, TROUSSE_SECOURS);
        for (int i = 0; i < 50; i++) {
            List<ArtifactData> r = ArtifactPools.roll3(lvl.random, p);
            assertEquals(3, new HashSet<>(r).size());
            // Rolls never hold owned artifacts or, in solo, LIEN_VITAL.
            assertTrue(r.stream().noneMatch(d -> d.type() == LIEN_VITAL || d.type() == GELURE || d.type() == TROUSSE_SECOURS));
        }
        assertFalse(pick(p, 0));
        offer(p, List.of(new ArtifactData(ONDE_CHOC)));
        // Out-of-range indexes are refused, and the offer survives for a valid pick.
        assertFalse(pick(p, 1) || pick(p, -1));
        assertTrue(pick(p, 0));
        act(GELURE, ZTRISTANA);
        // Activating a passive or an unowned artifact starts no cooldown.
        assertTrue(state(p).cooldowns.isEmpty());
        p.setHealth(4);
        act(TROUSSE_SECOURS, TROUSSE_SECOURS);
        // The second activation hits the cooldown, so only one heal applies, 4 to 12.
        assertEquals(12, p.getHealth(), E);
        tick(1);
        ArtifactType s0 = getSelectedArtifact();
        cycleSelectedArtifact();
        // Cycling alternates between the two owned actives and returns to the first.
        assertEquals(Set.of(TROUSSE_SECOURS, ONDE_CHOC), Set.of(s0, getSelectedArtifact()));
        cycleSelectedArtifact();
        assertEquals(s0, getSelectedArtifact());
        for (ArtifactType t : values()) if (t != LIEN_VITAL && !hasArtifact(p, t)) give(t);
        assertFalse(ArtifactPools.hasArtifactsAvailable(p));
        assertEquals(15, RunPlayerStatsManager.get(p).getLuck());
        // Once every solo-eligible artifact is owned, roll3 returns an empty list.
        assertTrue(ArtifactPools.roll3(lvl.random, p).isEmpty());
    }

    @Test
    void firedActives() {
        start();
        give(TIR_GLACON, ONDE_CHOC, TROUSSE_SECOURS, PLUIE_FLECHES, DASH_FANTOME, ZTRISTANA);
        // a, b and c stand 3 blocks away; d stands 11 blocks away.
        Mob a = mob(0, 3), b = mob(3, 0), c = mob(-3, 0), d = mob(0, -11);
        act(TIR_GLACON);
        for (Mob m : List.of(a, b, c)) {
            // The ice shot deals 4 and slowness at amplifier 9 to each of the three close mobs.
            assertEquals(4, lost(m), E);
            assertEquals(9, m.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        }
        act(ONDE_CHOC);
        tick(1);
        assertEquals(9, lost(b), E);
        assertEquals(0, lost(d));
        // The shockwave brings b to 9 lost, pushes it past 3.5 blocks and leaves d untouched.
        assertTrue(b.distanceTo(p) > 3.5);
        act(PLUIE_FLECHES);
        assertEquals(49, lost(a), E);
        double z = p.getZ();
        act(DASH_FANTOME);
        // The dash moves 8 blocks along +z through a, which loses 4 more; ZTRISTANA then carries
        // the player 10 further, with slow falling.
        assertEquals(z + 8, p.getZ(), E);
        assertEquals(53, lost(a), E);
        act(ZTRISTANA);
        assertEquals(z + 18, p.getZ(), E);
        assertTrue(p.hasEffect(MobEffects.SLOW_FALLING));
        p.setHealth(4);
        act(TROUSSE_SECOURS);
        assertEquals(12, p.getHealth(), E);
    }

    @Test
    void onHitPassives() {
        start();
        give(MARQUE_CHASSEUR, CHAINE_ECLAIRS, RESONANCE_ARCANE, EXECUTION, CHAINE_INFERNALE, SIPHON_AMES, OEIL_TEMPETE);
        Mob t = mob(0, 2), o1 = mob(2, 2), o2 = mob(-2, 2), o3 = mob(0, 7);
        g.exec("attack");
        // The attack costs t 1, and each of the three other mobs 3, o3 included at 5 blocks from
        // t.
        assertEquals(1, lost(t), E);
        for (Mob o : List.of(o1, o2, o3)) assertEquals(3, lost(o), E);
        hurt(t, null, 4);
        hurt(o1, null, 10);
        // Outside damage is also raised: 4 costs t 5, and 10 costs o1 12.
        assertEquals(6, lost(t), E);
        assertEquals(15, lost(o1), E);
        for (int i = 0; i < 4; i++) g.exec("attack");
        assertEquals(11, lost(t), E);
        assertEquals(3.75, lost(o2), E);
        act(CHAINE_INFERNALE);
        g.exec("attack");
        assertTrue(o2.isOnFire() && t.isOnFire());
        t.setHealth(14);
        g.exec("attack");
        // At 14 of 100 HP, t dies to one attack.
        assertFalse(t.isAlive());
        for (int i = 0; i < 8; i++) ArtifactEffects.hurt(p, mob(40, i), 1000);
        float h = o2.getHealth();
        ArtifactEffects.hurt(p, o3, 1000);
        // After eight far kills, the ninth kill costs o2 12 health.
        assertEquals(12, h - o2.getHealth(), E);
        give(INSTINCT_CHASSEUR, VOILE_OMBRE);
        Mob v = mob(-30, 0);
        v.setHealth(20);
        p.teleportTo(v.getX(), v.getY(), v.getZ() - 2);
        act(VOILE_OMBRE);
        g.exec("attack");
        // Attacking out of the veil deals 3.45, makes v glow and ends both the veil and the
        // invisibility.
        assertEquals(3.45, 20 - v.getHealth(), E);
        assertTrue(v.isCurrentlyGlowing());
        assertFalse(isVoileOmbreActive(p.getUUID()) || p.hasEffect(MobEffects.INVISIBILITY));
    }

    @Test
    void damageTakenPassives() {
        start("join Bob", "/roguelite coop invite Bob", "as Bob /roguelite coop accept");
        ServerPlayer bob = g.player("Bob");
        // Over 200 co-op rolls LIEN_VITAL must show up at least once.
        assertTrue(new ArrayList<>(Collections.nCopies(200, 0)).stream()
                .anyMatch(i -> ArtifactPools.roll3(lvl.random, p).contains(new ArtifactData(LIEN_VITAL))));
        give(LIEN_VITAL, ARMURE_EPINES, BOUCLIER_MIROIR, DERNIER_REMPART, COEUR_PHOENIX, GARDIEN_ANCESTRAL, LIEN_SYMBIOTIQUE, AURA_VAMPIRIQUE);
        Mob z = mob(0, 2);
        hurt(p, null, 10);
        assertEquals(11.5, p.getHealth(), E);
        // 10 magic damage costs the player 8.5 and Bob 1.5.
        assertEquals(18.5, bob.getHealth(), E);
        RunPlayerStatsManager.get(p).addLifestealPercent(100);
        g.exec("as Bob attack");
        assertEquals(19, bob.getHealth(), E);
        for (int i = 0; i < 9; i++) g.exec("as Bob attack");
        // With the player's lifesteal at 100, Bob's attack brings him to 19, and nine more bring
        // the player to 15.5.
        assertEquals(15.5, p.getHealth(), E);
        p.setHealth(20);
        RunPlayerStatsManager.get(p).addTemporaryShield(1);
        hurt(p, z, 3);
        // The 3-point hit under a temporary shield costs z 15.
        assertEquals(15, lost(z), E);
        RunPlayerStatsManager.get(p).addArmor(100);
        hurt(p, z, 2);
        assertEquals(25, lost(z), E);
        act(BOUCLIER_MIROIR);
        float h = p.getHealth();
        hurt(p, z, 4);
        // With the mirror shield the 4-point hit leaves the player's health as it was and costs z
        // 4 more.
        assertEquals(h, p.getHealth());
        assertEquals(29, lost(z), E);
        p.setHealth(10);
        hurt(p, z, 9);
        tick(101);
        hurt(p, z, 9);
        hurt(p, z, 9);
        // After 101 ticks two 9-point hits still leave the player at exactly 10; 41 ticks later
        // small hits hurt again.
        assertEquals(10, p.getHealth());
        tick(41);
        hurt(p, null, 1);
        assertTrue(p.getHealth() < 10);
        hurt(p, null, 1000);
        assertEquals(6, p.getHealth(), E);
        hurt(p, null, 1000);
        // The first lethal hit leaves the player at 6; a second is not caught the same way.
        assertNotEquals(6, p.getHealth());
    }

    @Test
    void timedEffectsEnd() {
        start();
        give(TOTEM_WARDING, PIEGE_OURS, TOTEM_REGEN, LAME_SPECTRALE, CRI_GUERRE, VOILE_OMBRE, CLONE_OMBRE);
        Mob w = mob(2, 0);
        double x = p.getX(), y = p.getY(), z = p.getZ();
        act(TOTEM_WARDING);
        p.teleportTo(x + 30, y, z);
        act(PIEGE_OURS);
        Mob trap = mob(1, 0);
        p.teleportTo(x + 60, y, z);
        Mob blade = mob(2, 0);
        p.setHealth(10);
        act(TOTEM_REGEN, LAME_SPECTRALE, CRI_GUERRE, VOILE_OMBRE, CLONE_OMBRE);
        tick(50);
        // After 50 ticks the warding totem keeps w at least 6 blocks from where it stood.
        assertTrue(w.distanceToSqr(x, y, z) >= 36);
        assertEquals(10, lost(trap), E);
        assertEquals(10, lost(blade), E);
        assertEquals(14, p.getHealth(), E);
        // The trap and blade deal 10 each, regen lifts 10 HP to 14, and attack damage reads 1.3.
        assertEquals(1.3, p.getAttributeValue(Attributes.ATTACK_DAMAGE), E);
        assertTrue(p.hasEffect(MobEffects.INVISIBILITY) && isVoileOmbreActive(p.getUUID()));
        LivingEntity decoy = state(p).decoy;
        // The blade mob targets the clone's decoy.
        assertSame(decoy, blade.getTarget());
        Mob late = mob(-29, 0);
        tick(120);
        // A mob placed 29 blocks off after the effects have ended takes nothing.
        assertEquals(0, lost(late));
        w.teleportTo(x + 2, y, z);
        float l = lost(blade);
        tick(20);
        assertTrue(w.distanceToSqr(x, y, z) < 9);
        assertEquals(l, lost(blade));
        assertEquals(1, p.getAttributeValue(Attributes.ATTACK_DAMAGE), E);
        // Once the effects end, w may come within 3 blocks, blade damage stops, attack damage is
        // back to 1, and the veil, invisibility and decoy are gone.
        assertFalse(p.hasEffect(MobEffects.INVISIBILITY) || isVoileOmbreActive(p.getUUID()) || decoy.isAlive());
        tick(110);
        p.setHealth(10);
        tick(40);
        // Much later, regeneration no longer heals.
        assertEquals(10, p.getHealth());
    }

    @Test
    void aurasActOnlyInRun() {
        start();
        give(GELURE, AURA_GIVRE, BOUCLIER_MAGNETIQUE, AURA_FEU);
        Mob far = mob(0, 4.5);
        tick(1);
        // One tick after spawning, the mob 4.5 blocks away is slowed at amplifier 9.
        assertEquals(9, far.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        Mob near = mob(2, 0), hot = mob(-3.5, 0);
        for (int i = 0; i < 40 && !hot.isOnFire(); i++) tick(1);
        // A mob 3.5 blocks away catches fire within 40 ticks and has lost 2 by then.
        assertEquals(2, hot.isOnFire() ? lost(hot) : 0, E);
        tick(40);
        // far is pulled within 4 blocks, and near is slowed.
        assertTrue(far.distanceTo(p) < 4 && near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        g.exec("/roguelite stop");
        Mob out = mob(0, 2);
        tick(60);
        // After stop, no aura damages, ignites or slows a new mob.
        assertFalse(lost(out) > 0 || out.isOnFire() || out.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }
}
