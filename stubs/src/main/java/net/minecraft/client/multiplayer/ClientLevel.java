// Stand-in for Minecraft 1.21.1 (not the real game): client level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) { super(true); this.source = source; }
    public long getGameTime() { return source.getGameTime(); }
}
