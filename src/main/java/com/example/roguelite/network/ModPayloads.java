/*
 * Registers every custom packet of the mod under network version 1 when the mod bus fires the
 * payload registration event. Server-to-client packets are passed unchanged to the client handler.
 * Client-to-server packets are routed to the sending player's wave manager, or straight to
 * artifact activation.
 */
package com.example.roguelite.network;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.client.ClientPayloadHandler;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Enregistre tous les paquets du mod (bus du mod).
 */
public class ModPayloads {

    @SubscribeEvent
    public void onRegister(RegisterPayloadHandlersEvent event) {
        // Both sides register under this version string, and a client whose string differs is
        // refused on connection.
        PayloadRegistrar r = event.registrar("1");
        // Serveur -> client : traités dans ClientPayloadHandler
        r.playToClient(S2COpenClassSelectionPayload.TYPE, S2COpenClassSelectionPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        r.playToClient(S2COpenAugmentScreenPayload.TYPE, S2COpenAugmentScreenPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        r.playToClient(S2COpenArtifactScreenPayload.TYPE, S2COpenArtifactScreenPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        r.playToClient(S2CSyncPlayerStatsPayload.TYPE, S2CSyncPlayerStatsPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        r.playToClient(S2CSyncArtifactsPayload.TYPE, S2CSyncArtifactsPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        r.playToClient(S2COpenRunEndScreenPayload.TYPE, S2COpenRunEndScreenPayload.STREAM_CODEC,
                (p, ctx) -> ClientPayloadHandler.handle(p));
        // Client -> serveur
        r.playToServer(C2SPickClassPayload.TYPE, C2SPickClassPayload.STREAM_CODEC,
                (p, ctx) -> waves(ctx).handleClassPick(player(ctx), p.classIndex()));
        // Augment, artifact and class picks all resolve against the wave manager of the level the
        // sender is in when the packet is handled.
        r.playToServer(C2SPickAugmentPayload.TYPE, C2SPickAugmentPayload.STREAM_CODEC,
                (p, ctx) -> waves(ctx).handleAugmentPick(player(ctx), p.index()));
        r.playToServer(C2SPickArtifactPayload.TYPE, C2SPickArtifactPayload.STREAM_CODEC,
                (p, ctx) -> waves(ctx).handleArtifactPick(player(ctx), p.index()));
        // Activation bypasses the wave manager and works from the player alone.
        r.playToServer(C2SActivateArtifactPayload.TYPE, C2SActivateArtifactPayload.STREAM_CODEC,
                (p, ctx) -> ArtifactManager.activate(player(ctx), p.artifactType()));
    }

    /**
     * The cast holds because these helpers are used only in playToServer handlers, where the
     * context player is the server-side player.
     */
    private static ServerPlayer player(IPayloadContext ctx) {
        return (ServerPlayer) ctx.player();
    }

    /**
     * Looks up the manager for the sender's current server level.
     */
    private static WaveManager waves(IPayloadContext ctx) {
        return WaveManager.get(player(ctx).serverLevel());
    }
}
