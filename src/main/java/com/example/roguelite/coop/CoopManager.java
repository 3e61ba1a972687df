/*
 * Tracks coop teams in memory. A team is the set of players whose entry in the leader map points
 * to the same leader, and invites are a separate one-shot map from target to inviter. invite
 * records a pending invite after checks, and accept consumes it and registers both the leader and
 * the new member. leave removes a member, dissolves a team left with fewer than two, or hands
 * leadership to the next member in insertion order. Team lookups resolve UUIDs to online players,
 * so offline members are skipped but keep their slot.
 */
package com.example.roguelite.coop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Équipes coop : chaque équipe est menée par le joueur qui a invité. */
public final class CoopManager {
    // membre -> chef de son équipe (le chef pointe sur lui-même), dans l'ordre d'arrivée
    private static final Map<UUID, UUID> TEAM_LEADER = new LinkedHashMap<>();
    // invité -> joueur qui l'a invité
    private static final Map<UUID, UUID> INVITES = new HashMap<>();

    private CoopManager() {}

    public static boolean isInCoop(ServerPlayer player) {
        // A team needs two online members, so a player with no team, or whose mates are all
        // offline, counts as solo.
        return getTeamPlayers(player).size() >= 2;
    }

    /** Membres en ligne de l'équipe, chef en premier ; le joueur seul s'il n'a pas d'équipe. */
    public static List<ServerPlayer> getTeamPlayers(ServerPlayer player) {
        UUID leader = TEAM_LEADER.get(player.getUUID());
        // Players outside any team get a one-element list, so callers can always iterate over a
        // team.
        if (leader == null) return List.of(player);
        List<ServerPlayer> team = new ArrayList<>();
        for (UUID member : members(leader)) {
            ServerPlayer p = player.getServer().getPlayerList().getPlayer(member);
            if (p != null) team.add(p);
        }
        return team;
    }

    public static boolean isLeader(ServerPlayer player) {
        UUID leader = TEAM_LEADER.get(player.getUUID());
        // A player with no team counts as the leader of their own solo team, which is what lets
        // them invite.
        return leader == null || leader.equals(player.getUUID());
    }

    public static boolean invite(ServerPlayer inviter, ServerPlayer target) {
        if (inviter.getUUID().equals(target.getUUID())) {
            inviter.sendSystemMessage(Component.literal("Tu ne peux pas t'inviter toi-même."));
            return false;
        }
        if (!isLeader(inviter)) {
            inviter.sendSystemMessage(Component.literal("Seul le chef de l'équipe peut inviter."));
            return false;
        }
        // Only the target's membership is checked; if the target already holds an invite, this one
        // overwrites it.
        if (TEAM_LEADER.containsKey(target.getUUID())) {
            inviter.sendSystemMessage(Component.literal(target.getScoreboardName() + " est déjà dans une équipe."));
            return false;
        }
        INVITES.put(target.getUUID(), inviter.getUUID());
        inviter.sendSystemMessage(Component.literal("Invitation envoyée à " + target.getScoreboardName() + "."));
        target.sendSystemMessage(Component.literal(inviter.getScoreboardName()
                + " t'invite en coop : /roguelite coop accept"));
        return true;
    }

    public static boolean accept(ServerPlayer player) {
        // The invite is removed before any check, so a failed accept still consumes it.
        UUID inviterId = INVITES.remove(player.getUUID());
        ServerPlayer inviter = inviterId == null ? null : player.getServer().getPlayerList().getPlayer(inviterId);
        // The invite is refused if the inviter has logged off or has since joined someone else's
        // team.
        if (inviter == null || !isLeader(inviter)) {
            player.sendSystemMessage(Component.literal("Aucune invitation en attente."));
            return false;
        }
        if (TEAM_LEADER.containsKey(player.getUUID())) {
            player.sendSystemMessage(Component.literal("Tu es déjà dans une équipe."));
            return false;
        }
        // putIfAbsent registers the inviter as their own leader only on the first accept, which
        // keeps their earlier insertion position so they stay first in members().
        TEAM_LEADER.putIfAbsent(inviterId, inviterId);
        TEAM_LEADER.put(player.getUUID(), inviterId);
        for (ServerPlayer p : getTeamPlayers(inviter)) {
            p.sendSystemMessage(Component.literal(player.getScoreboardName() + " a rejoint l'équipe de "
                    + inviter.getScoreboardName() + "."));
        }
        return true;
    }

    public static boolean leave(ServerPlayer player) {
        INVITES.remove(player.getUUID());
        UUID leader = TEAM_LEADER.remove(player.getUUID());
        if (leader == null) {
            player.sendSystemMessage(Component.literal("Tu n'es dans aucune équipe."));
            return false;
        }
        player.sendSystemMessage(Component.literal("Tu as quitté l'équipe."));
        // Remaining members, computed after this player was removed. For example, a team of three
        // losing one member keeps two and survives, while a pair falls to one and is dissolved.
        List<UUID> rest = members(leader);
        if (rest.size() < 2) {
            // With fewer than two left, every remaining entry is dropped, so a lone leader no
            // longer counts as being in a team.
            rest.forEach(TEAM_LEADER::remove);
        } else if (leader.equals(player.getUUID())) {
            // Le chef part : le membre suivant prend la tête
            rest.forEach(m -> TEAM_LEADER.put(m, rest.get(0)));
        }
        for (UUID m : rest) {
            ServerPlayer p = player.getServer().getPlayerList().getPlayer(m);
            if (p != null) p.sendSystemMessage(Component.literal(player.getScoreboardName() + " a quitté l'équipe."
                    + (rest.size() < 2 ? " Équipe dissoute." : "")));
        }
        return true;
    }

    private static List<UUID> members(UUID leader) {
        // L'ordre d'insertion met toujours le chef en premier
        List<UUID> list = new ArrayList<>();
        // Scans every entry; LinkedHashMap iteration follows insertion order, which gives the
        // arrival order of members.
        TEAM_LEADER.forEach((m, l) -> { if (l.equals(leader)) list.add(m); });
        return list;
    }
}
