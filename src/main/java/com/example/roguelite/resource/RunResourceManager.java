/*
 * Stores placed run-block positions per server level. clearAllRunBlocks deletes every stored block
 * at the end of a run, then drops that level's set.
 */
package com.example.roguelite.resource;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Blocs posés par les joueurs pendant la run, retirés à la fin de la run. */
public final class RunResourceManager {
    /**
     * Weak keys let an unloaded level's entry be collected along with the level.
     */
    private static final Map<ServerLevel, Set<BlockPos>> RUN_BLOCKS = new WeakHashMap<>();

    private RunResourceManager() {}

    public static void addRunBlock(ServerLevel level, BlockPos pos) {
        RUN_BLOCKS.computeIfAbsent(level, l -> new HashSet<>()).add(pos);
    }

    public static void removeRunBlock(ServerLevel level, BlockPos pos) {
        Set<BlockPos> blocks = RUN_BLOCKS.get(level);
        if (blocks != null) blocks.remove(pos);
    }

    public static void clearAllRunBlocks(ServerLevel level) {
        Set<BlockPos> blocks = RUN_BLOCKS.remove(level);
        if (blocks == null) return;
        // removeBlock with false removes whatever block is at each position now, which may not be
        // the one the player placed.
        for (BlockPos pos : blocks) level.removeBlock(pos, false);
    }
}
