/*
 * Server-to-client packet syncing the artifact types a player owns and a cooldown value for each
 * type present in the cooldown map.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;
import com.example.roguelite.artifact.ArtifactType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncArtifactsPayload(List<ArtifactType> owned, Map<ArtifactType, Integer> cooldowns)
        implements CustomPacketPayload {
    public static final Type<S2CSyncArtifactsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "sync_artifacts"));
    /**
     * Layout is the owned count, the owned ordinals, then the cooldown count and type/cooldown
     * pairs; e.g. two owned and one cooldown give 2, a, b, 1, a, 40.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CSyncArtifactsPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.owned().size());
                p.owned().forEach(buf::writeEnum);
                buf.writeVarInt(p.cooldowns().size());
                // Map iteration order does not matter, because the reader rebuilds a HashMap keyed
                // by type.
                p.cooldowns().forEach((t, cd) -> {
                    buf.writeEnum(t);
                    buf.writeVarInt(cd);
                });
            },
            buf -> {
                List<ArtifactType> owned = new ArrayList<>();
                for (int i = buf.readVarInt(); i > 0; i--) owned.add(buf.readEnum(ArtifactType.class));
                Map<ArtifactType, Integer> cooldowns = new HashMap<>();
                // A type repeated in the stream overwrites its earlier cooldown in the rebuilt
                // map.
                for (int i = buf.readVarInt(); i > 0; i--) cooldowns.put(buf.readEnum(ArtifactType.class), buf.readVarInt());
                return new S2CSyncArtifactsPayload(owned, cooldowns);
            });

    @Override
    public Type<S2CSyncArtifactsPayload> type() { return TYPE; }
}
