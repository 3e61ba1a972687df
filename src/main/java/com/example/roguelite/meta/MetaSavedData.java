/*
 * Keeps one PlayerMeta per player UUID in a single saved-data object stored on the overworld, so
 * every dimension reads and writes the same map. Changes made through getOrCreate reach disk only
 * after markDirty is called.
 */
package com.example.roguelite.meta;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Progression permanente de tous les joueurs, sauvegardée avec le monde (overworld). */
public class MetaSavedData extends SavedData {
    private static final SavedData.Factory<MetaSavedData> FACTORY =
            new SavedData.Factory<>(MetaSavedData::new, MetaSavedData::load, null);

    private final Map<UUID, PlayerMeta> players = new HashMap<>();

    public static MetaSavedData get(ServerLevel level) {
        // Always uses the overworld's data storage, whichever level is passed in; the saved file
        // is named roguelite_meta.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, "roguelite_meta");
    }

    public PlayerMeta getOrCreate(UUID uuid) {
        return players.computeIfAbsent(uuid, u -> new PlayerMeta());
    }

    public void markDirty() { setDirty(); }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each player becomes a child compound keyed by the UUID string, which load parses back
        // with UUID.fromString.
        players.forEach((uuid, meta) -> tag.put(uuid.toString(), meta.save()));
        return tag;
    }

    private static MetaSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MetaSavedData data = new MetaSavedData();
        for (String key : tag.getAllKeys()) {
            data.players.put(UUID.fromString(key), PlayerMeta.load(tag.getCompound(key)));
        }
        return data;
    }
}
