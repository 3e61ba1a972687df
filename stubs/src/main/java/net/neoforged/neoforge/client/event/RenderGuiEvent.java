// Stand-in for NeoForge 21.1 (not the real game): HUD drawing event.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    public static class Post extends RenderGuiEvent {
        private final GuiGraphics guiGraphics;
        private final DeltaTracker partialTick;

        public Post(GuiGraphics guiGraphics, DeltaTracker partialTick) { this.guiGraphics = guiGraphics; this.partialTick = partialTick; }
        public GuiGraphics getGuiGraphics() { return guiGraphics; }
        public DeltaTracker getPartialTick() { return partialTick; }
    }
}
