// Stand-in for Minecraft's FluidState, not the real class: gives its block's default state.
package net.minecraft.fluid;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;

public class FluidState {
    private final Block block;

    public FluidState(Block block) {
        this.block = block;
    }

    public BlockState getBlockState() {
        return block.func_176223_P();
    }
}
