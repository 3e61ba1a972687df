/*
 * Client-to-server packet carrying the index of the artifact choice picked; the server hands it to
 * the wave manager's artifact pick handler.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SPickArtifactPayload(int index) implements CustomPacketPayload {
    public static final Type<C2SPickArtifactPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "pick_artifact"));
    /**
     * The index travels as a VarInt, one byte for any value below 128.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SPickArtifactPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> buf.writeVarInt(p.index()), buf -> new C2SPickArtifactPayload(buf.readVarInt()));

    @Override
    public Type<C2SPickArtifactPayload> type() { return TYPE; }
}
