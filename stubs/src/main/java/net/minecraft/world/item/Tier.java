// Stand-in for Minecraft 1.21.1 (not the real game): tool tier.
package net.minecraft.world.item;

public interface Tier { float getAttackDamageBonus(); }
