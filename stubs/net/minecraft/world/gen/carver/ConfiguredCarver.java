// Stand-in for Minecraft's ConfiguredCarver, not the real class: a carver with its config, run as
// the game runs it.
package net.minecraft.world.gen.carver;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunk;

public class ConfiguredCarver<C extends ICarverConfig> {
    public final WorldCarver<C> field_222732_a;
    private final C config;

    public ConfiguredCarver(WorldCarver<C> carver, C config) {
        this.field_222732_a = carver;
        this.config = config;
    }

    /**
     * The chunk test.
     */
    public boolean func_222730_a(Random rand, int chunkX, int chunkZ) {
        return field_222732_a.func_212868_a_(rand, chunkX, chunkZ, config);
    }

    /**
     * The carve of the chunk, from the chunk at originX, originZ.
     */
    public boolean func_227207_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int originX, int originZ, int chunkX, int chunkZ, BitSet carvingMask) {
        return field_222732_a.func_225555_a_(chunk, biomePos, rand, seaLevel, originX, originZ, chunkX, chunkZ, carvingMask, config);
    }
}
