// Stand-in for Minecraft 1.21.1 (not the real game): item component type.
package net.minecraft.core.component;

public interface DataComponentType<T> {}
