package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.*;

import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class CoopRunTest {
    @Test
    void coopRunDownReviveWipe(@TempDir Path dir) {
        StandInGame g = StandInGame.start(dir);
        g.exec("join Bob");
        g.exec("/roguelite coop invite Bob");
        g.exec("as Bob /roguelite coop accept");
        g.exec("as Bob /roguelite start");
        // Bob is not the team leader, so his start is refused.
        assertTrue(g.output().contains("[Bob] Seul le chef de l'équipe peut lancer la run."));
        g.exec("/roguelite start");
        g.exec("click 0");
        g.exec("as Bob click 0");
        ServerPlayer alice = g.player("Player"), bob = g.player("Bob");
        WaveManager wm = WaveManager.get(g.level());
        assertEquals(2, wm.getRunPlayersPublic(g.level()).size());

        // Lethal damage leaves Bob downed at 1 HP, and the run goes on.
        bob.hurt(g.level().damageSources().magic(), 1000);
        assertTrue(ReviveManager.isDowned(bob) && bob.isAlive() && wm.isActive());
        assertEquals(1, bob.getHealth());
        // The revive zombie spawns about 6 blocks from Bob, glowing and on the rl_revive team.
        Zombie z = g.level().getEntitiesOfClass(Zombie.class, bob.getBoundingBox().inflate(8),
                m -> m.getTags().contains("roguelite_revive_zombie")).get(0);
        assertEquals(6, z.distanceTo(bob), 0.5);
        assertTrue(z.isCurrentlyGlowing() && g.level().getScoreboard().getPlayerTeam("rl_revive").getPlayers().contains(z.getScoreboardName()));
        bob.teleportTo(z.getX(), z.getY(), z.getZ());
        g.exec("as Bob attack");
        // A downed player's attack does no damage; Alice kills the zombie within 30 swings, which
        // revives Bob at 30% of max health and without slowness.
        assertEquals(z.getMaxHealth(), z.getHealth());
        alice.teleportTo(z.getX(), z.getY(), z.getZ());
        for (int i = 0; i < 30 && z.isAlive(); i++) g.exec("attack");
        assertFalse(z.isAlive() || ReviveManager.isDowned(bob));
        assertEquals(bob.getMaxHealth() * 0.3F, bob.getHealth(), 0.01);
        assertFalse(bob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        alice.hurt(g.level().damageSources().magic(), 1000);
        // One downed player keeps the run active; after the second goes down, one tick ends the
        // run, clears the downed state and shows both players the end screen.
        assertTrue(wm.isActive());
        bob.hurt(g.level().damageSources().magic(), 1000);
        g.exec("tick 1");
        assertFalse(wm.isActive() || ReviveManager.isDowned(alice));
        assertTrue(g.output().contains("[Player] Screen: Fin de la run") && g.output().contains("[Bob] Screen: Fin de la run"));
    }

    @Test
    void coopRulesAndSoloDeath(@TempDir Path dir) {
        StandInGame g = StandInGame.start(dir);
        g.exec("/roguelite coop accept");
        g.exec("/roguelite coop invite Player");
        g.exec("/roguelite coop leave");
        // Accepting with no invite, inviting oneself and leaving without a team each print their
        // message, in that order.
        assertTrue(g.output().contains("[Player] Aucune invitation en attente.\n[Player] Tu ne peux pas t'inviter toi-même.\n[Player] Tu n'es dans aucune équipe."));
        g.exec("join Bob");
        g.exec("/roguelite coop invite Bob");
        g.exec("as Bob /roguelite coop accept");
        g.exec("as Bob /roguelite coop leave");
        ServerPlayer alice = g.player("Player"), bob = g.player("Bob");
        assertFalse(CoopManager.isInCoop(alice));
        g.exec("/roguelite coop invite Bob");
        g.exec("as Bob /roguelite coop accept");
        assertEquals(bob, CoopManager.getTeamPlayers(alice).get(1));
        // Removing Bob from the player list dissolves the team, so Alice's later death ends the
        // run at once, with no downed state, for 1 coin.
        g.server().getPlayerList().remove(bob);
        assertTrue(g.output().contains("[Player] Bob a quitté l'équipe. Équipe dissoute."));

        g.exec("/roguelite start");
        g.exec("click 0");
        alice.hurt(g.level().damageSources().magic(), 1000);
        assertFalse(ReviveManager.isDowned(alice) || WaveManager.get(g.level()).isActive());
        assertTrue(g.output().contains("[Player] Run perdue. +1 coins permanents."));
    }
}
