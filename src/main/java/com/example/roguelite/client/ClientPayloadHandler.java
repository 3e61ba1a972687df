/*
 * Dispatches each server payload by its runtime type. The two sync payloads update ClientStatsData
 * and ClientArtifactData. The four open payloads replace the current screen with one built from
 * the payload's fields. Other payload types are ignored.
 */
package com.example.roguelite.client;

import com.example.roguelite.client.gui.ArtifactChoiceScreen;
import com.example.roguelite.client.gui.AugmentChoiceScreen;
import com.example.roguelite.client.gui.ClassSelectionScreen;
import com.example.roguelite.client.gui.RunEndScreen;
import com.example.roguelite.network.S2COpenArtifactScreenPayload;
import com.example.roguelite.network.S2COpenAugmentScreenPayload;
import com.example.roguelite.network.S2COpenClassSelectionPayload;
import com.example.roguelite.network.S2COpenRunEndScreenPayload;
import com.example.roguelite.network.S2CSyncArtifactsPayload;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Traitement côté client des paquets du serveur.
 */
public final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    public static void handle(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (payload instanceof S2CSyncPlayerStatsPayload p) {
            ClientStatsData.set(p);
        } else if (payload instanceof S2CSyncArtifactsPayload p) {
            ClientArtifactData.set(p.owned(), p.cooldowns());
        } else if (payload instanceof S2COpenClassSelectionPayload p) {
            // Arguments map to the archer, chad and cactus cards; the swordsman card is always
            // unlocked.
            mc.setScreen(new ClassSelectionScreen(p.archerUnlocked(), p.chadUnlocked(), p.cactusAvailable()));
        } else if (payload instanceof S2COpenAugmentScreenPayload p) {
            mc.setScreen(new AugmentChoiceScreen(p.choices()));
        } else if (payload instanceof S2COpenArtifactScreenPayload p) {
            mc.setScreen(new ArtifactChoiceScreen(p.choices()));
        } else if (payload instanceof S2COpenRunEndScreenPayload p) {
            // The wave reached and the reward are passed straight to the end screen.
            mc.setScreen(new RunEndScreen(p.wave(), p.reward()));
        }
    }
}
