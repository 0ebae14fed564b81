// Stand-in for Minecraft's ChunkPrimer, not the real class: 16 x 256 x 16 states of one biome, and
// the fluid ticks scheduled in it.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.fluid.Fluid;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.ITickList;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeContainer;

public class ChunkPrimer implements IChunk {
    public final List<BlockPos> fluidTicks = new ArrayList<>();
    private final BlockState[] states = new BlockState[16 * 256 * 16];
    private final ChunkPos pos;
    private final BiomeContainer biomes;

    public ChunkPrimer(ChunkPos pos, Biome biome) {
        this.pos = pos;
        this.biomes = new BiomeContainer(biome);
        Arrays.fill(states, Blocks.field_150350_a.func_176223_P());
    }

    private static int index(BlockPos pos) {
        return ((pos.func_177956_o() * 16) + (pos.func_177952_p() & 15)) * 16 + (pos.func_177958_n() & 15);
    }

    private static boolean inside(BlockPos pos) {
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    @Override
    public ChunkPos func_76632_l() {
        return pos;
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        // Outside y 0 to 255 this stub answers plain air, where the game's ChunkPrimer answers
        // void air.
        return inside(pos) ? states[index(pos)] : Blocks.field_150350_a.func_176223_P();
    }

    @Override
    public BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving) {
        if (!inside(pos)) return Blocks.field_150350_a.func_176223_P();
        BlockState old = states[index(pos)];
        states[index(pos)] = state;
        return old;
    }

    @Override
    public BiomeContainer func_225549_i_() {
        return biomes;
    }

    @Override
    public ITickList<Fluid> func_212247_j() {
        // The tick list here keeps only the position and drops the fluid and delay, unlike the
        // game's chunk, which schedules the fluid tick.
        return (pos, fluid, delay) -> fluidTicks.add(pos);
    }
}
