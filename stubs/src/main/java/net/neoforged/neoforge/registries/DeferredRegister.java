// Stand-in for NeoForge 21.1 (not the real game): deferred register.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    protected final List<Runnable> entries = new ArrayList<>();

    public static Items createItems(String modid) { return new Items(); }
    public static Blocks createBlocks(String modid) { return new Blocks(); }
    /**
     * Each RegisterEvent reruns all suppliers, whereas NeoForge fills entries only for the
     * matching registry.
     */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, e -> entries.forEach(Runnable::run)); }

    public static class Items extends DeferredRegister<Item> {
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) {
            DeferredItem<I> item = new DeferredItem<>();
            entries.add(() -> item.value = sup.get());
            return item;
        }
    }

    public static class Blocks extends DeferredRegister<Block> {}
}
