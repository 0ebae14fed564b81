/*
 * Carves caverns from a coarse 3D noise field: for the chunk being generated it samples a 5 by 5
 * grid of noise columns, interpolates between grid corners down to single blocks, and carves each
 * block whose value is negative. sampColumn builds each column from sampleNoise plus a height term
 * from cutOff, and carveBlock decides per block whether to skip, what state to place and which
 * blocks above to replace. The noise generators are built once in the constructor and shared by
 * every chunk this instance carves.
 */
package com.lornero.world.carver;

import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Codec;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;
import net.minecraft.fluid.Fluids;
import net.minecraft.util.SharedSeedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.ImprovedNoiseGenerator;
import net.minecraft.world.gen.OctavesNoiseGenerator;
import net.minecraft.world.gen.feature.ProbabilityConfig;

public class CavernCarver extends AbstractCarver<ProbabilityConfig> {
    private long seed;
    private long worldSeed;
    private double amplitude;
    private OctavesNoiseGenerator caveNoise;
    private OctavesNoiseGenerator offsetNoise;
    private OctavesNoiseGenerator scaleNoise;
    private SharedSeedRandom random;

    public CavernCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) {
        super(codec, maxHeight, aquifers);
        field_222718_j = ImmutableSet.of(Blocks.field_150355_j);
        field_222719_k = ImmutableSet.of(Fluids.field_204546_a, Fluids.field_207212_b);
        random = new SharedSeedRandom(seed);
        // All three generators draw from the one random in turn, so reordering these lines changes
        // their noise; the ranges give 16, 16 and 13 octaves.
        caveNoise = new OctavesNoiseGenerator(random, IntStream.rangeClosed(-15, 0));
        offsetNoise = new OctavesNoiseGenerator(random, IntStream.rangeClosed(-15, 0));
        scaleNoise = new OctavesNoiseGenerator(random, IntStream.rangeClosed(-12, 0));
    }

    /**
     * Stores the incoming seed as worldSeed, then carves exactly as the parent would.
     */
    @Override
    protected boolean func_227208_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, long seed, int seaLevel, int chunkX, int chunkZ, double randOffsetXCoord, double startY, double randOffsetZCoord, double scaleY, double scaleZ, BitSet carvingMask) {
        this.worldSeed = seed;
        return super.func_227208_a_(chunk, biomePos, worldSeed, seaLevel, chunkX, chunkZ, randOffsetXCoord, startY, randOffsetZCoord, scaleY, scaleZ, carvingMask);
    }

    @Override
    public boolean func_225555_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, ProbabilityConfig config) {
        // Work happens only when chunkX equals chunkXOffset and chunkZ equals chunkZOffset; that
        // call returns true and every other call returns false.
        if (chunkX == chunkXOffset && chunkZ == chunkZOffset) {
            int chunkStartX = chunk.func_76632_l().func_180334_c();
            int chunkStartZ = chunk.func_76632_l().func_180333_d();
            // Two slabs of five columns each, at the lower and higher x edge of the current cell
            // row; grid points are 4 blocks apart and each column holds 11 rows.
            double[][][] noiseTerrain = new double[2][5][8];
            for (int noiseZ = 0; noiseZ < 5; ++noiseZ) {
                noiseTerrain[0][noiseZ] = new double[11];
                sampColumn(noiseTerrain[0][noiseZ], chunkX * 4, chunkZ * 4 + noiseZ, caveNoise, offsetNoise, scaleNoise);
                noiseTerrain[1][noiseZ] = new double[11];
            }
            for (int noiseX = 0; noiseX < 4; ++noiseX) {
                int noiseZ;
                for (noiseZ = 0; noiseZ < 5; ++noiseZ) {
                    sampColumn(noiseTerrain[1][noiseZ], chunkX * 4 + noiseX + 1, chunkZ * 4 + noiseZ, caveNoise, offsetNoise, scaleNoise);
                }
                for (noiseZ = 0; noiseZ < 4; ++noiseZ) {
                    for (int noiseY = 8; noiseY >= 0; --noiseY) {
                        double x0y0z0 = noiseTerrain[0][noiseZ][noiseY];
                        double x0y0z1 = noiseTerrain[0][noiseZ + 1][noiseY];
                        double x1y0z0 = noiseTerrain[1][noiseZ][noiseY];
                        double x1y0z1 = noiseTerrain[1][noiseZ + 1][noiseY];
                        double x0y1z0 = noiseTerrain[0][noiseZ][noiseY + 1];
                        double x0y1z1 = noiseTerrain[0][noiseZ + 1][noiseY + 1];
                        double x1y1z0 = noiseTerrain[1][noiseZ][noiseY + 1];
                        double x1y1z1 = noiseTerrain[1][noiseZ + 1][noiseY + 1];
                        for (int primeY = 8; primeY >= 0; --primeY) {
                            // Each vertical cell spans 9 blocks, so realY runs from 0 to 8 * 9 + 8
                            // = 80; noiseY 2 with primeY 4 gives realY 22 and deltaY 4 / 9.
                            int realY = noiseY * 9 + primeY;
                            double deltaY = primeY / 9.0;
                            double x0z0 = MathHelper.func_219803_d(deltaY, x0y0z0, x0y1z0);
                            double x1z0 = MathHelper.func_219803_d(deltaY, x1y0z0, x1y1z0);
                            double x0z1 = MathHelper.func_219803_d(deltaY, x0y0z1, x0y1z1);
                            double x1z1 = MathHelper.func_219803_d(deltaY, x1y0z1, x1y1z1);
                            for (int primeX = 0; primeX < 4; ++primeX) {
                                int realX = chunkStartX + noiseX * 4 + primeX;
                                int localX = realX & 15;
                                double deltaX = primeX * 0.25;
                                double gradientZ0 = MathHelper.func_219803_d(deltaX, x0z0, x1z0);
                                double gradientZ1 = MathHelper.func_219803_d(deltaX, x0z1, x1z1);
                                for (int primeZ = 0; primeZ < 4; ++primeZ) {
                                    int realZ = chunkStartZ + noiseZ * 4 + primeZ;
                                    int localZ = realZ & 15;
                                    double deltaZ = primeZ * 0.25;
                                    double noises = MathHelper.func_219803_d(deltaZ, gradientZ0, gradientZ1);
                                    // Carves only at or below field_222720_l and where the
                                    // interpolated value is negative.
                                    if (realY <= field_222720_l && noises < 0.0) {
                                        carveBlock(chunk, biomePos, chunkX, chunkZ, localX, localZ, rand, realY);
                                    }
                                }
                            }
                        }
                    }
                }
                // Swapping makes the slab just sampled the lower-x edge of the next cell row, so
                // each pass samples only one new slab.
                double[][] swap = noiseTerrain[0];
                noiseTerrain[0] = noiseTerrain[1];
                noiseTerrain[1] = swap;
            }
            return true;
        }
        return false;
    }

    /**
     * Carves one block or returns without carving; the checks run in order, and some replace
     * blocks above the target even when the target itself is then left alone.
     */
    private void carveBlock(IChunk chunk, Function<BlockPos, Biome> biomePos, int chunkX, int chunkZ, int localX, int localZ, Random random, int y) {
        int x = chunkX * 16 + localX;
        int z = chunkZ * 16 + localZ;
        BlockPos blockPos = new BlockPos(x, y, z);
        BlockPos.Mutable pos = new BlockPos.Mutable(x, y, z);
        BlockState state = field_222715_g.getBlockState();
        // With material field_151586_h above, the state becomes field_201941_jj and only y from 11
        // to 25 goes on; at y 10 or 26 nothing changes.
        if (chunk.func_180495_p(blockPos.func_177984_a()).func_185904_a() == Material.field_151586_h) {
            state = Blocks.field_201941_jj.func_176223_P();
            if (y > 25) return;
            if (y < 11) return;
        }
        // The == test matches only the default state, and on a match the target and the three
        // blocks above it, via func_177981_b(0) to (3), become field_196656_g.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_150351_n.func_176223_P()) {
            for (int i = 0; i < 4; i++) chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_196656_g.func_176223_P(), false);
        }
        if (chunk.func_180495_p(pos.func_177984_a()).func_203425_a(Blocks.field_150354_m)) {
            for (int i = 0; i < 4; i++) chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_150322_A.func_176223_P(), false);
        }
        // On this match the target block itself is not carved, since the else branches are
        // skipped.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_196611_F.func_176223_P()) {
            for (int i = 0; i < 4; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_180395_cM.func_176223_P(), false);
            }
        } else if (biomePos.apply(pos).func_201856_r() == Biome.Category.OCEAN) {
            return;
        } else {
            int locX = x & 15;
            int locZ = z & 15;
            // Skips the block if it, the block above (when y is below field_222720_l) or a
            // horizontal neighbour has material field_151586_h; the locX and locZ bounds keep
            // neighbour lookups inside this chunk.
            if (chunk.func_180495_p(pos).func_185904_a() == Material.field_151586_h || y < field_222720_l && chunk.func_180495_p(pos.func_177984_a()).func_185904_a() == Material.field_151586_h || locX < 15 && chunk.func_180495_p(pos.func_177974_f()).func_185904_a() == Material.field_151586_h || locX > 0 && chunk.func_180495_p(pos.func_177976_e()).func_185904_a() == Material.field_151586_h || locZ > 0 && chunk.func_180495_p(pos.func_177978_c()).func_185904_a() == Material.field_151586_h || locZ < 15 && chunk.func_180495_p(pos.func_177968_d()).func_185904_a() == Material.field_151586_h) {
                return;
            } else {
                // Below y 11 the state becomes field_150353_l and below y 5 nothing is placed, so
                // only y 5 to 10 get it.
                if (y < 11) state = Blocks.field_150353_l.func_176223_P();
                if (y < 5) return;
                chunk.func_177436_a(blockPos, state, false);
                // Then schedules ticks for two fluids at pos with a delay of 0.
                chunk.func_212247_j().func_205360_a(pos, Fluids.field_204547_b, 0);
                chunk.func_212247_j().func_205360_a(pos, Fluids.field_204546_a, 0);
            }
        }
    }

    /**
     * Fills one grid column: buffer index y is a noise row, not a block height, and rows lie 9
     * blocks apart in the carve loop.
     */
    private void sampColumn(double[] buffer, int x, int z, OctavesNoiseGenerator caveNoise, OctavesNoiseGenerator offsetNoise, OctavesNoiseGenerator scaleNoise) {
        for (int y = 0; y < buffer.length; ++y) {
            double offset = offsetNoise.func_205563_a(x, y, z);
            // Reseeded from x and z alone on every row, so all rows of a column make the same
            // draws; about one column in ten gets its offset raised by 0, 4 or 8.
            SharedSeedRandom random = new SharedSeedRandom();
            random.func_202422_a(x, z);
            if (random.nextInt(10) == 0) offset += 4 * random.nextInt(3);
            // A larger cutOff makes a negative sum less likely, and only negative values get
            // carved.
            buffer[y] = sampleNoise(caveNoise, scaleNoise, x, y, z) + cutOff(offset, y);
        }
    }

    /**
     * Sums six octaves of caveNoise with amplitude halving from 1 to 1/32, which lowers the sample
     * frequency and, by dividing, weights later octaves 1, 2, 4 up to 32.
     */
    private double sampleNoise(OctavesNoiseGenerator caveNoise, OctavesNoiseGenerator scaleNoise, int x, int y, int z) {
        double noise = 0.0;
        double amplitude = 1.0;
        for (int i = 0; i < 6; ++i) {
            ImprovedNoiseGenerator sampler = caveNoise.func_215463_a(i);
            noise += sampler.func_215456_a(x * amplitude, y * 8.24 * amplitude, z * amplitude, 0.0, 0.0) / amplitude;
            amplitude *= 0.5;
        }
        noise *= 1.2;
        return noise;
    }

    /**
     * For y 2 and offset 0, scale is 10.65 and the first step gives 2 + 10.65 / 2 * 2.0 = 12.65,
     * before the func_151238_b term and the final 2.5 are added.
     */
    private double cutOff(double offset, int y) {
        double scale = 10.65 + offset;
        double cutOff = y + scale / y * 2.0;
        cutOff += MathHelper.func_151238_b(0.75, cutOff, offset);
        cutOff += 2.5;
        return cutOff;
    }

    /**
     * Returns true for every chunk; rand and config are not read.
     */
    @Override
    public boolean func_212868_a_(Random rand, int chunkX, int chunkZ, ProbabilityConfig config) {
        return true;
    }

    /**
     * Returns false for every position; the grid carve above never calls it.
     */
    @Override
    protected boolean func_222708_a(double x, double y, double z, int index) {
        return false;
    }
}
