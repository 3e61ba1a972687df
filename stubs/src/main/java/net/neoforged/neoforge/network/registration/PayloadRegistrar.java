// Stand-in for NeoForge 21.1 (not the real game): payload registrar.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record StandInEntry(StreamCodec<? super FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {}
    public static final Map<CustomPacketPayload.Type<?>, StandInEntry> STAND_IN_PAYLOADS = new HashMap<>();

    /**
     * The version string is ignored, so no version check ever rejects a payload.
     */
    public PayloadRegistrar(String version) {}
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { STAND_IN_PAYLOADS.put(type, new StandInEntry(codec, handler, true)); return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { STAND_IN_PAYLOADS.put(type, new StandInEntry(codec, handler, false)); return this; }
}
