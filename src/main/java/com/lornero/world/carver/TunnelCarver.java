/*
 * Carves open space out of one chunk by thresholding a layered noise field that is sampled on a
 * coarse grid and blended down to blocks. func_225555_a_ walks the chunk in slabs along x, filling
 * noise columns through sampCol, which adds sampNoise to a cutOff term that depends on height and
 * a per-column offset. Wherever the interpolated value drops below zero, carveBlock checks the
 * neighbouring blocks and the biome before replacing blocks above, setting a base state or leaving
 * the spot. The noise generators are created once in the constructor and shared by all chunks.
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

public class TunnelCarver extends AbstractCarver<ProbabilityConfig> {

    private long seed;
    private long worldSeed;
    private OpenSimplexNoise simplexNoise;
    /**
     * caveNoise provides the octave samplers summed in sampNoise; offsetNoise supplies one value
     * per column in sampCol.
     */
    private OctavesNoiseGenerator caveNoise;
    private OctavesNoiseGenerator offsetNoise;
    private OctavesNoiseGenerator scaleNoise;
    /**
     * Perlin field read at (x, z) and at two z-shifted points in sampNoise; its frequency is set
     * to 0.04 in the constructor.
     */
    private FastNoiseUtils noise;

    public TunnelCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) {
        super(codec, maxHeight, aquifers);
        this.field_222718_j = ImmutableSet.of(Blocks.field_150355_j);
        this.field_222719_k = ImmutableSet.of(Fluids.field_204546_a, Fluids.field_207212_b);
        this.seed = this.worldSeed;
        this.simplexNoise = new OpenSimplexNoise(this.worldSeed);
        // One random feeds the three octave generators in the order they are built, so changing
        // that order changes every generator's output.
        SharedSeedRandom sharedseedrandom = new SharedSeedRandom(this.worldSeed);
        this.noise = new FastNoiseUtils((int) this.worldSeed);
        this.noise.SetNoiseType(FastNoiseUtils.NoiseType.Perlin);
        this.noise.SetFrequency(0.04F);
        // rangeClosed(-15, 0) gives sixteen octave indices, and the (-7, 0) range for scaleNoise
        // gives eight.
        this.caveNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
        this.offsetNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
        this.scaleNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-7, 0));
    }

    @Override
    protected boolean func_227208_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, long seed, int seaLevel, int chunkX, int chunkZ, double randOffsetXCoord, double startY, double randOffsetZCoord, double horizontalRadius, double verticalRadius, BitSet carvingMask) {
        // Records the seed in worldSeed and passes that same value on, so the parent sees the
        // caller's seed as given.
        this.worldSeed = seed;
        return super.func_227208_a_(chunk, biomePos, this.worldSeed, seaLevel, chunkX, chunkZ, randOffsetXCoord, startY, randOffsetZCoord, horizontalRadius, verticalRadius, carvingMask);
    }

    @Override
    public boolean func_225555_a_(IChunk chunkIn, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, ProbabilityConfig config) {
        // Carving goes on only when the offset chunk equals the target chunk; any other pairing
        // returns false and changes nothing.
        if (chunkXOffset != chunkX || chunkZOffset != chunkZ) return false;
        ChunkPos chunkpos = chunkIn.func_76632_l();
        int chunkStartX = chunkpos.func_180334_c();
        int chunkStartZ = chunkpos.func_180333_d();
        // two noise columns rows (current x and next x), each 5 columns along z
        double[][][] noiseTerrain = new double[2][5][7];

        int noiseX, noiseZ, noiseY;
        for (noiseZ = 0; noiseZ < 5; noiseZ++) {
            // The 10-entry buffer takes the place of the size-7 array from the allocation; indices
            // 0 to 8 are read because noiseY + 1 reaches 8. Row 1 is allocated here too, since
            // sampCol only fills existing buffers.
            noiseTerrain[0][noiseZ] = new double[10];
            this.sampCol(noiseTerrain[0][noiseZ], chunkX * 4, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise);
            noiseTerrain[1][noiseZ] = new double[10];
        }

        // The chunk's 16 blocks along x are four cells of four; each pass fills row 1 with noise x
        // = chunkX * 4 + noiseX + 1 so that rows 0 and 1 bracket the slab.
        for (noiseX = 0; noiseX < 4; noiseX++) {
            for (noiseZ = 0; noiseZ < 5; noiseZ++)
                this.sampCol(noiseTerrain[1][noiseZ], chunkX * 4 + noiseX + 1, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise);

            for (noiseZ = 0; noiseZ < 4; noiseZ++) {
                // Eight cells of eight blocks span heights 0 to 63; e.g. noiseY = 6 with primeY =
                // 2 gives realY 50 and deltaY 0.25.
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

                        // primeX / 4 yields weights 0, 0.25, 0.5 and 0.75, so a cell never reaches
                        // its far corner; that corner is the first column of the next cell.
                        for (int primeX = 0; primeX < 4; primeX++) {
                            int realX = chunkStartX + noiseX * 4 + primeX;
                            // The & 15 mask gives the local coordinate for negative positions as
                            // well, e.g. realX = -1 gives 15.
                            int locX = realX & 15;
                            double deltaX = primeX / 4.0D;
                            double z0 = MathHelper.func_219803_d(deltaX, x0z0, x1z0);
                            double z1 = MathHelper.func_219803_d(deltaX, x0z1, x1z1);

                            for (int primeZ = 0; primeZ < 4; primeZ++) {
                                int realZ = chunkStartZ + noiseZ * 4 + primeZ;
                                int locZ = realZ & 15;
                                double deltaZ = primeZ / 4.0D;
                                double noise = MathHelper.func_219803_d(deltaZ, z0, z1);
                                // Only blocks with a negative blended value and realY at or under
                                // field_222720_l are passed on; cutOff adds a large positive
                                // amount, so sampNoise has to be well below zero there.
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
            // The old row 0 arrays become row 1 and are refilled by the next sampCol round, so no
            // column is sampled twice and no copying is needed.
            noiseTerrain[0] = noiseTerrain[1];
            noiseTerrain[1] = swap;
        }
        return true;
    }

    /**
     * World coordinates are recomputed from chunkX, chunkZ and the local x and z, which are
     * expected to lie in 0 to 15; blockPos and pos describe the same position.
     */
    private void carveBlock(IChunk chunk, Function<BlockPos, Biome> biomePos, int chunkX, int chunkZ, int x, int z, Random random, int y) {
        int posX = chunkX * 16 + x;
        int posZ = chunkZ * 16 + z;
        BlockPos blockPos = new BlockPos(posX, y, posZ);
        BlockPos.Mutable pos = new BlockPos.Mutable(posX, y, posZ);
        BlockState baseState = this.field_222715_g.getBlockState();
        // If the block above has the water material, the base state switches to
        // Blocks.field_201941_jj and only heights 11 to 25 continue; all other heights return
        // unchanged.
        if (chunk.func_180495_p(blockPos.func_177984_a()).func_185904_a() == Material.field_151586_h) {
            baseState = Blocks.field_201941_jj.func_176223_P();
            if (y > 25) return;
            if (y < 11) return;
        }
        // Each of the three checks on the block above rewrites the target and the two blocks over
        // it (offsets 0 to 2) with a replacement state; the first two checks never end the method.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_150351_n.func_176223_P())
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_196656_g.func_176223_P(), false);
            }
        if (chunk.func_180495_p(pos.func_177984_a()).func_203425_a(Blocks.field_150354_m))
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_150322_A.func_176223_P(), false);
            }
        // Only this check has the else, so the carving branch runs whenever the block above is not
        // the default state of Blocks.field_196611_F, regardless of the two replacements before
        // it.
        if (chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_196611_F.func_176223_P())
            for (int i = 0; i < 3; i++) {
                chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_180395_cM.func_176223_P(), false);
            }
        else {
            // No block is carved where the biome category is OCEAN.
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
                // Heights 5 to 10 use Blocks.field_150353_l in place of the base state, and
                // heights 0 to 4 return before anything is set.
                if (y < 11) baseState = Blocks.field_150353_l.func_176223_P();
                if (y < 5) return;
                chunk.func_177436_a(blockPos, baseState, false);
                // Once the block is set, pos and Fluids.field_204546_a are handed to the chunk's
                // func_212247_j() object with a final argument of 0.
                chunk.func_212247_j().func_205360_a(pos, Fluids.field_204546_a, 0);
            } else
                return;
        }
    }

    /**
     * Writes every entry of buffer for the column at noise coordinates (x, z), entry j being noise
     * height j. The offset is read once at (x * 200, 10, z * 200) and shared by all heights; for z
     * = 2 the sample z is 400.
     */
    private void sampCol(double[] buffer, final int x, final int z, OctavesNoiseGenerator caveNoise, OctavesNoiseGenerator offsetNoise) {
        double offset = offsetNoise.func_205563_a(x * 200.0, 10.0, z * 200.0);
        for (int j = 0; j < buffer.length; j++)
            buffer[j] = this.sampNoise(caveNoise, x, j, z) + this.cutOff(offset, j);
    }

    /**
     * Adds seven octaves from caveNoise at indices 0 to 6. amplitude halves each round (1 down to
     * 0.015625), shrinking the coordinates, and each result is divided by it, so the seventh
     * octave counts 64 times the first. The amplifiers read the Perlin field at z, z + 69 and z +
     * 189, giving three different shifts, each doubled by the division by 0.5. y is stretched by
     * 1.1 * 14.24, e.g. y = 2 gives 31.328 in the first octave.
     */
    private double sampNoise(OctavesNoiseGenerator caveNoise, int x, int y, int z) {
        double noise = 0;
        double amplitude = 1;
        for (int j = 0; j < 7; j++) {
            ImprovedNoiseGenerator sampler = caveNoise.func_215463_a(j);
            double xAmplifier = this.noise.GetNoise(x, z);
            double yAmplifier = this.noise.GetNoise(x, z + 69F);
            double zAmplifier = this.noise.GetNoise(x, z + 189F);
            noise += sampler.func_215456_a(x * 1.2 * amplitude + xAmplifier / 0.5, y * 1.1 * (amplitude * 14.24) + yAmplifier / 0.5, z * 1.2 * amplitude + zAmplifier / 0.5, 0f, 0f) / amplitude;
            amplitude *= 0.5;
        }
        return noise * 1.2;
    }

    /**
     * scale / y * 0.5 groups left to right, so the result is 0.75 * scale / y + scale + 2 with
     * scale = 35 + offset; with offset 0, y = 5 gives 5.25 + 35 + 2 = 42.25 and y = 7 gives 40.75,
     * so it nears scale + 2 as y grows.
     */
    private double cutOff(double offset, int y) {
        double scale = 35D + offset;
        double cutOff = 1.5D * (scale / y * 0.5D) + scale;
        return cutOff + 2D;
    }

    /**
     * Gives false whatever coordinates and height are passed.
     */
    @Override
    protected boolean func_222708_a(double scaledRelativeX, double scaledRelativeY, double scaledRelativeZ, int y) {
        return false;
    }

    /**
     * Gives true for every chunk, without using rand or the probability in config.
     */
    @Override
    public boolean func_212868_a_(Random rand, int chunkX, int chunkZ, ProbabilityConfig config) {
        return true;
    }

}
