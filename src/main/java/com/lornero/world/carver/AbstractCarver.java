/*
 * Base carver over CaveWorldCarver that hands the codec and maxHeight to the parent and keeps an
 * aquifers flag; its three overrides all return false, so a subclass carves nothing unless it
 * overrides them, as CavernCarver does.
 */
package com.lornero.world.carver;

import com.mojang.serialization.Codec;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.carver.CaveWorldCarver;
import net.minecraft.world.gen.carver.ICarverConfig;
import net.minecraft.world.gen.feature.ProbabilityConfig;

public abstract class AbstractCarver<C extends ICarverConfig> extends CaveWorldCarver {
    /**
     * Set once by the constructor; every carver built in OCarvers passes false.
     */
    public boolean aquifers;

    public AbstractCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) {
        super(codec, maxHeight);
        this.aquifers = aquifers;
    }

    @Override
    public boolean func_225555_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, ProbabilityConfig config) {return false;}

    /**
     * Returns false for every chunk and config, whatever the random draws.
     */
    @Override
    public boolean func_212868_a_(Random rand, int chunkX, int chunkZ, ProbabilityConfig config) {
        return false;
    }

    protected boolean func_222708_a(double p_222708_1_, double p_222708_3_, double p_222708_5_, int p_222708_7_) {
        return false;
    }
}
