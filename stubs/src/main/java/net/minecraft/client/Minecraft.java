// Stand-in for Minecraft 1.21.1 (not the real game): a player's client.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    public static final Map<UUID, Minecraft> STAND_IN_CLIENTS = new HashMap<>();
    private static Minecraft instance;
    public ServerPlayer standInServerPlayer;
    public final Font font = new Font();
    public final ClientLevel level;
    public final LocalPlayer player;
    public Screen screen;
    private final Window window = new Window();

    public Minecraft(ServerPlayer serverPlayer) {
        standInServerPlayer = serverPlayer;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer.getScoreboardName());
    }

    public static Minecraft getInstance() { return instance; }
    public static void standInSetCurrent(Minecraft client) { instance = client; }
    public Window getWindow() { return window; }

    public void setScreen(Screen newScreen) {
        String name = "[" + player.getScoreboardName() + "] Screen";
        if (newScreen == null && screen != null) System.out.println(name + " closed");
        screen = newScreen;
        if (newScreen == null) return;
        // Every screen gets a fixed 480 by 270 size here. Minecraft uses the window's scaled GUI
        // size and redoes init when the window is resized.
        newScreen.init(this, 480, 270);
        System.out.println(name + ": " + newScreen.getTitle().getString());
        int i = 0;
        for (Button b : newScreen.standInButtons) System.out.println("  [" + i++ + "] " + b.getMessage().getString() + (b.active ? "" : " (inactive)"));
    }
}
