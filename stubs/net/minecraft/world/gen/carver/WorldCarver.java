// Stand-in for Minecraft's WorldCarver, not the real class: the members the mod's carvers use.
package net.minecraft.world.gen.carver;

import com.mojang.serialization.Codec;

import java.util.BitSet;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class WorldCarver<C extends ICarverConfig> extends ForgeRegistryEntry<WorldCarver<?>> {
    protected static final FluidState field_222715_g = new FluidState(Blocks.field_150350_a);
    /**
     * These sets start empty here, where the game's WorldCarver fills them with its stone-like
     * blocks and water.
     */
    protected Set<Block> field_222718_j = Collections.emptySet();
    protected Set<Fluid> field_222719_k = Collections.emptySet();
    protected final int field_222720_l;

    public WorldCarver(Codec<C> codec, int maxHeight) {
        this.field_222720_l = maxHeight;
    }

    public ConfiguredCarver<C> func_242761_a(C config) {
        return new ConfiguredCarver<>(this, config);
    }

    public abstract boolean func_225555_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, C config);

    public abstract boolean func_212868_a_(Random rand, int chunkX, int chunkZ, C config);

    protected abstract boolean func_222708_a(double x, double y, double z, int y2);

    /**
     * Only the carvable set is checked and aboveState is ignored, unlike the game's test, which
     * also lets sand and gravel be carved when not under water.
     */
    protected boolean func_222707_a(BlockState state, BlockState aboveState) {
        return field_222718_j.stream().anyMatch(state::func_203425_a);
    }

    /**
     * The game's own blob carving, which no job of the mod reaches: this stand-in carves nothing.
     */
    protected boolean func_227208_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, long seed, int seaLevel, int chunkX, int chunkZ, double x, double y, double z, double horizontalRadius, double verticalRadius, BitSet carvingMask) {
        return false;
    }
}
