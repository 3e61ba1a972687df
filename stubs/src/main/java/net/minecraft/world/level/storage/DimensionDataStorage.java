// Stand-in for Minecraft 1.21.1 (not the real game): saved data as text in <world>/data.
package net.minecraft.world.level.storage;

import java.nio.file.*;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            // Passes null where Minecraft passes the registry lookup.
            try { Path f = dataFolder.resolve(n + ".dat"); return Files.exists(f) ? factory.deserializer().apply(CompoundTag.standInParse(Files.readString(f)), null) : factory.constructor().get(); }
            catch (Exception e) { throw new IllegalStateException(e); }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            // Writes the tag as text, not as Minecraft's compressed NBT.
            try { if (data.isDirty()) Files.writeString(Files.createDirectories(dataFolder).resolve(name + ".dat"), data.save(new CompoundTag(), null).toString()); }
            catch (Exception e) { throw new IllegalStateException(e); }
            data.setDirty(false);
        });
    }
}
