/*
 * Checks that one StandInGame start loads the mod: the registered item, ten network payloads and
 * their directions, two key mappings in order, the join message and the /roguelite command. It
 * then checks that a second start in the same JVM still answers the command.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.init.ModItems;
import com.example.roguelite.network.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

class LoadingTest {

    @Test
    void startLoadsTheModAndRegistersItsParts(@TempDir Path world) {
        StandInGame game = StandInGame.start(world);

        // Bus du mod : objets, paquets dans chaque sens, raccourcis clavier
        assertNotNull(ModItems.RUN_SWORD.get());
        // Six payloads go to the client and four to the server; the size check of 10 shows no
        // others are registered.
        var payloads = PayloadRegistrar.STAND_IN_PAYLOADS;
        for (var type : List.of(S2COpenClassSelectionPayload.TYPE, S2COpenAugmentScreenPayload.TYPE, S2COpenArtifactScreenPayload.TYPE,
                S2CSyncPlayerStatsPayload.TYPE, S2CSyncArtifactsPayload.TYPE, S2COpenRunEndScreenPayload.TYPE)) {
            assertTrue(payloads.get(type).toClient(), type.toString());
        }
        for (var type : List.of(C2SPickClassPayload.TYPE, C2SPickAugmentPayload.TYPE, C2SPickArtifactPayload.TYPE,
                C2SActivateArtifactPayload.TYPE)) {
            assertFalse(payloads.get(type).toClient(), type.toString());
        }
        assertEquals(10, payloads.size());
        // Compared as an ordered list, so the use key must come before the switch key.
        assertEquals(List.of("key.roguelite.artifact_use", "key.roguelite.artifact_switch"),
                StandInGame.keyMappings.stream().map(KeyMapping::getName).toList());

        // Bus du jeu : le message de connexion et la commande /roguelite
        assertTrue(game.output().contains("[Player] Tu as 0 coins permanents."), game.output());
        game.exec("/roguelite coins");
        assertTrue(game.output().contains("[Player] Coins : 0"), game.output());
        // An unknown subcommand fails with the command parser's standard message.
        game.exec("/roguelite nope");
        assertTrue(game.output().contains("[Player] Unknown or incomplete command"), game.output());

        // Un second démarrage dans la même JVM ne recharge pas le mod mais réenregistre la commande
        game.exec("quit");
        // Same world directory, so the saved coins carry over.
        StandInGame again = StandInGame.start(world);
        again.exec("/roguelite coins");
        assertTrue(again.output().contains("[Player] Coins : 0"), again.output());
    }
}
