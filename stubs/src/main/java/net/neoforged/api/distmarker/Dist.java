// Stand-in for NeoForge 21.1 (not the real game): side.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT }
