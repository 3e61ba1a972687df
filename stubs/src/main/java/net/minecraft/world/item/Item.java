// Stand-in for Minecraft 1.21.1 (not the real game): item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("minecraft", "base_attack_damage");
    final FoodProperties food;
    public final ItemAttributeModifiers standInAttributes;

    public Item(Properties p) { food = p.food; standInAttributes = p.attributes; }
    public Item asItem() { return this; }

    public static class Properties {
        private FoodProperties food;
        private ItemAttributeModifiers attributes;
        public Properties food(FoodProperties f) { food = f; return this; }
        public Properties attributes(ItemAttributeModifiers m) { attributes = m; return this; }
    }
}
