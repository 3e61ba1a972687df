/*
 * Registers the /roguelite command tree and carries out each subcommand for the player who runs
 * it. start and stop act on the caller's level through WaveManager after leader checks, the coop
 * subcommands forward to CoopManager, and coins and unlock read or change the caller's persistent
 * meta in MetaSavedData. Refused requests send a failure message and return 0, while successful
 * ones return 1. A source that is not a player makes getPlayerOrException throw, which ends the
 * command before any state is touched.
 */
package com.example.roguelite.command;

import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.wave.WaveManager;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** /roguelite start|stop|coop|coins|unlock */
public class ModCommands {
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds one unlock subcommand per purchasable item, and each literal passes its own name
        // to unlock(), which works out ownership and price from that string.
        LiteralArgumentBuilder<CommandSourceStack> unlock = Commands.literal("unlock");
        for (String what : new String[] {"archer", "chad", "coin_bonus"}) {
            unlock.then(Commands.literal(what).executes(ctx -> unlock(ctx.getSource(), what)));
        }
        // The coop handlers turn CoopManager's boolean answer into a result of 1 or 0, matching
        // the other subcommands.
        event.getDispatcher().register(Commands.literal("roguelite")
                .then(Commands.literal("start").executes(ctx -> start(ctx.getSource())))
                .then(Commands.literal("stop").executes(ctx -> stop(ctx.getSource())))
                .then(Commands.literal("coop")
                        .then(Commands.literal("invite").then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> CoopManager.invite(ctx.getSource().getPlayerOrException(),
                                        EntityArgument.getPlayer(ctx, "player")) ? 1 : 0)))
                        .then(Commands.literal("accept").executes(ctx ->
                                CoopManager.accept(ctx.getSource().getPlayerOrException()) ? 1 : 0))
                        .then(Commands.literal("leave").executes(ctx ->
                                CoopManager.leave(ctx.getSource().getPlayerOrException()) ? 1 : 0)))
                .then(Commands.literal("coins").executes(ctx -> coins(ctx.getSource())))
                .then(unlock));
    }

    private static int start(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The leader check runs before WaveManager is touched, so a refused start changes no run
        // state.
        if (!CoopManager.isLeader(player)) {
            source.sendFailure(Component.literal("Seul le chef de l'équipe peut lancer la run."));
            return 0;
        }
        // The run starts in the caller's own level, with the caller passed in as the starting
        // player.
        WaveManager.get(player.serverLevel()).startRun(player.serverLevel(), player);
        source.sendSuccess(() -> Component.literal("Run lancée !"), false);
        return 1;
    }

    private static int stop(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = player.serverLevel();
        // The run is checked first, so a caller with no active run gets the no-run message rather
        // than the leader one.
        if (!WaveManager.get(level).isActive()) {
            source.sendFailure(Component.literal("Aucune run en cours."));
            return 0;
        }
        // Stopping needs both conditions: the caller must lead the team and also be one of the
        // active run's players.
        if (!CoopManager.isLeader(player) || !WaveManager.get(level).isRunPlayer(player)) {
            source.sendFailure(Component.literal("Seul le chef de la run peut l'arrêter."));
            return 0;
        }
        WaveManager.get(level).stopRun(level);
        source.sendSuccess(() -> Component.literal("Run arrêtée."), false);
        return 1;
    }

    /**
     * Only reads the meta, so nothing is marked dirty here.
     */
    private static int coins(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerMeta meta = MetaSavedData.get(player.serverLevel()).getOrCreate(player.getUUID());
        source.sendSuccess(() -> Component.literal("Coins : " + meta.getCoins()
                + " | Bonus de coins : niveau " + meta.getCoinBonusLevel() + "/" + PlayerMeta.MAX_COIN_BONUS_LEVEL
                + " | Archer : " + (meta.hasArcherUnlocked() ? "débloqué" : "verrouillé")
                + " | Chad : " + (meta.hasChadUnlocked() ? "débloqué" : "verrouillé")), false);
        return 1;
    }

    private static int unlock(CommandSourceStack source, String what) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        MetaSavedData data = MetaSavedData.get(player.serverLevel());
        PlayerMeta meta = data.getOrCreate(player.getUUID());
        // For coin_bonus, both ownership and price come from the current bonus level. Only the
        // three registered literals can reach this method, so the default branches always mean
        // coin_bonus.
        int level = meta.getCoinBonusLevel();
        boolean had = switch (what) {
            case "archer" -> meta.hasArcherUnlocked();
            case "chad" -> meta.hasChadUnlocked();
            // coin_bonus counts as owned once its level reaches the maximum, which blocks further
            // purchases.
            default -> level >= PlayerMeta.MAX_COIN_BONUS_LEVEL;
        };
        int price = switch (what) {
            case "archer" -> 100;
            case "chad" -> 250;
            // The price rises with each level bought: at level 0 the next level costs 150, and at
            // level 2 it costs 150 × 3 = 450.
            default -> 150 * (level + 1);
        };
        // Ownership is checked before coins, so an owned item reports as owned even when the
        // player could not afford it.
        if (had) {
            source.sendFailure(Component.literal(what.equals("coin_bonus")
                    ? "Bonus de coins déjà au niveau maximum." : "Déjà débloqué : " + what + "."));
            return 0;
        }
        // A player holding exactly the price passes: 100 coins buy archer and leave 0.
        if (meta.getCoins() < price) {
            source.sendFailure(Component.literal("Pas assez de coins : " + price + " requis, tu en as " + meta.getCoins() + "."));
            return 0;
        }
        // Both the coin change and the unlock are made before markDirty, so the saved data is
        // flagged with the final state.
        meta.addCoins(-price);
        meta.unlock(what);
        data.markDirty();
        // The message reads the balance after the deduction.
        source.sendSuccess(() -> Component.literal("Débloqué : " + what + " (-" + price + " coins, reste "
                + meta.getCoins() + ")."), false);
        return 1;
    }
}
