/*
 * Draws the roguelite HUD and turns artifact key presses into client actions. After the vanilla
 * GUI is drawn, the stats overlay and then the artifact HUD draw, both using the same partial
 * tick. On each key event, when a player exists and no screen is open, queued clicks of both
 * artifact key mappings are drained. Outside a run they are thrown away. Inside a run, switch
 * clicks cycle the selection and use clicks send an activation request for the selected active
 * artifact when its client-side cooldown has run out.
 */
package com.example.roguelite.client;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.gui.ArtifactHudOverlay;
import com.example.roguelite.client.gui.PlayerStatsOverlay;
import com.example.roguelite.network.C2SActivateArtifactPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Events côté client.
 */
public final class ClientEvents {

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        // The stats overlay is drawn first, so the artifact HUD is painted over it wherever the
        // two overlap.
        PlayerStatsOverlay.render(event.getGuiGraphics(), event.getPartialTick().getGameTimeDeltaPartialTick(true));
        ArtifactHudOverlay.render(event.getGuiGraphics(), event.getPartialTick().getGameTimeDeltaPartialTick(true));
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        var mc = Minecraft.getInstance();
        // Returning here consumes nothing, so clicks made while a screen is open stay queued until
        // the next key event with no screen open.
        if (mc.player == null || mc.screen != null) return;
        if (!ClientStatsData.isInRun()) { // hors run — ignorer (et vider) les keybinds artefacts
            // Drains both queues so presses made outside a run cannot fire once a run starts.
            // Because of the short-circuit, use clicks are taken only after the switch queue is
            // empty, and the loop ends once both are empty.
            while (ModKeyBindings.ARTIFACT_SWITCH.consumeClick() || ModKeyBindings.ARTIFACT_USE.consumeClick()) { }
            return;
        }

        // Changer d'artefact sélectionné (touche C par défaut)
        while (ModKeyBindings.ARTIFACT_SWITCH.consumeClick()) {
            ClientArtifactData.cycleSelectedArtifact();
        }

        // Activer l'artefact sélectionné (touche V par défaut)
        while (ModKeyBindings.ARTIFACT_USE.consumeClick()) {
            ArtifactType selected = ClientArtifactData.getSelectedArtifact();
            if (selected != null && !selected.isPassive()) {
                // A type with no entry counts as 0, so it is treated as ready.
                int cd = ClientArtifactData.getCooldowns().getOrDefault(selected, 0);
                if (cd <= 0) {
                    PacketDistributor.sendToServer(
                        new C2SActivateArtifactPayload(selected));
                }
            }
        }
    }
}
