// Stand-in for NeoForge 21.1 (not the real game): payload sending.
package net.neoforged.neoforge.network;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.*;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Encodé à l'envoi, décodé à la réception : vers un client aussitôt, vers le serveur à standInFlush().
public final class PacketDistributor {
    private static final Queue<Runnable> QUEUE = new ArrayDeque<>();

    /**
     * Runs the client handler at once on the caller's thread instead of sending over a network,
     * and a player with no registered client receives nothing.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.STAND_IN_CLIENTS.get(player.getUUID());
        if (client != null) send(true, client, client.player, payload);
        for (var p : payloads) sendToPlayer(player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        send(false, client, client.standInServerPlayer, payload);
        for (var p : payloads) sendToServer(p);
    }

    public static void standInFlush() { for (Runnable r; (r = QUEUE.poll()) != null; ) r.run(); }

    @SuppressWarnings("unchecked")
    private static void send(boolean toClient, Minecraft client, Player player, CustomPacketPayload payload) {
        var entry = PayloadRegistrar.STAND_IN_PAYLOADS.get(payload.type());
        if (entry == null || entry.toClient() != toClient) throw new IllegalStateException("Unregistered payload " + payload.type());
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) entry.codec();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        buf.standInFlip();
        Runnable delivery = () -> {
            Minecraft previous = Minecraft.getInstance();
            Minecraft.standInSetCurrent(client);
            try {
                ((IPayloadHandler<CustomPacketPayload>) entry.handler()).handle(codec.decode(buf), (IPayloadContext) () -> player);
            } finally {
                Minecraft.standInSetCurrent(previous);
            }
        };
        // Server-bound payloads wait in the queue until standInFlush runs them.
        if (toClient) delivery.run();
        else QUEUE.add(delivery);
    }
}
