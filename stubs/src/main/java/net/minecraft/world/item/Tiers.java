// Stand-in for Minecraft 1.21.1 (not the real game): tool tiers.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON;
    public float getAttackDamageBonus() { return 2; }
}
