// Stand-in for Minecraft 1.21.1 (not the real game): block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    public BlockState defaultBlockState() { return defaultState; }
}
