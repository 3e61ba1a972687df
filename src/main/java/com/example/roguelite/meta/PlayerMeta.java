/*
 * Holds one player's permanent progression and converts it to and from an NBT compound for
 * MetaSavedData.
 */
package com.example.roguelite.meta;

import net.minecraft.nbt.CompoundTag;

/** Progression permanente d'un joueur : coins, niveau de bonus de coins, classes débloquées. */
public class PlayerMeta {
    /**
     * Upper bound that unlock enforces on the coin bonus level.
     */
    public static final int MAX_COIN_BONUS_LEVEL = 5;

    private int coins;
    private int coinBonusLevel;
    private boolean archerUnlocked;
    private boolean chadUnlocked;

    public int getCoins() { return coins; }
    /**
     * Negative amounts spend coins and the total is clamped at 0; e.g. 10 coins plus -15 gives 0.
     */
    public void addCoins(int amount) { coins = Math.max(0, coins + amount); }
    public int getCoinBonusLevel() { return coinBonusLevel; }
    public boolean hasArcherUnlocked() { return archerUnlocked; }
    public boolean hasChadUnlocked() { return chadUnlocked; }

    /** Applique un achat : "archer", "chad" ou "coin_bonus" (un niveau de plus). */
    public void unlock(String what) {
        switch (what) {
            case "archer" -> archerUnlocked = true;
            case "chad" -> chadUnlocked = true;
            // Any string other than archer or chad raises the coin bonus level, stopping at the
            // maximum; e.g. at level 5 it stays 5.
            default -> coinBonusLevel = Math.min(MAX_COIN_BONUS_LEVEL, coinBonusLevel + 1);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("coins", coins);
        tag.putInt("coinBonusLevel", coinBonusLevel);
        tag.putBoolean("archer", archerUnlocked);
        tag.putBoolean("chad", chadUnlocked);
        return tag;
    }

    public static PlayerMeta load(CompoundTag tag) {
        PlayerMeta meta = new PlayerMeta();
        // Missing keys read as 0 or false, so a partial tag loads as an empty profile for those
        // fields.
        meta.coins = tag.getInt("coins");
        meta.coinBonusLevel = tag.getInt("coinBonusLevel");
        meta.archerUnlocked = tag.getBoolean("archer");
        meta.chadUnlocked = tag.getBoolean("chad");
        return meta;
    }
}
