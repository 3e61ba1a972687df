/*
 * Server-to-client packet listing the artifact choices to show on the artifact selection screen.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;
import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenArtifactScreenPayload(List<ArtifactData> choices) implements CustomPacketPayload {
    public static final Type<S2COpenArtifactScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "open_artifact_screen"));
    /**
     * Only each choice's type goes over the wire, as a count followed by enum ordinals; the client
     * rebuilds each ArtifactData through its one-argument constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, S2COpenArtifactScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.choices().size());
                p.choices().forEach(c -> buf.writeEnum(c.type()));
            },
            buf -> {
                List<ArtifactData> list = new ArrayList<>();
                // Reads exactly as many entries as the count written first; a count of 0 gives an
                // empty list.
                for (int i = buf.readVarInt(); i > 0; i--) list.add(new ArtifactData(buf.readEnum(ArtifactType.class)));
                return new S2COpenArtifactScreenPayload(list);
            });

    @Override
    public Type<S2COpenArtifactScreenPayload> type() { return TYPE; }
}
