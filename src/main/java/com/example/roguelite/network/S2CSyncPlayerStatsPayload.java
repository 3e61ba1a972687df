/*
 * Carries a snapshot of a player's run stats to the client as one flat record of 48 fields. A
 * private buffer constructor reads it and a private write method writes it, and
 * CustomPacketPayload.codec joins the two into the stream codec. The record components, the reads
 * and the writes must list the same fields in the same order with the same wire types.
 */
package com.example.roguelite.network;

import com.example.roguelite.RogueliteMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Stats de run envoyées au client chaque seconde (ordre de RunPlayerStatEvents).
 */
public record S2CSyncPlayerStatsPayload(
        double attackDamage, double armor, double maxHealth, int regen, double luck, double critChance,
        double critDamageBonus, double attackSpeed, int shield, int maxShield, boolean fireSword,
        double fireDamage, boolean fireCrit, boolean bleedSword, double bleedDamage, boolean bleedCrit,
        boolean explodeOnKill, double lifesteal, double aoeSize, double healingEfficiency, boolean fireBow,
        boolean bleedBow, double eliteChance, double dodgeChance, double thornsPercent,
        double executeThresholdBonus, double critHealAmount, double damageLowHpBonus, double multishotChance,
        double comboDamagePercent, double armorPenPercent, double cleavePercent, double poisonDps,
        double rageGrowthPercent, double doubleHitChance, boolean critArmorPen, double arrowBouncePercent,
        double chargedShotBonus, double deadlyMarkBonus, double secondWindRegen, double healAuraHpPerMin,
        double fortifyPerWave, double damageAbsorptionPercent, double vampCritPercent, double eliteDamageBonus,
        double momentumBonus, double moveSpeedBonus, double difficultyBonus) implements CustomPacketPayload {
    public static final Type<S2CSyncPlayerStatsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(RogueliteMod.MOD_ID, "sync_player_stats"));
    /**
     * To add a stat, add a record component, a read at the same position in the buffer constructor
     * and a write at the same position in write.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CSyncPlayerStatsPayload> STREAM_CODEC =
            CustomPacketPayload.codec(S2CSyncPlayerStatsPayload::write, S2CSyncPlayerStatsPayload::new);

    /**
     * Relies on left-to-right evaluation of the this(...) arguments. Each read must match the type
     * of the component at that position: 37 doubles, 8 booleans and 3 VarInts (regen, shield and
     * maxShield).
     */
    private S2CSyncPlayerStatsPayload(FriendlyByteBuf buf) {
        this(
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readVarInt(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readVarInt(), buf.readVarInt(),
                buf.readBoolean(), buf.readDouble(), buf.readBoolean(), buf.readBoolean(), buf.readDouble(),
                buf.readBoolean(), buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readBoolean(), buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * Order must mirror the buffer constructor exactly. With small int values the body is 37 × 8 +
     * 8 + 3 = 307 bytes.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeDouble(attackDamage);
        buf.writeDouble(armor);
        buf.writeDouble(maxHealth);
        // regen is an int sent as a VarInt; reading it with another type on the client would shift
        // every later field.
        buf.writeVarInt(regen);
        buf.writeDouble(luck);
        buf.writeDouble(critChance);
        buf.writeDouble(critDamageBonus);
        buf.writeDouble(attackSpeed);
        // shield and maxShield are VarInts as well, unlike the double stats around them.
        buf.writeVarInt(shield);
        buf.writeVarInt(maxShield);
        buf.writeBoolean(fireSword);
        buf.writeDouble(fireDamage);
        buf.writeBoolean(fireCrit);
        buf.writeBoolean(bleedSword);
        buf.writeDouble(bleedDamage);
        buf.writeBoolean(bleedCrit);
        buf.writeBoolean(explodeOnKill);
        buf.writeDouble(lifesteal);
        buf.writeDouble(aoeSize);
        buf.writeDouble(healingEfficiency);
        buf.writeBoolean(fireBow);
        buf.writeBoolean(bleedBow);
        buf.writeDouble(eliteChance);
        buf.writeDouble(dodgeChance);
        buf.writeDouble(thornsPercent);
        buf.writeDouble(executeThresholdBonus);
        buf.writeDouble(critHealAmount);
        buf.writeDouble(damageLowHpBonus);
        buf.writeDouble(multishotChance);
        buf.writeDouble(comboDamagePercent);
        buf.writeDouble(armorPenPercent);
        buf.writeDouble(cleavePercent);
        buf.writeDouble(poisonDps);
        buf.writeDouble(rageGrowthPercent);
        buf.writeDouble(doubleHitChance);
        // critArmorPen is the only boolean among the last thirteen fields, placed between
        // doubleHitChance and arrowBouncePercent.
        buf.writeBoolean(critArmorPen);
        buf.writeDouble(arrowBouncePercent);
        buf.writeDouble(chargedShotBonus);
        buf.writeDouble(deadlyMarkBonus);
        buf.writeDouble(secondWindRegen);
        buf.writeDouble(healAuraHpPerMin);
        buf.writeDouble(fortifyPerWave);
        buf.writeDouble(damageAbsorptionPercent);
        buf.writeDouble(vampCritPercent);
        buf.writeDouble(eliteDamageBonus);
        buf.writeDouble(momentumBonus);
        buf.writeDouble(moveSpeedBonus);
        buf.writeDouble(difficultyBonus);
    }

    @Override
    public Type<S2CSyncPlayerStatsPayload> type() { return TYPE; }
}
