/*
 * Covers the lasting progression kept in MetaSavedData: coins earned by losing a run, unlock
 * prices and refusals, the capped coin bonus, and coins and unlocks surviving a restart on the
 * same directory.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import java.nio.file.Path;
import java.util.stream.IntStream;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class MetaTest {
    /**
     * Looks up the record on each call, because a restart makes a new game and level.
     */
    private static PlayerMeta meta(StandInGame g) {
        return MetaSavedData.get(g.level()).getOrCreate(g.player("Player").getUUID());
    }

    @Test
    void coinsAndUnlocksSurviveRestart(@TempDir Path dir) {
        StandInGame g = StandInGame.start(dir);
        g.exec("/roguelite start");
        g.exec("click 0");
        // Dying right after the class pick earns 1 coin.
        g.player("Player").kill();
        g.exec("/roguelite coins");
        g.exec("/roguelite unlock archer");
        assertTrue(g.output().contains("[Player] Coins : 1 | Bonus de coins : niveau 0/5 | Archer : verrouillé | Chad : verrouillé\n"
                + "[Player] Pas assez de coins : 100 requis, tu en as 1."));
        assertFalse(meta(g).hasArcherUnlocked());
        // 1 + 149 = 150, and the archer costs 100, leaving 50.
        meta(g).addCoins(149);
        g.exec("/roguelite unlock archer");
        assertEquals(50, meta(g).getCoins());
        g.exec("quit");

        g = StandInGame.start(dir);
        assertTrue(g.output().contains("[Player] Tu as 50 coins permanents."));
        // The unlock survives the restart, so class index 1 gives a bow.
        assertTrue(meta(g).hasArcherUnlocked());
        g.exec("/roguelite start");
        assertTrue(g.output().contains("  [1] Choisir\n"));
        g.exec("click 1");
        var inv = g.player("Player").getInventory();
        assertTrue(IntStream.range(0, inv.getContainerSize()).anyMatch(i -> inv.getItem(i).is(Items.BOW)));
    }

    @Test
    void pricesRefusalsAndBonusCap(@TempDir Path dir) {
        StandInGame g = StandInGame.start(dir);
        meta(g).addCoins(2500);
        g.exec("/roguelite unlock chad");
        g.exec("/roguelite unlock chad");
        // Chad costs 250; the second try is refused as already unlocked.
        assertEquals(2250, meta(g).getCoins());
        for (int i = 0; i < 6; i++) g.exec("/roguelite unlock coin_bonus");
        // Bonus level n costs 150 times n, so five upgrades spend all 2250; the sixth try hits the
        // level 5 cap.
        assertEquals(2250 - 150 - 300 - 450 - 600 - 750, meta(g).getCoins());
        assertEquals(5, meta(g).getCoinBonusLevel());
        assertTrue(g.output().contains("[Player] Déjà débloqué : chad."));
        assertTrue(g.output().contains("[Player] Bonus de coins déjà au niveau maximum."));
        g.exec("/roguelite unlock archer");
        assertTrue(g.output().contains("[Player] Pas assez de coins : 100 requis, tu en as 0."));
        g.exec("/roguelite start");
        g.exec("click 0");
        g.exec("tick 62");
        g.player("Player").kill();
        assertTrue(g.output().contains("[Player] Run perdue. +7 coins permanents.")); // vague 1 : 5 + 50%
        g.exec("respawn");
        g.exec("/roguelite start");
        g.exec("click 0");
        g.exec("tick 62");
        g.player("Player").kill();
        // A second identical run adds another 7, for 14.
        assertEquals(14, meta(g).getCoins());
    }
}
