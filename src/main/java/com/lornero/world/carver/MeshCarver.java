/*
 * Carves open space out of one chunk from a coarse three-dimensional noise field. func_225555_a_
 * fills noise columns through sampCol, where each value is sampNoise plus a cutOff term built from
 * a per-column offset. It then interpolates each 4 by 8 by 4 cell down to single blocks and calls
 * carveBlock wherever the blended value is negative. carveBlock looks at the blocks above and
 * beside the target and at its biome, then replaces nearby blocks, sets a base state or leaves the
 * position alone. All noise generators are built once in the constructor and shared across chunks.
 */
package com.lornero.world.carver;

import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Codec;
import com.lornero.utils.FastNoiseUtils;
import com.lornero.utils.OpenSimplexNoise;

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
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.ImprovedNoiseGenerator;
import net.minecraft.world.gen.OctavesNoiseGenerator;
import net.minecraft.world.gen.feature.ProbabilityConfig;

public class MeshCarver extends AbstractCarver<ProbabilityConfig> {

    private long seed;
    private long worldSeed;
    private OpenSimplexNoise simplexNoise;
    /**
     * caveNoise supplies the per-octave samplers read in sampNoise, and offsetNoise gives the
     * single value per column read in sampCol.
     */
    private OctavesNoiseGenerator caveNoise;
    private OctavesNoiseGenerator offsetNoise;
    private OctavesNoiseGenerator scaleNoise;
    /**
     * Perlin field read at two coordinates in sampNoise to shift the sample position; the
     * constructor sets its frequency to 0.04.
     */
    private FastNoiseUtils noise;

