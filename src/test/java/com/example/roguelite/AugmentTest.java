/*
 * Checks the augment flow end to end through the StandInGame driver. It covers the end-of-wave
 * offer, the pick and the wave that follows, the rarity and type filtering of AugmentPools.roll3,
 * the guards in AugmentManager.pick, and the stats payload round trip to the client. Each test
 * starts its own game in a fresh temporary folder.
 */
package com.example.roguelite;

import static com.example.roguelite.augment.AugmentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.artifact.*;
import com.example.roguelite.augment.*;
import com.example.roguelite.client.ClientStatsData;
import com.example.roguelite.client.gui.AugmentChoiceScreen;
import com.example.roguelite.combat.*;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.example.roguelite.wave.WaveManager;
import java.lang.reflect.RecordComponent;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class AugmentTest {
    @TempDir
    Path dir;

    /**
     * Augments tied to the bow. A Swordsman offer must contain none of them, while an Archer must
     * be able to get every one.
     */
    private static final Set<AugmentType> BOW_ONLY = EnumSet.of(FIRE_BOW, BLEED_BOW, MULTISHOT, ARROW_BOUNCE, CHARGED_SHOT);

    @Test
    void waveEndOffersThreeAugmentsAndThePickStartsTheNextWave() {
        StandInGame g = StandInGame.start(dir);
        ServerPlayer p = g.player("Player");
        g.exec("/roguelite start");
        g.exec("click 0"); // Épéiste
        // Each second, kills every tagged wave mob within 64 blocks until the augment screen
        // opens, stopping after 30 rounds at most.
        for (int i = 0; i < 30 && !(g.client("Player").screen instanceof AugmentChoiceScreen); i++) {
            g.exec("tick 20");
            g.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(64),
                    m -> m.getTags().contains(WaveManager.WAVE_MOB_TAG)).forEach(Mob::kill);
        }
        assertTrue(g.output().contains("[Player] Screen: Choisis un augment"));
        List<AugmentChoice> offer = AugmentManager.getPending(p);
        // Three distinct ids mean no card repeats in the offer.
        assertEquals(3, offer.stream().map(AugmentChoice::id).distinct().count());
        assertTrue(offer.stream().noneMatch(c -> BOW_ONLY.contains(c.type())));

        // Carte 0 : « +2 PV max »
        AugmentManager.offer(p, List.of(choice(MAX_HEALTH, 2), offer.get(1), offer.get(2)));
        // Card 0 was replaced by a known augment so that its effect can be checked exactly.
        g.exec("click 0");
        // Picking closes the screen.
        assertNull(g.client("Player").screen);
        g.exec("tick 20");
        assertEquals(26.0, p.getMaxHealth(), 1e-6); // 20 + 4 (Épéiste) + 2
        // The synced stats carry the 6 points above the base 20.
        assertEquals(6.0, ClientStatsData.get().maxHealth(), 1e-6);
        // The next wave is announced exactly 100 ticks after the pick: there is nothing after 99
        // ticks, and the message appears on the 100th.
        g.exec("tick 79");
        assertFalse(g.output().contains("Vague 2"));
        g.exec("tick 1");
        assertTrue(g.output().contains("Vague 2"));

        g.exec("/roguelite stop");
        // 41 ticks without stats goes past the 40-tick window that isInRun allows.
        g.exec("tick 41");
        assertFalse(ClientStatsData.isInRun());
    }

    /**
     * Builds a common test card that carries only the type and value the tests need.
     */
    private static AugmentChoice choice(AugmentType type, double value) {
        return new AugmentChoice("test", "test", "", type, value, AugmentRarity.COMMON);
    }

    // Types vus en 400 tirages ; chaque tirage : 3 augments différents.
    private static Set<AugmentType> seen(StandInGame g, RunPlayerStats stats, ServerPlayer p) {
        Set<AugmentType> seen = EnumSet.noneOf(AugmentType.class);
        for (int i = 0; i < 400; i++) {
            List<AugmentChoice> roll = AugmentPools.roll3(g.level().random, stats, p);
            // A set of size 3 means the roll held no duplicate.
            assertEquals(3, new HashSet<>(roll).size());
            roll.forEach(c -> seen.add(c.type()));
        }
        return seen;
    }

    @Test
    void roll3FiltersAndLuckMovesRarityWeights() {
        StandInGame g = StandInGame.start(dir);
        ServerPlayer p = g.player("Player");
        RunPlayerStats stats = new RunPlayerStats();
        int[] common = new int[2], mythic = new int[2];
        // Pass 0 rolls at 0 luck, then 100 luck is added before pass 1. Each pass sees 900 cards.
        for (int k = 0; k < 2; k++, stats.addLuck(100)) {
            for (int i = 0; i < 300; i++) {
                for (AugmentChoice c : AugmentPools.roll3(g.level().random, stats, p)) {
                    if (c.rarity() == AugmentRarity.COMMON) common[k]++;
                    if (c.rarity() == AugmentRarity.MYTHIC) mythic[k]++;
                }
            }
        }
        // At 0 luck no mythic appears and more than 40% of the cards are common. At 100 luck
        // commons fall below 20% and mythics appear.
        assertTrue(mythic[0] == 0 && mythic[1] > 0 && common[0] > 360 && common[1] < 180, Arrays.toString(common));

        Set<AugmentType> s = seen(g, stats, p); // Épéiste, solo, sans artefact
        assertTrue(s.containsAll(EnumSet.of(FIRE_SWORD, BLEED_SWORD, CLEAVE_DAMAGE, EXPLODE_ON_KILL)));
        for (AugmentType t : EnumSet.of(FIRE_DAMAGE, FIRE_CRIT, BLEED_DAMAGE, BLEED_CRIT, HEALING_EFFICIENCY,
                EXECUTE_THRESHOLD, HEAL_AURA, FIRE_BOW, BLEED_BOW, MULTISHOT, ARROW_BOUNCE, CHARGED_SHOT)) {
            assertFalse(s.contains(t), t.name());
        }
        // Owning fire sword and explode-on-kill brings their follow-up augments into the pool and
        // takes these two out of it.
        stats.unlockFireSword();
        stats.unlockExplodeOnKill();
        s = seen(g, stats, p);
        assertTrue(s.containsAll(EnumSet.of(FIRE_DAMAGE, FIRE_CRIT)));
        assertFalse(s.contains(FIRE_SWORD) || s.contains(EXPLODE_ON_KILL));

        RunClassManager.offerChoice(p);
        RunClassManager.pick(p, RunClassType.ARCHER);
        // Takes two artifacts, each offered alone and picked at index 0.
        for (ArtifactType t : List.of(ArtifactType.EXECUTION, ArtifactType.TROUSSE_SECOURS)) {
            ArtifactManager.offer(p, List.of(new ArtifactData(t)));
            ArtifactManager.pick(p, 0);
        }
        // Bob joins and accepts the invite, so the player is now in coop.
        g.exec("join Bob");
        g.exec("/roguelite coop invite Bob");
        g.exec("as Bob /roguelite coop accept");
        s = seen(g, stats, p);
        // As an Archer in coop with these artifacts, the bow augments and the healing and execute
        // augments appear, and the sword-only ones no longer do.
        assertTrue(s.containsAll(BOW_ONLY) && s.containsAll(EnumSet.of(HEALING_EFFICIENCY, EXECUTE_THRESHOLD, HEAL_AURA)));
        assertFalse(s.contains(BLEED_SWORD) || s.contains(CLEAVE_DAMAGE));
    }

    @Test
    void pickRefusesABadIndexOrNoOffer() {
        StandInGame g = StandInGame.start(dir);
        ServerPlayer p = g.player("Player");
        RunPlayerStatsManager.reset(p);
        // With no offer pending, pick fails.
        assertFalse(AugmentManager.pick(p, 0));
        AugmentManager.offer(p, List.of(choice(TEMP_SHIELD, 1)));
        // An index past the end and a negative index are both refused, and the offer stays
        // pending.
        assertFalse(AugmentManager.pick(p, 1) || AugmentManager.pick(p, -1));
        assertTrue(AugmentManager.hasPendingChoice(p) && AugmentManager.pick(p, 0));
        // The pick applied the card's value of 1 to the temporary shield.
        assertEquals(1, RunPlayerStatsManager.get(p).getTemporaryShield());
        // A successful pick uses up the offer, so a second pick fails.
        assertFalse(AugmentManager.hasPendingChoice(p) || AugmentManager.pick(p, 0));
    }

    @Test
    void statsPayloadSurvivesItsCodecWithEveryComponentInPlace() throws Exception {
        StandInGame g = StandInGame.start(dir);
        RecordComponent[] comps = S2CSyncPlayerStatsPayload.class.getRecordComponents();
        // Fixes the payload at 48 components, so adding or removing a stat makes this test fail.
        assertEquals(48, comps.length);
        Object[] args = new Object[48];
        Class<?>[] types = new Class<?>[48];
        for (int i = 0; i < 48; i++) {
            types[i] = comps[i].getType();
            // Each component gets a value tied to its position (ints i+1, doubles i+0.5, booleans
            // true every third), so most field mix-ups in the codec break equality.
            args[i] = types[i] == int.class ? (Object) (i + 1) : types[i] == double.class ? (Object) (i + 0.5) : (Object) (i % 3 == 0);
        }
        // Reflection looks up the canonical constructor from the component types in declaration
        // order.
        S2CSyncPlayerStatsPayload sent = S2CSyncPlayerStatsPayload.class.getDeclaredConstructor(types).newInstance(args);
        PacketDistributor.sendToPlayer(g.player("Player"), sent); // encodé puis décodé, reçu par le client
        assertEquals(sent, ClientStatsData.get());
        // The objects are equal but not the same, so the client holds a decoded copy rather than
        // the sent instance.
        assertNotSame(sent, ClientStatsData.get());
    }
}
