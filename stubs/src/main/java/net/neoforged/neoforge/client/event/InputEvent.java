// Stand-in for NeoForge 21.1 (not the real game): key input event.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        public Key(int key) {}
    }
}
