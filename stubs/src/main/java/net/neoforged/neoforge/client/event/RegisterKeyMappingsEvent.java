// Stand-in for NeoForge 21.1 (not the real game): key mapping registration.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public final List<KeyMapping> standInMappings = new ArrayList<>();

    public void register(KeyMapping key) { standInMappings.add(key); }
}
