// Stand-in for Minecraft 1.21.1 (not the real game): level: flat ground, block map, entities, rules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
    public final RandomSource random = RandomSource.create(0);
    public final boolean isClientSide;
    protected long gameTime;
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final Scoreboard scoreboard = new Scoreboard();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return null; }
    public DamageSources damageSources() { return damageSources; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        // Unset positions give a flat world: grass at 64, dirt 61 to 63, stone from -64 to 60, air
        // elsewhere.
        return blocks.getOrDefault(pos, (y > 64 || y < -64 ? Blocks.AIR : y == 64 ? Blocks.GRASS_BLOCK : y > 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState());
    }
    /**
     * Flags are ignored: no neighbour updates or client sync happen, and it always reports
     * success.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { blocks.put(pos, state); return true; }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    /**
     * The heightmap type is ignored, and each column is scanned down from 320 to the first non-air
     * block.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int y = 320;
        while (y > -64 && getBlockState(new BlockPos(x, y - 1, z)).isAir()) y--;
        return y;
    }
    public boolean addFreshEntity(Entity e) { return !e.isRemoved() && entities.putIfAbsent(e.getUUID(), e) == null; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.values().stream().filter(e -> type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)).map(type::cast).filter(filter).toList();
    }
}