    public MeshCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) {
        super(codec, maxHeight, aquifers);
        this.field_222718_j = ImmutableSet.of(Blocks.field_150355_j);
        this.field_222719_k = ImmutableSet.of(Fluids.field_204546_a, Fluids.field_207212_b);
        this.seed = this.worldSeed;
        this.simplexNoise = new OpenSimplexNoise(this.worldSeed);
        // The three octave generators below are built from this one random in sequence, so
        // reordering or adding a generator changes the values each of them produces.
        SharedSeedRandom sharedseedrandom = new SharedSeedRandom(this.worldSeed);
        this.noise = new FastNoiseUtils((int) this.worldSeed);
        this.noise.SetNoiseType(FastNoiseUtils.NoiseType.Perlin);
        this.noise.SetFrequency(0.04F);
        // rangeClosed(-15, 0) passes sixteen octave indices, and the (-7, 0) range used for
        // scaleNoise passes eight.
        this.caveNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
        this.offsetNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
        this.scaleNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-7, 0));
    }

    @Override
    protected boolean func_227208_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, long seed, int seaLevel, int chunkX, int chunkZ, double randOffsetXCoord, double startY, double randOffsetZCoord, double horizontalRadius, double verticalRadius, BitSet carvingMask) {
        // Keeps the given seed in worldSeed and forwards that same value, so the parent receives
        // the caller's seed unchanged.
        this.worldSeed = seed;
        return super.func_227208_a_(chunk, biomePos, this.worldSeed, seaLevel, chunkX, chunkZ, randOffsetXCoord, startY, randOffsetZCoord, horizontalRadius, verticalRadius, carvingMask);
    }

    @Override
    public boolean func_225555_a_(IChunk chunkIn, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, ProbabilityConfig config) {
        // Only the call whose offset chunk is the target chunk itself goes on; every other pairing
        // returns false without touching the chunk.
        if (chunkXOffset != chunkX || chunkZOffset != chunkZ) return false;
        ChunkPos chunkpos = chunkIn.func_76632_l();
        int chunkStartX = chunkpos.func_180334_c();
        int chunkStartZ = chunkpos.func_180333_d();
        // two noise columns rows (current x and next x), each 5 columns along z
        double[][][] noiseTerrain = new double[2][5][7];

        int noiseX, noiseZ, noiseY;
        for (noiseZ = 0; noiseZ < 5; noiseZ++) {
            // Each column is replaced by a 10-entry buffer, so the inner size of 7 in the
            // allocation is never used; entries 0 to 8 are read, since noiseY + 1 reaches 8. Row
            // 1's buffers must exist here because sampCol writes into them in place.
            noiseTerrain[0][noiseZ] = new double[10];
            this.sampCol(noiseTerrain[0][noiseZ], chunkX * 4, chunkZ * 4 + noiseZ, caveNoise, offsetNoise);
            noiseTerrain[1][noiseZ] = new double[10];
        }

        // Four cells of four blocks cover the chunk's 16 columns along x; each pass samples noise
        // x = chunkX * 4 + noiseX + 1 into row 1, so rows 0 and 1 hold both x corners of the
        // current slab.
        for (noiseX = 0; noiseX < 4; noiseX++) {
            for (noiseZ = 0; noiseZ < 5; noiseZ++)
                this.sampCol(noiseTerrain[1][noiseZ], chunkX * 4 + noiseX + 1, chunkZ * 4 + noiseZ, caveNoise, offsetNoise);

            for (noiseZ = 0; noiseZ < 4; noiseZ++) {
                // Eight vertical cells of eight blocks cover heights 0 to 63; for noiseY = 3 and
                // primeY = 5 below, realY is 29 and deltaY is 0.625.
                for (noiseY = 7; noiseY >= 0; noiseY--) {
                    double x0z0y0 = noiseTerrain[0][noiseZ][noiseY];
                    double x0z1y0 = noiseTerrain[0][noiseZ + 1][noiseY];
                    double x1z0y0 = noiseTerrain[1][noiseZ][noiseY];
                    double x1z1y0 = noiseTerrain[1][noiseZ + 1][noiseY];
                    double x0z0y1 = noiseTerrain[0][noiseZ][noiseY + 1];
                    double x0z1y1 = noiseTerrain[0][noiseZ + 1][noiseY + 1];
                    double x1z0y1 = noiseTerrain[1][noiseZ][noiseY + 1];
                    double x1z1y1 = noiseTerrain[1][noiseZ + 1][noiseY + 1];

                    // trilinear interpolation of the noise cell down to single blocks
                    for (int primeY = 7; primeY >= 0; primeY--) {
                        int realY = noiseY * 8 + primeY;
                        double deltaY = primeY / 8.0D;
                        double x0z0 = MathHelper.func_219803_d(deltaY, x0z0y0, x0z0y1);
                        double x1z0 = MathHelper.func_219803_d(deltaY, x1z0y0, x1z0y1);
                        double x0z1 = MathHelper.func_219803_d(deltaY, x0z1y0, x0z1y1);
                        double x1z1 = MathHelper.func_219803_d(deltaY, x1z1y0, x1z1y1);

                        // The x weight is primeX / 4, so it runs 0, 0.25, 0.5, 0.75 inside a cell;
                        // weight 1 is reached as weight 0 of the next cell.
                        for (int primeX = 0; primeX < 4; primeX++) {
                            int realX = chunkStartX + noiseX * 4 + primeX;
                            // Masking with 15 keeps the low four bits, giving the position inside
                            // the 16-wide chunk even for negative world coordinates, e.g. realX =
                            // -7 gives 9.
                            int locX = realX & 15;
                            double deltaX = primeX / 4.0D;
                            double z0 = MathHelper.func_219803_d(deltaX, x0z0, x1z0);
                            double z1 = MathHelper.func_219803_d(deltaX, x0z1, x1z1);

                            for (int primeZ = 0; primeZ < 4; primeZ++) {
                                int realZ = chunkStartZ + noiseZ * 4 + primeZ;
                                int locZ = realZ & 15;
                                double deltaZ = primeZ / 4.0D;
                                double noise = MathHelper.func_219803_d(deltaZ, z0, z1);
                                // A block is carved only where the blended value is below zero and
                                // realY does not exceed field_222720_l; because cutOff adds a
                                // large positive term, sampNoise must be strongly negative for
                                // this to hold.
                                if (realY <= this.field_222720_l && noise < 0.0D) {
                                    this.carveBlock(chunkIn, biomePos, chunkX, chunkZ, locX, locZ, rand, realY);
                                }
                            }
                        }
                    }
                }
            }
            // the next row becomes the current one
            double[][] swap = noiseTerrain[0];
            // Swapping references instead of copying lets the old row 0 buffers be overwritten by
            // the next round of sampCol, so each of the 25 noise columns is sampled once per
            // chunk.
            noiseTerrain[0] = noiseTerrain[1];
            noiseTerrain[1] = swap;
        }
        return true;
    }

    /**
     * posX and posZ are rebuilt from chunkX, chunkZ and the local offsets, so x and z are expected
     * in 0 to 15; blockPos and pos hold the same coordinates.
     */
    private void carveBlock(IChunk chunk, Function<BlockPos, Biome> biomePos, int chunkX, int chunkZ, int x, int z, Random random, int y) {
        int posX = chunkX * 16 + x;
        int posZ = chunkZ * 16 + z;
        BlockPos blockPos = new BlockPos(posX, y, posZ);
        BlockPos.Mutable pos = new BlockPos.Mutable(posX, y, posZ);
        BlockState baseState = this.field_222715_g.getBlockState();
        // When the block above has the water material, the base state becomes
        // Blocks.field_201941_jj and only heights 11 to 25 go on; anything outside that band is
        // left as it is.
        if (chunk.func_180495_p(blockPos.func_177984_a()).func_185904_a() == Material.field_151586_h) {
            baseState = Blocks.field_201941_jj.func_176223_P();
            if (y > 25) return;
            if (y < 11) return;
        }
        // Each of the three checks on the block above overwrites the target and the two blocks
        // over it (offsets 0, 1 and 2) with a replacement state; the first two do not end the
        // method.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_150351_n.func_176223_P())
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_196656_g.func_176223_P(), false);
            }
        if (chunk.func_180495_p(pos.func_177984_a()).func_203425_a(Blocks.field_150354_m))
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_150322_A.func_176223_P(), false);
            }
        // The else below belongs only to this third check, so the carving branch runs whenever the
        // block above is not the default state of Blocks.field_196611_F, even if one of the first
        // two replacements already ran.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_196611_F.func_176223_P())
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_180395_cM.func_176223_P(), false);
            }
        else {
            // Positions whose biome category is OCEAN are never carved.
            if (biomePos.apply(pos).func_201856_r() == Biome.Category.OCEAN) return;
            int locX = posX & 15;
            int locZ = posZ & 15;
            // skip blocks that touch water inside this chunk
            if (chunk.func_180495_p(pos).func_185904_a() != Material.field_151586_h && (y >= this.field_222720_l || chunk.func_180495_p(pos.func_177984_a()).func_185904_a() != Material.field_151586_h)) {
                if (locX < 15 && chunk.func_180495_p(pos.func_177974_f()).func_185904_a() == Material.field_151586_h)
                    return;
                if (locX > 0 && chunk.func_180495_p(pos.func_177976_e()).func_185904_a() == Material.field_151586_h)
                    return;
                if (locZ > 0 && chunk.func_180495_p(pos.func_177978_c()).func_185904_a() == Material.field_151586_h)
                    return;
                if (locZ < 15 && chunk.func_180495_p(pos.func_177968_d()).func_185904_a() == Material.field_151586_h)
                    return;
                // Heights 5 to 10 get Blocks.field_150353_l instead of the base state, while
                // heights 0 to 4 return before any block is set.
                if (y < 11) baseState = Blocks.field_150353_l.func_176223_P();
                if (y < 5) return;
                chunk.func_177436_a(blockPos, baseState, false);
                // After the block is set, pos and Fluids.field_204546_a are passed to the chunk's
                // func_212247_j() object with a final argument of 0.
                chunk.func_212247_j().func_205360_a(pos, Fluids.field_204546_a, 0);
            } else
                return;
        }
    }

    /**
     * Fills every entry of buffer for the column at noise coordinates (x, z), entry j standing for
     * noise height j. offsetNoise is read once at (x * 200, 10, z * 200), so all heights in a
     * column share one offset; for x = 3 the sample is taken at 600.
     */
    private void sampCol(double[] buffer, final int x, final int z, OctavesNoiseGenerator caveNoise, OctavesNoiseGenerator offsetNoise) {
        double offset = offsetNoise.func_205563_a(x * 200.0, 10.0, z * 200.0);
        for (int j = 0; j < buffer.length; j++)
            buffer[j] = this.sampNoise(caveNoise, x, j, z) + this.cutOff(offset, j);
    }

    /**
     * Sums seven octaves taken from caveNoise at indices 0 to 6. amplitude halves each round (1,
     * 0.5, down to 0.015625) and shrinks the coordinates, while each result is divided by it, so
     * the last octave weighs 64 times the first. The three amplifiers are all read at (x, z), so
     * they are equal and shift every axis by twice the same value. y is stretched by 0.5 * 14.24,
     * e.g. y = 2 gives 14.24 in the first octave.
     */
    private double sampNoise(OctavesNoiseGenerator caveNoise, int x, int y, int z) {
        double noise = 0;
        double amplitude = 1;
        for (int j = 0; j < 7; j++) {
            ImprovedNoiseGenerator sampler = caveNoise.func_215463_a(j);
            double xAmplifier = this.noise.GetNoise(x, z);
            double yAmplifier = this.noise.GetNoise(x, z);
            double zAmplifier = this.noise.GetNoise(x, z);
            noise += sampler.func_215456_a(x * 1.2 * amplitude + xAmplifier / 0.5, y * 0.5 * (amplitude * 14.24) + yAmplifier / 0.5, z * 1.2 * amplitude + zAmplifier / 0.5, 0f, 0f) / amplitude;
            amplitude *= 0.5;
        }
        return noise * 1.2;
    }

    /**
     * Returns 0.75 * scale / y + scale + 2 with scale = 35 + offset, since scale / y * 0.5 groups
     * left to right; with offset 0, y = 4 gives 6.5625 + 35 + 2 = 43.5625 and y = 8 gives
     * 40.28125, so the term falls toward scale + 2 as y grows.
     */
    private double cutOff(double offset, int y) {
        double scale = 35D + offset;
        double cutOff = 1.5D * (scale / y * 0.5D) + scale;
        return cutOff + 2D;
    }

    /**
     * Returns false for every set of coordinates and height.
     */
    @Override
    protected boolean func_222708_a(double scaledRelativeX, double scaledRelativeY, double scaledRelativeZ, int y) {
        return false;
    }

    /**
     * Returns true for every chunk, ignoring rand and the probability held in config.
     */
    @Override
    public boolean func_212868_a_(Random rand, int chunkX, int chunkZ, ProbabilityConfig config) {
        return true;
    }

}
