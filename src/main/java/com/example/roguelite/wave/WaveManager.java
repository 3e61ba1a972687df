/*
 * Runs a wave-based survival run for one leader and any coop teammates in a single level, one
 * manager per level. startRun prepares the players and the world and opens class selection. After
 * that, tick advances a state machine: waiting for class, artifact or augment picks, then an
 * intermission countdown, then spawning a queued wave one mob at a time, then end-of-wave bonuses
 * and the next choice screen. The network pick handlers clear the waiting flags once every run
 * player has chosen, and stopRun undoes world changes using the game-rule values saved when the
 * run began.
 */
package com.example.roguelite.wave;

import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactPools;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentManager;
import com.example.roguelite.augment.AugmentPools;
import com.example.roguelite.combat.ComboTracker;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunClassType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.entity.WaveComposer;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.entity.WaveMobRole;
import com.example.roguelite.event.RunDownedEvents;
import com.example.roguelite.network.S2COpenArtifactScreenPayload;
import com.example.roguelite.network.S2COpenAugmentScreenPayload;
import com.example.roguelite.resource.RunResourceManager;
import com.example.roguelite.revive.ReviveManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

/**
 * Gère le rythme des vagues, les bonus de fin de vague et la sélection d'augments.
 * Ajoute la gestion de plusieurs joueurs coop via CoopManager.
 */
public class WaveManager {
    /**
     * Tag added to each spawned wave mob; isWaveMob reads it, so a mob still counts as a wave mob
     * after it is no longer in aliveWaveMobs.
     */
    public static final String WAVE_MOB_TAG = "roguelite_wave_mob";
    /**
     * Weak keys let a level's manager be dropped once the level itself is no longer referenced
     * elsewhere.
     */
    private static final Map<ServerLevel, WaveManager> INSTANCES = new WeakHashMap<>();

    /**
     * Creates the manager lazily on first request, so every caller for the same level shares its
     * wave state, boss bar and tracked mobs.
     */
    public static WaveManager get(ServerLevel level) {
        return INSTANCES.computeIfAbsent(level, l -> new WaveManager());
    }

    /**
     * A queued spawn: which role to create and the UUID of the player it is placed near; it is
     * dropped at spawn time if that player is offline or downed.
     */
    private record PendingMob(WaveMobRole role, UUID assignedPlayer) {}

    private final WaveState state = new WaveState();
    /**
     * UUIDs of living wave mobs; the wave ends only when this set and pendingMobs are both empty,
     * and its size drives the boss bar count.
     */
    private final Set<UUID> aliveWaveMobs = new HashSet<>();
    private final Deque<PendingMob> pendingMobs = new ArrayDeque<>();
    /**
     * Holds the natural regeneration rule value read at run start so stopRun can put it back.
     */
    private boolean previousNaturalRegeneration = true;
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.translatable("gui.roguelite.wave"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.PROGRESS
    );

    private WaveManager() {
        bossBar.setVisible(false);
    }

    public boolean isActive() { return state.active; }
    public boolean isWaitingForAugmentChoice() { return state.waitingForAugmentChoice; }
    public boolean isWaitingForArtifactChoice() { return state.waitingForArtifactChoice; }
    public boolean isWaveMob(Entity entity) { return entity.getTags().contains(WAVE_MOB_TAG); }

    public void startRun(ServerLevel level, ServerPlayer leader) {
        // Stopping first restores the game rules, so the values saved below are the world's own
        // and not the ones this manager already switched off.
        if (state.active) stopRun(level);

        state.active = true;
        state.currentWave = 0;
        state.intermissionTicks = 0;
        state.spawnCooldownTicks = 0;
        state.totalToSpawn = 0;
        state.alreadySpawned = 0;
        state.waitingForAugmentChoice = false;
        state.waitingForClassChoice = false;
        state.leaderUuid = leader.getUUID();

        // Teammates are moved before anything else, so the later hostile capture and border use
        // the positions they will actually play from.
        teleportTeamToLeader(leader);
        resetRunPlayersState(level, leader);
        applyWorldBorder(level, leader);
        clearPlayersForRun(level);
        captureExistingHostiles(level);
        removeCapturedHostiles(level);
        disableNaturalMobSpawning(level);
        disableNaturalRegeneration(level);
        setupTeams(level);
        bossBar.setVisible(true);
        syncPlayers(level);

        // Refills food here as well, before the first tick runs, so players start the class screen
        // with a full bar.
        tickRunPlayers(level);
        // Réinitialiser les stats et classe de tous les joueurs
        for (ServerPlayer player : getRunPlayers(level)) {
            RunPlayerStatsManager.reset(player);
            ArtifactManager.resetAll(player);
            RunClassManager.reset(player);
            AugmentManager.clear(player);
        }
        // Phase de sélection de classe au début de la run
        beginClassSelection(level);
        // Sets the bar to the class selection title and full progress straight away rather than
        // waiting for the next tick.
        updateBossBar(level);
    }

