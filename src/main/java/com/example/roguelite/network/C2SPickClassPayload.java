/*
 * Client-to-server packet carrying the index of the class picked on the class selection screen;
 * the server hands it to the wave manager.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPickClassPayload(int classIndex) implements CustomPacketPayload {
    public static final Type<C2SPickClassPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "pick_class"));
    /**
     * The class index travels as a VarInt, one byte for any value below 128.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SPickClassPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> buf.writeVarInt(p.classIndex()), buf -> new C2SPickClassPayload(buf.readVarInt()));

    @Override
    public Type<C2SPickClassPayload> type() { return TYPE; }
}
