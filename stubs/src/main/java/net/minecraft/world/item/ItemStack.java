// Stand-in for Minecraft 1.21.1 (not the real game): item stack.
package net.minecraft.world.item;

import net.minecraft.core.component.*;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.asItem(); this.count = count; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item i) { return getItem() == i; }
    public void shrink(int n) { count -= n; }
    /**
     * Only the food component is reported, and every other type gives false.
     */
    public boolean has(DataComponentType<?> type) { return type == DataComponents.FOOD && getItem().food != null; }
}
