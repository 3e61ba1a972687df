/*
 * Server-to-client packet that opens class selection and says which classes are unlocked and
 * whether the cactus option is available.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenClassSelectionPayload(boolean archerUnlocked, boolean chadUnlocked, boolean cactusAvailable)
        implements CustomPacketPayload {
    public static final Type<S2COpenClassSelectionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "open_class_selection"));
    /**
     * Three booleans of one byte each, written and read in the order archer, chad, cactus;
     * swapping the order on one side would mix up which classes the client shows as unlocked.
     */
    public static final StreamCodec<FriendlyByteBuf, S2COpenClassSelectionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBoolean(p.archerUnlocked());
                buf.writeBoolean(p.chadUnlocked());
                buf.writeBoolean(p.cactusAvailable());
            },
            buf -> new S2COpenClassSelectionPayload(buf.readBoolean(), buf.readBoolean(), buf.readBoolean()));

    @Override
    public Type<S2COpenClassSelectionPayload> type() { return TYPE; }
}
