/*
 * On login, reads the player's permanent coin total from the shared meta data and sends it in
 * chat. Also gives out the common pickaxe-and-axe kit.
 */
package com.example.roguelite.meta;

import com.example.roguelite.init.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MetaEvents {
    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // getOrCreate adds an empty record for a first-time player, so a new player is told 0
        // coins.
        int coins = MetaSavedData.get(player.serverLevel()).getOrCreate(player.getUUID()).getCoins();
        player.sendSystemMessage(Component.literal("Tu as " + coins + " coins permanents."));
    }

    /** Kit commun donné à chaque classe après ses objets de classe. */
    public static void giveStartItems(ServerPlayer player) {
        player.getInventory().add(new ItemStack(ModItems.RUN_PICKAXE.get()));
        player.getInventory().add(new ItemStack(ModItems.RUN_AXE.get()));
    }
}
