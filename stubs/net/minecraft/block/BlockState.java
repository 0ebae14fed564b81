// Stand-in for Minecraft's BlockState, not the real class: the state of one block.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockState {
    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Material func_185904_a() {
        return block.material;
    }

    public boolean func_203425_a(Block block) {
        return this.block == block;
    }
}
