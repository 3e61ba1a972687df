// Stand-in for Minecraft 1.21.1 (not the real game): vanilla items used.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Items {
    /**
     * Rotten flesh has no food here; in the game it is edible.
     */
    public static final Item AIR = plain(), ARROW = plain(), ROTTEN_FLESH = plain(), BOW = plain(), BREAD = new Item(new Item.Properties().food(new FoodProperties(5, 6)));
    public static final Item IRON_SWORD = new SwordItem(Tiers.IRON, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F)));
    public static final Item IRON_AXE = new AxeItem(Tiers.IRON, new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.IRON, 6, -3.1F)));
    private static Item plain() { return new Item(new Item.Properties()); }
}
