// Stand-in for Minecraft 1.21.1 (not the real game): food component.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {}
