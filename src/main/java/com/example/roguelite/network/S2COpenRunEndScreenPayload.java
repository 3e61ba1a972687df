/*
 * Server-to-client packet that opens the end-of-run screen with the wave reached and the reward.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenRunEndScreenPayload(int wave, int reward) implements CustomPacketPayload {
    public static final Type<S2COpenRunEndScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "open_run_end"));
    /**
     * Both numbers are VarInts, wave first; a value below 128 takes one byte, and a negative one
     * takes five.
     */
    public static final StreamCodec<FriendlyByteBuf, S2COpenRunEndScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.wave());
                buf.writeVarInt(p.reward());
            },
            buf -> new S2COpenRunEndScreenPayload(buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<S2COpenRunEndScreenPayload> type() { return TYPE; }
}