    /**
     * addPlayerTeam is only called when the name is free, so starting a second run on the same
     * scoreboard reuses the two existing teams.
     */
    private void setupTeams(ServerLevel level) {
        net.minecraft.world.scores.Scoreboard scoreboard = level.getScoreboard();
        if (scoreboard.getPlayerTeam("rl_revive") == null) {
            net.minecraft.world.scores.PlayerTeam team = scoreboard.addPlayerTeam("rl_revive");
            team.setColor(ChatFormatting.GREEN);
        }
        if (scoreboard.getPlayerTeam("rl_elite") == null) {
            net.minecraft.world.scores.PlayerTeam team = scoreboard.addPlayerTeam("rl_elite");
            team.setColor(ChatFormatting.GOLD);
        }
    }

    /**
     * Every run player gets a pending class choice and a screen. The unlock flags come from saved
     * meta data, so locked classes can be shown as unavailable.
     */
    private void beginClassSelection(ServerLevel level) {
        state.waitingForClassChoice = true;
        com.example.roguelite.meta.MetaSavedData data =
                com.example.roguelite.meta.MetaSavedData.get(level);
        for (ServerPlayer player : getRunPlayers(level)) {
            com.example.roguelite.meta.PlayerMeta meta = data.getOrCreate(player.getUUID());
            RunClassManager.offerChoice(player);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player,
                    new com.example.roguelite.network.S2COpenClassSelectionPayload(
                            meta.hasArcherUnlocked(), meta.hasChadUnlocked(), true));
        }
    }

    public boolean isWaitingForClassChoice() { return state.waitingForClassChoice; }

    /**
     * Index 1 is archer, 2 is chad and 3 is cactus; 0 or any other number falls back to swordsman.
     * Locked archer or chad is also downgraded to swordsman before the pick is recorded, so a
     * client cannot pick a class it lacks.
     */
    public void handleClassPick(ServerPlayer player, int classIndex) {
        RunClassType chosen = switch (classIndex) {
            case 1 -> RunClassType.ARCHER;
            case 2 -> RunClassType.CHAD;
            case 3 -> RunClassType.CACTUS;
            default -> RunClassType.SWORDSMAN;
        };
        // Verifier les deblocages pour archer et chad
        var meta = com.example.roguelite.meta.MetaSavedData.get(player.serverLevel()).getOrCreate(player.getUUID());
        if (chosen == RunClassType.ARCHER && !meta.hasArcherUnlocked()) chosen = RunClassType.SWORDSMAN;
        if (chosen == RunClassType.CHAD && !meta.hasChadUnlocked()) chosen = RunClassType.SWORDSMAN;

        // When RunClassManager rejects the pick, nothing else changes and the boss bar is not
        // refreshed.
        if (!RunClassManager.pick(player, chosen)) return;

        // Verifier si tous les joueurs ont choisi
        ServerLevel level = player.serverLevel();
        // Selection ends only when no run player has a pending class choice. For example, with two
        // players the first pick leaves the flag set and the second pick clears it.
        boolean allReady = true;
        for (ServerPlayer p : getRunPlayers(level)) {
            if (RunClassManager.hasPendingChoice(p)) { allReady = false; break; }
        }
        if (allReady) {
            state.waitingForClassChoice = false;
            finishClassSelection(level);
        }
        updateBossBar(level);
    }

    /**
     * Runs once, after every player has picked. Class items and stat bonuses are added on top of
     * the stats already reset in startRun.
     */
    private void finishClassSelection(ServerLevel level) {
        // Appliquer les items de classe + stats de classe + items communs
        for (ServerPlayer player : getRunPlayers(level)) {
            RunClassType type = RunClassManager.getPlayerClass(player);
            RunPlayerStats stats = RunPlayerStatsManager.get(player);

            // Items specifiques a la classe
            switch (type) {
                case SWORDSMAN -> {
                    player.getInventory().add(new net.minecraft.world.item.ItemStack(
                            com.example.roguelite.init.ModItems.RUN_SWORD.get()));
                    // Stats Epeiste : +4 HP, +10% armure
                    stats.addMaxHealth(4.0);
                    stats.addArmor(10.0);
                }
                case ARCHER -> {
                    player.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BOW));
                    player.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ARROW, 64));
                    // Stats Archer : vitesse +15%, -8 PV, +30% cadence tir
                    stats.addMaxHealth(-8.0);
                    stats.addMoveSpeedBonus(15.0);
                    // Attack speed is passed as a fraction (0.3) while the other bonuses here are
                    // given in percent units.
                    stats.addAttackSpeedBonus(0.3);
                }
                case CHAD -> {
                    // Stats Chad : portee +25%
                    stats.addAoeSizeBonus(25.0);
                }
                case CACTUS -> {
                    // Stats Cactus : epines +200%, +10 HP max, +15% armure
                    stats.addThornsPercent(200.0);
                    stats.addMaxHealth(10.0);
                    stats.addArmor(15.0);
                }
            }

            // Items communs de depart
            com.example.roguelite.meta.MetaEvents.giveStartItems(player);
            // Health is topped up after the class bonuses, since a changed maximum such as the
            // archer's minus 8 or the cactus's plus 10 would otherwise leave the current value out
            // of line.
            player.setHealth(player.getMaxHealth());
        }
        // Courte pause avant la premiere vague
        state.intermissionTicks = 60;
    }

    /**
     * Called every active tick. It keeps hunger full and exhaustion at zero, so only the run's own
     * healing matters while natural regeneration is off.
     */
    private void tickRunPlayers(ServerLevel level) {
        for (ServerPlayer player : getRunPlayers(level)) {
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(20.0F);
            player.getFoodData().setExhaustion(0.0F);

            if (RunClassManager.isArcher(player)) {
                boolean hasArrows = false;
                // Archers with no arrow stack in any slot get 64 more, so the bow never runs dry
                // for more than one tick.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    if (player.getInventory().getItem(i).is(net.minecraft.world.item.Items.ARROW)) {
                        hasArrows = true; break;
                    }
                }
                if (!hasArrows) {
                    player.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ARROW, 64));
                }
            }
        }
    }

    /** Retourne true si ce joueur fait partie de la run courante. */
    public boolean isRunPlayer(ServerPlayer player) {
        // Matching is by UUID, so a player is still recognised after respawning. It returns false
        // when the leader is offline or in another level, because getRunPlayers is then empty.
        return getRunPlayers(player.serverLevel()).stream()
                .anyMatch(p -> p.getUUID().equals(player.getUUID()));
    }

    /**
     * Saves the current rule value before switching it off; restoreNaturalRegeneration writes that
     * saved value back.
     */
    private void disableNaturalRegeneration(ServerLevel level) {
        previousNaturalRegeneration = level.getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).get();
        level.getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION)
                .set(false, level.getServer());
    }

    private void restoreNaturalRegeneration(ServerLevel level) {
        level.getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION)
                .set(previousNaturalRegeneration, level.getServer());
    }

    /** Retourne une copie des joueurs du run (accessible depuis d'autres packages). */
    public List<ServerPlayer> getRunPlayersPublic(ServerLevel level) {
        return List.copyOf(getRunPlayers(level));
    }

    /** Calcule la récompense de coins pour une défaite (basée sur la vague atteinte). */
    public int computeRunLossReward() {
        int w = state.currentWave;
        return Math.max(1, (int)(w * 5 + w * w * 0.15));
    }

    /**
     * Every tracked mob still alive is discarded before the set is cleared, iterating over a copy.
     * The managers are cleared while getRunPlayers can still find the players, and state.reset is
     * called only afterwards.
     */
    public void stopRun(ServerLevel level) {
        pendingMobs.clear();
        // Iterates a copy so the tracked set is not read through its own iterator while entities
        // are being discarded.
        for (UUID uuid : new HashSet<>(aliveWaveMobs)) {
            Entity entity = level.getEntity(uuid);
            if (entity != null && entity.isAlive()) entity.discard();
        }
        aliveWaveMobs.clear();
        RunResourceManager.clearAllRunBlocks(level);
        AugmentManager.clearAll(getRunPlayers(level));
        ArtifactManager.clearAll(getRunPlayers(level));
        RunClassManager.resetAll(getRunPlayers(level));
        state.reset();
        ReviveManager.clearAll();
        ComboTracker.clearAll();
        RunDownedEvents.resetAll();
        com.example.roguelite.event.RunCombatProcEvents.clearAll();
        restoreNaturalMobSpawning(level);
        restoreNaturalRegeneration(level);
        preExistingHostiles.clear();
        resetWorldBorder(level);
        bossBar.removeAllPlayers();
        bossBar.setVisible(false);
    }

    /**
     * Moves every run player onto the leader with their view angles and clears fall distance. The
     * 60-tick slow falling covers any drop after the teleport.
     */
    private void resetRunPlayersState(ServerLevel level, ServerPlayer leader) {
        for (ServerPlayer player : getRunPlayers(level)) {
            player.setGameMode(GameType.SURVIVAL);
            player.teleportTo(level, leader.getX(), leader.getY(), leader.getZ(), leader.getYRot(), leader.getXRot());
            player.fallDistance = 0.0F;
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false, true));
        }
    }

    /**
     * Lets other code add mobs it spawns to the wave count, so the wave cannot end while they
     * live. They are not counted in totalToSpawn, so the boss bar ratio is clamped to 1.
     */
    public void trackExtraWaveMob(Mob mob) {
        aliveWaveMobs.add(mob.getUUID());
    }

    /**
     * Only refreshes the bar so the alive count updates straight away.
     */
    public void onReviveZombieKilled(ServerLevel level) {
        updateBossBar(level);
    }

    /**
     * The run is lost when no run player is standing. With an empty player list the flag is never
     * cleared, so that case also ends as a loss.
     */
    public void checkForTeamWipe(ServerLevel level) {
        boolean everyoneDown = true;
        for (ServerPlayer player : getRunPlayers(level)) {
            if (!ReviveManager.isDowned(player)) {
                everyoneDown = false;
                break;
            }
        }
        if (everyoneDown) {
            finishRunAsLoss(level);
        }
    }

    /**
     * Pays each player before stopRun, because stopRun resets the state that holds the wave number
     * used for the reward.
     */
    public void finishRunAsLoss(ServerLevel level) {
        for (ServerPlayer runPlayer : getRunPlayers(level)) {
            com.example.roguelite.meta.MetaSavedData data =
                    com.example.roguelite.meta.MetaSavedData.get(runPlayer.serverLevel());
            com.example.roguelite.meta.PlayerMeta meta =
                    data.getOrCreate(runPlayer.getUUID());

            // Recompense : vagues + bonus de coins du talent
            int baseReward = computeRunLossReward();
            // Ten percent per coin talent level, plus 50 with the Defi Mortel artifact. For
            // example, level 2 with the artifact gives 70.
            int bonusPercent = meta.getCoinBonusLevel() * 10 + (ArtifactManager.hasArtifact(runPlayer, ArtifactType.DEFI_MORTEL) ? 50 : 0); // +10% par niveau, +50% Defi Mortel
            // Integer maths truncates. With a base of 65 and 70 percent, 65 * 70 / 100 = 45, so
            // the player gets 110 coins.
            int finalReward = baseReward + (baseReward * bonusPercent / 100);
            meta.addCoins(finalReward);
            data.markDirty();

            // Envoyer l'ecran de fin
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
                    runPlayer,
                    new com.example.roguelite.network.S2COpenRunEndScreenPayload(
                            state.currentWave,
                            finalReward
                    )
            );
        }
        stopRun(level);
    }

    /**
     * The order matters: bookkeeping runs first, then any open choice pauses everything else, then
     * an intermission countdown, then spawning, and only then the end-of-wave check.
     */
    public void tick(ServerLevel level) {
        if (!state.active) return;

        syncPlayers(level);
        // Dead or unloaded mobs are dropped before spawning and the end check, so the alive count
        // below is current.
        cleanupTrackedMobs(level);
        tickRunPlayers(level);
        // While a choice screen is open, no countdown, spawn or mob steering happens.
        if (state.waitingForClassChoice) { updateBossBar(level); return; }
        if (state.waitingForArtifactChoice) { updateBossBar(level); return; }
        if (state.waitingForAugmentChoice) { updateBossBar(level); return; }

        if (state.intermissionTicks > 0) {
            state.intermissionTicks--;
            // The tick that brings the countdown to zero builds and queues the next wave.
            if (state.intermissionTicks == 0) startNextWave(level);
            updateBossBar(level);
            return;
        }

        // At most one queued mob is handled per tick, and it is handled only when the cooldown has
        // reached zero.
        if (!pendingMobs.isEmpty()) {
            if (state.spawnCooldownTicks > 0) {
                state.spawnCooldownTicks--;
            } else {
                PendingMob pending = pendingMobs.pollFirst();
                // Trouver le joueur assigne
                ServerPlayer targetPlayer = level.getServer().getPlayerList().getPlayer(pending.assignedPlayer());
                // An entry whose player is offline or downed is consumed without spawning, so the
                // wave shrinks rather than stalling.
                if (targetPlayer != null && !ReviveManager.isDowned(targetPlayer)) {
                    // Multiplicateur de difficulte de l'equipe
                    double teamDiffMult = getTeamDifficultyMultiplier(level);
                    // Spawn via WaveSpawner.spawnWaveMob
                    Mob mob = WaveSpawner.spawnWaveMob(level, state.currentWave,
                            pending.role(), targetPlayer, teamDiffMult);
                    if (mob != null) {
                        mob.addTag(WAVE_MOB_TAG);
                        // Keeps the mob from despawning naturally, which would otherwise remove it
                        // before the wave could be cleared.
                        mob.setPersistenceRequired();

                        // Roll d'elite (les Geants ne deviennent pas elites)
                        if (pending.role() != WaveMobRole.GIANT) {
                            RunPlayerStats stats = RunPlayerStatsManager.get(targetPlayer);
                            // Taux de base selon vague + bonus du joueur
                            double eliteChance = getBaseEliteChance(state.currentWave)
                                    + stats.getEliteSpawnChance();
                            // Wave 13 with no player bonus gives 5 + 10 * 0.3 = 8, so nextDouble
                            // must be below 0.08.
                            if (level.random.nextDouble() < eliteChance / 100.0) {
                                WaveMobFactory.makeElite(mob, state.currentWave, level);
                                // After promotion the mob is lifted half a block before it is
                                // added to the level.
                                mob.teleportTo(mob.getX(), mob.getY() + 0.5, mob.getZ());
                            }
                        }

                        // The mob is tracked and counted only if the level accepts it. A refused
                        // mob is simply lost from the wave.
                        if (level.addFreshEntity(mob)) {
                            aliveWaveMobs.add(mob.getUUID());
                            state.alreadySpawned++;
                        }
                    }
                }
                // The gap shrinks with each wave and stops at 6. Wave 1 sets 15 ticks, and wave 10
                // or any later wave sets 6. The cooldown is reset after every handled entry,
                // including dropped ones.
                state.spawnCooldownTicks = Math.max(6, 16 - state.currentWave);
            }
        }

        tickWaveMobs(level);

        // totalToSpawn is still 0 before wave 1, which keeps an empty opening state from starting
        // an augment phase. After wave 1 the waiting flags and intermission return above, so this
        // runs once per cleared wave.
        if (pendingMobs.isEmpty() && aliveWaveMobs.isEmpty() && state.totalToSpawn > 0) {
            beginAugmentPhase(level);
        }

        updateBossBar(level);
    }

    /**
     * Bonuses are applied before any screen opens. On waves 10, 20, 30 and so on, the artifact
     * screen comes first and the augment screen follows once artifacts are picked.
     */
    private void beginAugmentPhase(ServerLevel level) {
        // Appliquer les bonus de fin de vague
        applyWaveEndBonuses(level);

        // Toutes les 10 vagues : phase d'artefact si un joueur peut encore en recevoir
        if (state.currentWave % 10 == 0 && state.currentWave > 0) {
            boolean anyPlayerHasArtifactsAvailable = false;
            for (ServerPlayer player : getRunPlayers(level)) {
                if (ArtifactPools.hasArtifactsAvailable(player)) {
                    anyPlayerHasArtifactsAvailable = true;
                    break;
                }
            }
            if (anyPlayerHasArtifactsAvailable) {
                beginArtifactPhase(level);
                return;
            }
        }
        // Sinon, augment normal
        startAugmentSelection(level);
    }

    /**
     * Rage growth adds a share of the current bonus attack damage. For example, 4 bonus and 5
     * percent gives 0.2, while 1 bonus and 5 percent gives 0.05, which is raised to 0.1.
     */
    private void applyWaveEndBonuses(ServerLevel level) {
        for (ServerPlayer player : getRunPlayers(level)) {
            RunPlayerStats stats = RunPlayerStatsManager.get(player);
            // Croissance de rage : +X% du bonus de degats a chaque fin de vague
            if (stats.getRageGrowthPercent() > 0) {
                double bonusAd = stats.getBonusAttackDamage() * stats.getRageGrowthPercent() / 100.0;
                if (bonusAd < 0.1) bonusAd = 0.1; // Minimum 0.1 par vague
                stats.addAttackDamage(bonusAd);
            }
            // Forteresse : +X armure a chaque fin de vague
            if (stats.getFortifyPerWave() > 0) {
                stats.addArmor(stats.getFortifyPerWave());
            }
        }
    }

    /**
     * Each player rolls an independent set from the shared level random, with their own stats
     * passed in so rolls can depend on them.
     */
    private void startAugmentSelection(ServerLevel level) {
        state.waitingForAugmentChoice = true;
        for (ServerPlayer player : getRunPlayers(level)) {
            // Chaque joueur recoit son propre choix de 3 augments
            RunPlayerStats stats = RunPlayerStatsManager.get(player);
            List<AugmentChoice> choices = AugmentPools.roll3(level.random, stats, player);
            AugmentManager.offer(player, choices);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
                    player, new S2COpenAugmentScreenPayload(choices)
            );
        }
    }

    /**
     * Only players who can still receive an artifact get an offer. The others have no pending
     * artifact choice, so they never hold up the all-ready check.
     */
    private void beginArtifactPhase(ServerLevel level) {
        state.waitingForArtifactChoice = true;
        for (ServerPlayer player : getRunPlayers(level)) {
            if (ArtifactPools.hasArtifactsAvailable(player)) {
                List<ArtifactData> choices = ArtifactPools.roll3(level.random, player);
                ArtifactManager.offer(player, choices);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
                        player, new S2COpenArtifactScreenPayload(choices)
                );
            }
        }
    }

    /** Gère le choix d'un artefact par un joueur (appelé depuis le réseau). */
    public void handleArtifactPick(ServerPlayer player, int index) {
        // When ArtifactManager rejects the pick, the method returns before any state or boss bar
        // change.
        if (!ArtifactManager.pick(player, index)) return;

        boolean allReady = true;
        ServerLevel level = player.serverLevel();
        for (ServerPlayer p : getRunPlayers(level)) {
            if (ArtifactManager.hasPendingChoice(p)) { allReady = false; break; }
        }
        if (allReady) {
            state.waitingForArtifactChoice = false;
            // An artifact round always leads into a normal augment round, not straight into the
            // next wave.
            startAugmentSelection(level);
        }
        updateBossBar(level);
    }

    /** Gère le choix d'un joueur. Ne lance la prochaine vague que quand tout le monde a choisi. */
    public void handleAugmentPick(ServerPlayer player, int index) {
        if (!AugmentManager.pick(player, index)) return;

        // Vérifier si tout le monde a choisi
        boolean allReady = true;
        ServerLevel level = player.serverLevel();
        for (ServerPlayer p : getRunPlayers(level)) {
            if (AugmentManager.hasPendingChoice(p)) { allReady = false; break; }
        }
        if (allReady) {
            state.waitingForAugmentChoice = false;
            // 100 ticks matches the divisor in updateBossBar, so the bar drains from full to empty
            // over the countdown.
            state.intermissionTicks = 100;
        }
        updateBossBar(level);
    }

    /**
     * The wave number is raised before composing, so WaveComposer and later spawns see the new
     * wave. Leftover queue entries from the previous wave are discarded.
     */
    private void startNextWave(ServerLevel level) {
        state.currentWave++;
        state.alreadySpawned = 0;
        state.spawnCooldownTicks = 0;
        pendingMobs.clear();

        // Composition de vague
        List<WaveMobRole> composed = WaveComposer.compose(state.currentWave, level.random);
        List<ServerPlayer> players = getRunPlayers(level);
        // With no run players the queue stays empty and totalToSpawn is not updated.
        if (players.isEmpty()) return;

        // Repartir les mobs entre les joueurs a tour de role
        int playerIndex = 0;
        for (WaveMobRole role : composed) {
            pendingMobs.add(new PendingMob(role, players.get(playerIndex % players.size()).getUUID()));
            playerIndex++;
        }

        // Geants supplementaires toutes les 10 vagues
        if (state.currentWave % 10 == 0) {
            int tier = state.currentWave / 10;
            // Tier is the wave divided by 10. Tiers 1 and 2 give one giant, and higher tiers give
            // tier minus one.
            int giantCount = switch (tier) {
                case 1 -> 1; // Vague 10
                case 2 -> 1; // Vague 20
                default -> tier - 1; // Vague 30 : 2, vague 40 : 3, vague 50 : 4
            };
            for (int g = 0; g < giantCount; g++) {
                // Each extra giant is assigned to a randomly chosen run player rather than by the
                // round-robin order.
                pendingMobs.add(new PendingMob(WaveMobRole.GIANT,
                        players.get(level.random.nextInt(players.size())).getUUID()));
            }
        }

        // Captured after giants are queued, so the boss bar ratio includes them.
        state.totalToSpawn = pendingMobs.size();

        // Notifier tous les joueurs
        for (ServerPlayer player : players) {
            player.sendSystemMessage(Component.translatable(
                    "gui.roguelite.wave_start", state.currentWave
            ).withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Uses the highest value on the team, never less than 1.0. For example, one player at 1.2 and
     * one at 1.0 with Defi Mortel gives 1.5.
     */
    private double getTeamDifficultyMultiplier(ServerLevel level) {
        // Prendre le multiplicateur le plus eleve de l'equipe
        double maxDiff = 1.0;
        for (ServerPlayer p : getRunPlayers(level)) {
            RunPlayerStats stats = RunPlayerStatsManager.get(p);
            double playerDiff = stats.getDifficultyMultiplier();
            if (ArtifactManager.hasArtifact(p, ArtifactType.DEFI_MORTEL)) {
                playerDiff += 0.5;
            }
            if (playerDiff > maxDiff) maxDiff = playerDiff;
        }
        return maxDiff;
    }

    /**
     * Returns a value in percent. No base elites appear before wave 3; wave 3 gives 5.0 and wave
     * 23 gives 11.0.
     */
    private double getBaseEliteChance(int wave) {
        if (wave < 3) return 0.0;
        return 5.0 + (wave - 3) * 0.3; // 5% a v3, +0.3% par vague apres
    }

    /**
     * A UUID the level cannot resolve counts as gone, so a mob in an unloaded chunk also stops
     * counting toward the wave.
     */
    private void cleanupTrackedMobs(ServerLevel level) {
        Iterator<UUID> it = aliveWaveMobs.iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            Entity entity = level.getEntity(uuid);
            if (!(entity instanceof Mob mob) || !mob.isAlive()) {
                it.remove();
            }
        }
    }

    private void tickWaveMobs(ServerLevel level) {
        // Iterates a copy because setTarget can trigger entity code that reaches back into this
        // manager.
        for (UUID uuid : new HashSet<>(aliveWaveMobs)) {
            Entity entity = level.getEntity(uuid);
            if (!(entity instanceof Mob mob) || !mob.isAlive()) continue;
            // Wave mobs lose any fire each tick unless FireSwordManager has an owner recorded for
            // that mob.
            if (FireSwordManager.getOwner(mob.getUUID()) == null) {
                mob.clearFire();
                mob.setRemainingFireTicks(0);
            }
            // Cibler le joueur le plus proche du run
            ServerPlayer nearestPlayer = getNearestRunPlayer(level, mob, 128.0);
            if (nearestPlayer != null && mob.getTarget() != nearestPlayer) {
                mob.setTarget(nearestPlayer);
            }
        }
    }

    /**
     * Adds every current run player and removes viewers who left the run, so a player who quits
     * the coop team stops seeing the bar.
     */
    private void syncPlayers(ServerLevel level) {
        Set<UUID> currentPlayers = new HashSet<>();
        for (ServerPlayer player : getRunPlayers(level)) {
            currentPlayers.add(player.getUUID());
            bossBar.addPlayer(player);
        }
        // Removals are collected first so the bar's player collection is not changed while it is
        // being iterated.
        List<ServerPlayer> toRemove = new ArrayList<>();
        for (ServerPlayer player : bossBar.getPlayers()) {
            if (!currentPlayers.contains(player.getUUID())) {
                toRemove.add(player);
            }
        }
        toRemove.forEach(bossBar::removePlayer);
    }

    /**
     * The order of checks sets display priority: choice screens, then the opening preparation,
     * then the between-wave countdown, then live progress.
     */
    private void updateBossBar(ServerLevel level) {
        if (!state.active) { bossBar.setVisible(false); return; }
        bossBar.setVisible(true);

        if (state.waitingForClassChoice) {
            bossBar.setName(Component.translatable("gui.roguelite.boss_class_select"));
            bossBar.setProgress(1.0F); return;
        }
        if (state.waitingForArtifactChoice) {
            bossBar.setName(Component.translatable("gui.roguelite.boss_artifact_select"));
            bossBar.setProgress(1.0F); return;
        }
        if (state.waitingForAugmentChoice) {
            bossBar.setName(Component.translatable("gui.roguelite.boss_augment_select"));
            bossBar.setProgress(1.0F); return;
        }
        // The opening 60-tick pause shows a full bar, because its length differs from the 100 used
        // as the divisor below.
        if (state.intermissionTicks > 0 && state.currentWave == 0) {
            bossBar.setName(Component.translatable("gui.roguelite.boss_preparing"));
            bossBar.setProgress(1.0F); return;
        }
        if (state.intermissionTicks > 0 && state.currentWave > 0) {
            bossBar.setName(Component.translatable("gui.roguelite.boss_wave_done", state.currentWave));
            bossBar.setProgress(Math.max(0.0F, Math.min(1.0F, state.intermissionTicks / 100.0F))); return;
        }

        int alive = aliveWaveMobs.size();
        // Guarded with 1 to avoid dividing by zero. With 12 spawned and 3 alive the bar shows
        // 0.25; extra tracked mobs can push the ratio above 1, so it is clamped.
        int total = Math.max(1, state.totalToSpawn);
        bossBar.setName(Component.translatable("gui.roguelite.boss_wave_active", state.currentWave, alive));
        bossBar.setProgress(Math.max(0.0F, Math.min(1.0F, alive / (float) total)));
    }

    private void teleportTeamToLeader(ServerPlayer leader) {
        // The leader is skipped and teammates are moved into the leader's level, which
        // getRunPlayers later needs.
        for (ServerPlayer player : CoopManager.getTeamPlayers(leader)) {
            if (player != leader) {
                player.teleportTo(leader.serverLevel(), leader.getX(), leader.getY(), leader.getZ(),
                        leader.getYRot(), leader.getXRot());
            }
        }
    }

    private void applyWorldBorder(ServerLevel level, ServerPlayer leader) {
        net.minecraft.world.level.border.WorldBorder border = level.getWorldBorder();
        border.setCenter(leader.getX(), leader.getZ());
        // The border is 128 blocks wide around the leader, so players get 64 blocks of room on
        // each side, with 1 damage per block beyond it.
        border.setSize(128.0);
        border.setWarningBlocks(3);
        border.setDamagePerBlock(1.0);
    }

    private void resetWorldBorder(ServerLevel level) {
        net.minecraft.world.level.border.WorldBorder border = level.getWorldBorder();
        border.setCenter(0.0, 0.0);
        border.setSize(6.0E7);
    }

    /**
     * Wipes inventories and restores health and food before classes hand out their items, so
     * nothing carried in from outside the run remains.
     */
    private void clearPlayersForRun(ServerLevel level) {
        for (ServerPlayer player : getRunPlayers(level)) {
            player.setGameMode(GameType.SURVIVAL);
            player.fallDistance = 0.0F;
            player.getInventory().clearContent();
            player.setHealth(player.getMaxHealth());
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(20.0F);
            player.getFoodData().setExhaustion(0.0F);
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false, true));
        }
    }

    private boolean shouldKeepMob(Mob mob) {
        return aliveWaveMobs.contains(mob.getUUID())
                || isWaveMob(mob)
                || mob.getTags().contains(RunDownedEvents.REVIVE_ZOMBIE_TAG)
                || mob.getTags().contains(WaveMobFactory.GIANT_TAG);
    }

    /**
     * UUIDs of hostile mobs found near run players at start; filled and emptied within startRun.
     */
    private final Set<UUID> preExistingHostiles = new HashSet<>();
    /**
     * Holds the mob spawning rule value read at run start so stopRun can restore it.
     */
    private boolean previousDoMobSpawning = true;

    private void captureExistingHostiles(ServerLevel level) {
        preExistingHostiles.clear();
        for (ServerPlayer player : getRunPlayers(level)) {
            // Searches a box grown by 128 blocks around each run player, and only mobs that
            // implement Enemy are captured.
            AABB box = player.getBoundingBox().inflate(128.0);
            for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
                if (mob instanceof Enemy) preExistingHostiles.add(mob.getUUID());
            }
        }
    }

    /**
     * Discards the captured mobs; UUIDs that no longer resolve to a Mob are skipped.
     */
    private void removeCapturedHostiles(ServerLevel level) {
        for (UUID uuid : new HashSet<>(preExistingHostiles)) {
            Entity entity = level.getEntity(uuid);
            if (entity instanceof Mob mob) mob.discard();
        }
        preExistingHostiles.clear();
    }

    /**
     * Saves the rule value before turning it off, so the level only gets the mobs queued by this
     * manager during a run.
     */
    private void disableNaturalMobSpawning(ServerLevel level) {
        previousDoMobSpawning = level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).get();
        level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, level.getServer());
    }

    private void restoreNaturalMobSpawning(ServerLevel level) {
        level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(previousDoMobSpawning, level.getServer());
    }

    private void clearExistingHostileMobs(ServerLevel level) {
        for (ServerPlayer player : getRunPlayers(level)) {
            AABB box = player.getBoundingBox().inflate(128.0);
            for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
                if (!(mob instanceof Enemy)) continue;
                if (aliveWaveMobs.contains(mob.getUUID())) continue;
                if (mob.getTags().contains(WAVE_MOB_TAG)) continue;
                if (mob.getTags().contains(RunDownedEvents.REVIVE_ZOMBIE_TAG)) continue;
                if (mob.getTags().contains(WaveMobFactory.GIANT_TAG)) continue;
                mob.discard();
            }
        }
    }

    /**
     * Players are derived live from the leader each time. The list is empty if no run is set, the
     * leader is offline, or the leader is in another level; a coop team's own player list is used
     * when one exists.
     */
    private List<ServerPlayer> getRunPlayers(ServerLevel level) {
        if (state.leaderUuid == null) return List.of();
        ServerPlayer leader = level.getServer().getPlayerList().getPlayer(state.leaderUuid);
        if (leader == null || leader.serverLevel() != level) return List.of();
        if (CoopManager.isInCoop(leader)) {
            return CoopManager.getTeamPlayers(leader);
        }
        return List.of(leader);
    }

    /**
     * Starting from range squared means only players strictly closer than the range can win.
     * Downed players and those with an active shadow veil are never chosen.
     */
    private ServerPlayer getNearestRunPlayer(ServerLevel level, Mob mob, double range) {
        ServerPlayer nearest = null;
        double bestDist = range * range;
        for (ServerPlayer player : getRunPlayers(level)) {
            if (ReviveManager.isDowned(player)) continue;
            // Voile d'ombre actif : les mobs ignorent le joueur
            if (ArtifactManager.isVoileOmbreActive(player.getUUID())) continue;
            double dist = mob.distanceToSqr(player);
            if (dist < bestDist) { bestDist = dist; nearest = player; }
        }
        return nearest;
    }
}
