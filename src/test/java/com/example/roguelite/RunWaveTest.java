/*
 * Covers the flow from start to waves: class selection and starting gear, wave-one spawning and
 * clearing, and the WaveComposer role table over forty waves with a seeded random. It also checks
 * fallback from a locked class and the world rules a run imposes: no eating, tool-gated and
 * tracked block changes, mob spawning and the world border. Last, it checks that /roguelite stop
 * undoes these rules.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunClassType;
import com.example.roguelite.entity.WaveComposer;
import com.example.roguelite.entity.WaveMobRole;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.wave.WaveManager;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class RunWaveTest {
    @TempDir Path dir;

    /**
     * Scans every inventory slot for the item.
     */
    private static boolean has(ServerPlayer p, Item item) {
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(item)) return true;
        return false;
    }

    private static boolean air(StandInGame g, int x, int y, int z) {
        return g.level().getBlockState(new BlockPos(x, y, z)).isAir();
    }

    @Test
    void startPickClassAndClearWaveOne() {
        StandInGame g = StandInGame.start(dir);
        ServerPlayer p = g.player("Player");
        WaveManager wm = WaveManager.get(g.level());
        g.exec("/roguelite start");
        // Options 1 and 2 must be marked inactive on consecutive lines, and option 3 must not be.
        assertTrue(g.output().matches("(?s).*\\[1] [^\\n]*\\(inactive\\)\\n  \\[2] [^\\n]*\\(inactive\\)\\n  \\[3] [^\\n(]*\\n.*"));
        g.exec("click 0");
        assertTrue(has(p, ModItems.RUN_SWORD.get()) && has(p, ModItems.RUN_PICKAXE.get()) && has(p, ModItems.RUN_AXE.get()));
        Set<UUID> seen = new HashSet<>();
        // Ticks until the wave is cleared and the augment choice opens, giving up after 600 ticks.
        for (int t = 0; t < 600 && !wm.isWaitingForAugmentChoice(); t++) {
            g.exec("tick 1");
            for (Entity e : g.level().getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(64), e -> e != p)) {
                // Every other entity near the player must be a zombie; seen checks each mob once,
                // at its spawn position.
                Mob m = assertInstanceOf(Zombie.class, e); // ni objets ni orbes d'expérience
                if (!seen.add(m.getUUID())) continue;
                double d = Math.hypot(m.getX() - p.getX(), m.getZ() - p.getZ());
                // Spawns land 12 to 20 blocks away horizontally at y 65, already targeting the
                // player.
                assertTrue(d >= 12 && d <= 20 && m.getY() == 65, "distance " + d);
                assertTrue(wm.isWaveMob(m) && m.getTarget() == p);
            }
            // Attacks begin only once all five wave-one mobs exist.
            if (seen.size() == 5) g.exec("attack");
        }
        assertEquals(5, seen.size());
        assertTrue(wm.isWaitingForAugmentChoice());
        assertTrue(g.output().contains("[Boss] Vague 1 - 5 "));
    }

    @Test
    void composerUnlocksRolesByWave() {
        Map<WaveMobRole, Integer> unlock = Map.of(WaveMobRole.NORMAL, 1, WaveMobRole.RUNNER, 1, WaveMobRole.RANGED, 2,
                WaveMobRole.POISON_ZOMBIE, 3, WaveMobRole.TANK, 4, WaveMobRole.VINDICATOR, 8, WaveMobRole.BRUTE, 12);
        RandomSource random = RandomSource.create(7);
        for (int w = 1; w <= 40; w++) {
            Map<WaveMobRole, Integer> counts = new EnumMap<>(WaveMobRole.class);
            for (int k = 0; k < 20; k++) {
                List<WaveMobRole> roles = WaveComposer.compose(w, random);
                // Wave size is 3 + 2w capped at 60, e.g. 5 at wave 1 and 60 from wave 29.
                assertEquals(Math.min(60, 3 + 2 * w), roles.size());
                roles.forEach(r -> counts.merge(r, 1, Integer::sum));
            }
            // Across 20 compositions a role appears exactly when its unlock wave is reached; roles
            // missing from the map default to 99 and must never appear.
            for (WaveMobRole r : WaveMobRole.values()) assertEquals(unlock.getOrDefault(r, 99) <= w, counts.containsKey(r), r + " " + w);
            // Past wave 12, every other role stays strictly rarer than NORMAL.
            if (w > 12) for (WaveMobRole r : counts.keySet()) assertTrue(r == WaveMobRole.NORMAL || counts.get(r) < counts.get(WaveMobRole.NORMAL));
        }
    }

    @Test
    void lockedClassesFallBackToSwordsman() {
        StandInGame g = StandInGame.start(dir);
        ServerPlayer p = g.player("Player");
        WaveManager wm = WaveManager.get(g.level());
        g.exec("/roguelite start");
        g.exec("click 2");
        // Clicking a locked class leaves the choice open.
        assertTrue(wm.isWaitingForClassChoice());
        wm.handleClassPick(p, 2); // Chad verrouillé
        wm.handleClassPick(p, 3); // plus de choix en attente : ignoré
        // The locked pick falls back to SWORDSMAN, with the sword given.
        assertEquals(RunClassType.SWORDSMAN, RunClassManager.getPlayerClass(p));
        assertTrue(has(p, ModItems.RUN_SWORD.get()) && !wm.isWaitingForClassChoice());
        MetaSavedData.get(g.level()).getOrCreate(p.getUUID()).addCoins(100);
        g.exec("/roguelite unlock archer");
        g.exec("/roguelite start");
        g.exec("click 1");
        assertTrue(RunClassManager.isArcher(p) && has(p, Items.BOW) && !has(p, ModItems.RUN_SWORD.get()));
        g.exec("/roguelite stop");
        // Stopping the run resets the class to SWORDSMAN.
        assertEquals(RunClassType.SWORDSMAN, RunClassManager.getPlayerClass(p));
    }

    @Test
    void worldRulesInRunAndClearedAtStop() {
        StandInGame g = StandInGame.start(dir);
        g.exec("join Bob");
        g.exec("place 5 65 5");
        g.level().getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, g.server()); // l'admin
        g.exec("/roguelite start");
        g.exec("click 0");
        g.exec("as Bob /roguelite stop"); // Bob n'est pas dans la run : refusé
        assertTrue(WaveManager.get(g.level()).isActive());
        for (ServerPlayer p : List.of(g.player("Player"), g.player("Bob"))) {
            p.getInventory().add(new ItemStack(Items.BREAD));
            while (!p.getMainHandItem().is(Items.BREAD)) p.getInventory().selected++;
            p.startUsingItem(InteractionHand.MAIN_HAND);
            assertEquals(p == g.player("Bob"), p.isUsingItem()); // pas de nourriture en run
        }
        g.exec("slot 0");
        g.exec("break 0 64 0"); // l'épée en main : refusé
        g.exec("as Bob break 1 64 0"); // Bob n'est pas dans la run
        // The break with the sword is refused, while Bob, outside the run, breaks freely.
        assertFalse(air(g, 0, 64, 0));
        assertTrue(air(g, 1, 64, 0));
        g.exec("slot 1");
        // Slot 1 holds a tool that may break blocks during the run.
        g.exec("break 0 64 0");
        g.exec("place 3 65 3");
        g.exec("place 4 65 4");
        g.exec("break 4 65 4");
        g.exec("as Bob place 4 65 4");
        g.exec("tick 80");
        AABB box = new AABB(-99, 0, -99, 99, 99, 99);
        // The block broken in the run stays broken, the placed block stands, and wave mobs have
        // spawned.
        assertTrue(air(g, 0, 64, 0) && !air(g, 3, 65, 3) && !g.level().getEntitiesOfClass(Mob.class, box).isEmpty());
        assertFalse(g.level().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING));
        assertEquals(128, g.level().getWorldBorder().getSize());
        g.exec("/roguelite stop");
        // Stop restores the 6.0E7 border, removes the mobs and turns mob spawning back on.
        assertEquals(6.0E7, g.level().getWorldBorder().getSize());
        assertTrue(g.level().getEntitiesOfClass(Mob.class, box).isEmpty());
        assertTrue(g.level().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING));
        // Natural regeneration keeps the false value it had before the run.
        assertFalse(g.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION));
        assertTrue(air(g, 3, 65, 3));
        // The block placed in the run is gone, while the block placed before it and Bob's block
        // remain.
        assertFalse(air(g, 5, 65, 5) || air(g, 4, 65, 4));
        g.exec("slot 0");
        g.exec("break 2 64 0");
        // After stop the sword breaks blocks again.
        assertTrue(air(g, 2, 64, 0));
    }
}
