/*
 * Client-to-server packet carrying the index of the augment choice picked; the server hands it to
 * the wave manager.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPickAugmentPayload(int index) implements CustomPacketPayload {
    public static final Type<C2SPickAugmentPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "pick_augment"));
    /**
     * The index travels as a VarInt, one byte for any value below 128.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SPickAugmentPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> buf.writeVarInt(p.index()), buf -> new C2SPickAugmentPayload(buf.readVarInt()));

    @Override
    public Type<C2SPickAugmentPayload> type() { return TYPE; }
}
