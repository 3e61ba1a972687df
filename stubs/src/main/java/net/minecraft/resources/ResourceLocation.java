// Stand-in for Minecraft 1.21.1 (not the real game): id.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    public static ResourceLocation fromNamespaceAndPath(String ns, String path) { return new ResourceLocation(ns, path); }
    public String toString() { return getNamespace + ":" + getPath; }
}
