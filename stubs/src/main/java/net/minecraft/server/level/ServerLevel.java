// Stand-in for Minecraft 1.21.1 (not the real game): server overworld.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataFolder) { super(false); this.server = server; dataStorage = new DimensionDataStorage(dataFolder); }

    public void tick(BooleanSupplier hasTimeLeft) {
        for (Entity e : List.copyOf(entities.values())) if (!e.isRemoved()) e.tick();
        entities.values().removeIf(Entity::isRemoved);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, this));
        gameTime++;
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public void addRespawnedPlayer(ServerPlayer player) { entities.put(player.getUUID(), player); }
    public Entity getEntity(UUID id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
    /**
     * Sends nothing and returns 0, while Minecraft sends the particles to nearby players and
     * returns how many received them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
