// Stand-in for Minecraft 1.21.1 (not the real game): item components.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

public class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>() {};
}
