/*
 * Creates the mod's deferred item register and declares three iron-tier tools in it. None of them
 * exist in the game until register attaches the register to the mod event bus.
 */
package com.example.roguelite.init;

import com.example.roguelite.RogueliteMod;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Les outils de run (tier fer). Les dégâts de l'épée sont fixés par RunPlayerStatEvents. */
public final class ModItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(RogueliteMod.MOD_ID);

    /**
     * 3 and -2.4F are the attack damage and attack speed modifiers handed to the vanilla attribute
     * builder, together with the iron tier's own bonus.
     */
    public static final DeferredItem<SwordItem> RUN_SWORD = ITEMS.register("run_sword", () -> new SwordItem(Tiers.IRON,
            new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    /**
     * Digger tools take float modifiers; the pickaxe's 1.0 and -2.8 make it weaker but faster than
     * the axe's 6.0 and -3.1.
     */
    public static final DeferredItem<PickaxeItem> RUN_PICKAXE = ITEMS.register("run_pickaxe", () -> new PickaxeItem(Tiers.IRON,
            new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.IRON, 1.0F, -2.8F))));
    public static final DeferredItem<AxeItem> RUN_AXE = ITEMS.register("run_axe", () -> new AxeItem(Tiers.IRON,
            new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.IRON, 6.0F, -3.1F))));

    private ModItems() {}

    /**
     * Call once with the mod bus during mod construction; get() on these items fails before
     * registration has run.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
