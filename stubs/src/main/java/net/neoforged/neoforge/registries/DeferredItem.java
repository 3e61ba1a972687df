// Stand-in for NeoForge 21.1 (not the real game): deferred item.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> implements Supplier<T> {
    T value;

    public T get() { return Objects.requireNonNull(value, "Registry Object not present"); }
}
