// Stand-in for Minecraft 1.21.1 (not the real game): game rules.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = new Key<>(), RULE_DOMOBSPAWNING = new Key<>();
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> new BooleanValue()); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T> {}
    public static class BooleanValue {
        private boolean value = true;
        public boolean get() { return value; }
        /**
         * Only stores the value; Minecraft's set also notifies the rule's change callback.
         */
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
