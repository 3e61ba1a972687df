// Stand-in for Minecraft 1.21.1 (not the real game): inventory (36 slots, hotbar 0-8).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory(Player player) { clearContent(); }

    public ItemStack getSelected() { return items[selected]; }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int i) { return items[i]; }
    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
    public boolean add(ItemStack stack) {
        // Takes the first empty slot without merging into matching stacks, unlike Minecraft.
        for (int i = 0; i < items.length; i++) if (items[i].isEmpty()) { items[i] = stack; return true; }
        return false;
    }
}
