// Stand-in for Minecraft's IChunk, not the real interface: the chunk members the carvers call.
package net.minecraft.world.chunk;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.Fluid;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.ITickList;
import net.minecraft.world.biome.BiomeContainer;

public interface IChunk {
    ChunkPos func_76632_l();

    BlockState func_180495_p(BlockPos pos);

    BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving);

    BiomeContainer func_225549_i_();

    ITickList<Fluid> func_212247_j();
}
