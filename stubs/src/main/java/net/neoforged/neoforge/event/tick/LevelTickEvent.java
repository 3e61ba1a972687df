// Stand-in for NeoForge 21.1 (not the real game): level tick events.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelTickEvent extends Event {
    private final Level level;
    protected LevelTickEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }

    /**
     * Ignores haveTime; NeoForge's tick events keep it for hasTime().
     */
    public static class Post extends LevelTickEvent { public Post(BooleanSupplier haveTime, Level level) { super(level); } }
}
