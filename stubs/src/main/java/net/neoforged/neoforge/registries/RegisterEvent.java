// Stand-in for NeoForge 21.1 (not the real game): registry event.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Empty here, unlike NeoForge's RegisterEvent, which carries a registry key and register methods.
 */
public class RegisterEvent extends Event {}
