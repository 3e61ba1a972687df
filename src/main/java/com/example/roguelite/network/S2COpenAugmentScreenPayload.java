/*
 * Server-to-client packet carrying the complete augment choices, including their display text, for
 * the augment screen.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2COpenAugmentScreenPayload(List<AugmentChoice> choices) implements CustomPacketPayload {
    public static final Type<S2COpenAugmentScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "open_augment_screen"));
    /**
     * Per choice the order is id, title, description as UTF strings, then type ordinal, double
     * value and rarity ordinal; the reader must follow the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, S2COpenAugmentScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The count comes first so the reader knows how many six-field groups follow.
                buf.writeVarInt(p.choices().size());
                for (AugmentChoice c : p.choices()) {
                    buf.writeUtf(c.id());
                    buf.writeUtf(c.title());
                    buf.writeUtf(c.description());
                    buf.writeEnum(c.type());
                    buf.writeDouble(c.value());
                    buf.writeEnum(c.rarity());
                }
            },
            buf -> {
                List<AugmentChoice> list = new ArrayList<>();
                for (int i = buf.readVarInt(); i > 0; i--) {
                    // Java evaluates constructor arguments left to right, so these reads happen in
                    // exactly the order the writer used.
                    list.add(new AugmentChoice(buf.readUtf(), buf.readUtf(), buf.readUtf(),
                            buf.readEnum(AugmentType.class), buf.readDouble(), buf.readEnum(AugmentRarity.class)));
                }
                return new S2COpenAugmentScreenPayload(list);
            });

    @Override
    public Type<S2COpenAugmentScreenPayload> type() { return TYPE; }
}
