// Stand-in for Minecraft 1.21.1 (not the real game): main-hand attack damage modifier.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage) {}
