/*
 * Client-to-server packet naming the artifact type the player wants to activate; the server passes
 * it to ArtifactManager.activate.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;
import com.example.roguelite.artifact.ArtifactType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SActivateArtifactPayload(ArtifactType artifactType) implements CustomPacketPayload {
    public static final Type<C2SActivateArtifactPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "activate_artifact"));
    /**
     * writeEnum sends the ordinal, so client and server must share the same ArtifactType constant
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SActivateArtifactPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeEnum(p.artifactType()),
            buf -> new C2SActivateArtifactPayload(buf.readEnum(ArtifactType.class)));

    @Override
    public Type<C2SActivateArtifactPayload> type() { return TYPE; }
}
