/*
 * Carves open cavern space through one chunk from a coarse noise field. The chunk-carving method
 * samples noise columns on a 5 by 5 grid of points spaced one noise cell apart. It interpolates
 * each 4x9x4 block cell from its eight corners and hands every block whose value is below zero to
 * carveBlock. carveBlock then decides, from the surrounding blocks and the height, whether to
 * replace the block and with which state. Column values come from sampColumn, which adds a layered
 * cave sample from sampleNoise to a height-based cutOff term. The noise generators are built once
 * in the constructor and reused for every chunk.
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

public class ExperimentalCavernCarver extends AbstractCarver<ProbabilityConfig>
{
	private long seed;
	private long worldSeed;
	private double amplitude;
	
	private OctavesNoiseGenerator caveNoise;
	private OctavesNoiseGenerator offsetNoise;
	private OctavesNoiseGenerator scaleNoise;
	private SharedSeedRandom random;
	
	public ExperimentalCavernCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) 
	{
		super(codec, maxHeight, aquifers);
		
		this.field_222718_j = ImmutableSet.of(Blocks.field_150355_j);
		this.field_222719_k = ImmutableSet.of(Fluids.field_204546_a, Fluids.field_207212_b);
		
		this.random = new SharedSeedRandom(this.seed);
		
		// The three generators draw from the same random in this order, so each one's octaves
		// depend on the draws made before it; reordering these lines changes every cave.
		this.caveNoise = new OctavesNoiseGenerator(this.random, IntStream.rangeClosed(-15, 0));
		this.offsetNoise = new OctavesNoiseGenerator(this.random, IntStream.rangeClosed(-15, 0));
		this.scaleNoise = new OctavesNoiseGenerator(this.random, IntStream.rangeClosed(-12, 0));
	}
	
	@Override
	protected boolean func_227208_a_(IChunk chunk, Function<BlockPos, Biome> biomePos,
			long seed, int seaLevel, int chunkX, int chunkZ, double randOffsetXCoord,
			double startY, double randOffsetZCoord, double scaleXCoord, double scaleZCoord, BitSet carvingMask) 
	{
		this.worldSeed = seed;
		return super.func_227208_a_(chunk, biomePos, this.worldSeed, seaLevel, chunkX, chunkZ, randOffsetXCoord, startY, randOffsetZCoord, scaleXCoord, scaleZCoord, carvingMask);
	}
	
	@Override
	public boolean func_225555_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset,
			int chunkZOffset, int chunkX, int chunkZ, BitSet carvingMask, ProbabilityConfig config) 
	{
		// Carving happens only when the origin chunk is the chunk being carved; for any other
		// origin the method returns false and leaves the chunk untouched.
		if(chunkXOffset == chunkX && chunkZOffset == chunkZ)
		{
			int chunkStartX = chunk.func_76632_l().func_180334_c();
			int chunkStartZ = chunk.func_76632_l().func_180333_d();
			
			// Two slabs of five columns: index 0 is the line at the current noise x, index 1 the
			// next line. Each column is replaced below by an 11-long array, of which indices 0 to
			// 9 are read.
			double[][][] noiseTerrain = new double[2][5][8];
			for(int noiseZ = 0; noiseZ < 5; noiseZ++)
			{
				noiseTerrain[0][noiseZ] = new double[11];
				// Only the first line, at noise x = chunkX * 4, is sampled here; the second line's
				// arrays are just allocated and get filled inside the X loop.
				this.sampColumn(noiseTerrain[0][noiseZ], chunkX * 4, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise, this.scaleNoise);
				noiseTerrain[1][noiseZ] = new double[11];
			}
			
			// Each step samples the line at noiseX + 1, so four steps cover noise x chunkX*4
			// through chunkX*4+4 with each line sampled once.
			for(int noiseX = 0; noiseX < 4; noiseX++)
			{
				for(int noiseZ = 0; noiseZ < 5; noiseZ++)
					this.sampColumn(noiseTerrain[1][noiseZ], chunkX * 4 + noiseX + 1, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise, this.scaleNoise);
				
				for(int noiseZ = 0; noiseZ < 4; noiseZ++)
				{
					for(int noiseY = 8; noiseY >= 0; noiseY--)
					{
						double xyz000 = noiseTerrain[0][noiseZ][noiseY];
						double xyz001 = noiseTerrain[0][noiseZ + 1][noiseY];
						double xyz100 = noiseTerrain[1][noiseZ][noiseY];
						double xyz101 = noiseTerrain[1][noiseZ + 1][noiseY];
						double xyz010 = noiseTerrain[0][noiseZ][noiseY + 1];
						double xyz011 = noiseTerrain[0][noiseZ + 1][noiseY + 1];
						double xyz110 = noiseTerrain[1][noiseZ][noiseY + 1];
						double xyz111 = noiseTerrain[1][noiseZ + 1][noiseY + 1];
						
						for(int primeY = 8; primeY >= 0; primeY--)
						{
							// Each noise row spans nine blocks, so y runs 0 to 80; for example
							// noiseY 2 and primeY 4 give realY 22 and deltaY 4/9, about 0.444.
							int realY = noiseY * 9 + primeY;
							double deltaY = primeY / 9.0D;
							
							// The eight corners are reduced with func_219803_d to four values by
							// deltaY, then to two by deltaX = primeX/4, then to one by deltaZ, so
							// each block depends only on its own cell's corners.
							double x0yz0 = MathHelper.func_219803_d(deltaY, xyz000, xyz010);
							double x1yz0 = MathHelper.func_219803_d(deltaY, xyz100, xyz110);
							double x0yz1 = MathHelper.func_219803_d(deltaY, xyz001, xyz011);
							double x1yz1 = MathHelper.func_219803_d(deltaY, xyz101, xyz111);
							
							for(int primeX = 0; primeX < 4; primeX++)
							{
								int realX = chunkStartX + noiseX * 4 + primeX;
								// Masking with 15 keeps the in-chunk index in 0..15 even for
								// negative world coordinates; realX -5 gives 11.
								int localX = realX & 15;
								double deltaX = primeX * 0.25D;

								double yz0 = MathHelper.func_219803_d(deltaX, x0yz0, x1yz0);
								double yz1 = MathHelper.func_219803_d(deltaX, x0yz1, x1yz1);
								
								for(int primeZ = 0; primeZ < 4; primeZ++)
								{
									int realZ = chunkStartZ + noiseZ * 4 + primeZ;
									int localZ = realZ & 15;
									double deltaZ = 0.25D * primeZ;
									double noises = MathHelper.func_219803_d(deltaZ, yz0, yz1);
									
									if(noises < 0.0D)
									{
										this.carveBlock(chunk, biomePos, chunkX, chunkZ, localX, localZ, rand, realY);
									}
								}
							}
						}
					}
				}

				// Swapping makes the line just sampled the left side of the next cell, and the old
				// left arrays are overwritten by the next sampling pass, so no column is sampled
				// twice.
				double[][] swap = noiseTerrain[0];
				noiseTerrain[0] = noiseTerrain[1];
				noiseTerrain[1] = swap;
			}
			
			return true;
		}
		return false;
	}

	private void carveBlock(IChunk chunk, Function<BlockPos, Biome> biomePos, int chunkX, int chunkZ, int localX,
			int localZ, Random random, int y) 
	{
		int x = chunkX * 16 + localX;
		int z = chunkZ * 16 + localZ;
		
		BlockPos blockPos = new BlockPos(x, y, z);
		BlockPos.Mutable pos = new BlockPos.Mutable(x, y, z);
		BlockState state = this.field_222715_g.getBlockState();
		
		// Nothing is carved unless the overridden func_222707_a accepts this block and the one
		// above it.
		if(!this.func_222707_a(chunk.func_180495_p(blockPos), chunk.func_180495_p(blockPos.func_177984_a()))) {return;}
		
		// Above y 50 the block is kept if any position from pos up through offset 8 equals
		// field_150350_a's default state or has material field_151586_h.
		if(y > 50)
			for(int i = 0; i < 9; i++)
			{
				if(chunk.func_180495_p(pos.func_177981_b(i)) == Blocks.field_150350_a.func_176223_P()) 
				{
					return;
				}
				if(chunk.func_180495_p(pos.func_177981_b(i)).func_185904_a() == Material.field_151586_h) 
				{
					return;
				}
			}
		
		// With material field_151586_h above, the state becomes field_201941_jj's and only y
		// 11..25 continues. The later check against field_222720_l also applies, so this state is
		// written only when y is at least field_222720_l.
		if(chunk.func_180495_p(blockPos.func_177984_a()).func_185904_a() == Material.field_151586_h)
		{
			state = Blocks.field_201941_jj.func_176223_P();
			if(y > 25) {return;}
			if(y < 11) {return;}
		}
		// These checks rewrite the block and the three above it when the block above matches a
		// given state; the writes stay even if carving is refused afterwards.
		if(chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_150351_n.func_176223_P()) 
		{
			for(int i = 0; i < 4; i++) 
				chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_196656_g.func_176223_P(), false);
		}
		
		if(chunk.func_180495_p(pos.func_177984_a()).func_203425_a(Blocks.field_150354_m)) 
		{
			for(int i = 0; i < 4; i++) 
				chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_150322_A.func_176223_P(), false);
		}
		
		// When the block above is field_196611_F's default state, only that rewrite is done and
		// this block is not carved.
		if(chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_196611_F.func_176223_P()) 
		{
			for(int i = 0; i < 4; i++) 
				chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_180395_cM.func_176223_P(), false);
		} 
		else
		{
			int locX = x & 15;
			int locZ = z & 15;
			
			// Carving is refused next to material field_151586_h, whether in the block itself,
			// above it when below field_222720_l, or in a horizontal neighbour. Neighbour reads
			// are skipped at local 0 or 15 so they stay inside this chunk.
			if(chunk.func_180495_p(blockPos).func_185904_a() == Material.field_151586_h)
				return;
			if(y < field_222720_l && chunk.func_180495_p(pos.func_177984_a()).func_185904_a() == Material.field_151586_h)
				return;
			if(locX < 15 && chunk.func_180495_p(blockPos.func_177974_f()).func_185904_a() == Material.field_151586_h)
				return;
			if(locX > 0 && chunk.func_180495_p(blockPos.func_177976_e()).func_185904_a() == Material.field_151586_h)
				return;
			if(locZ > 0 && chunk.func_180495_p(blockPos.func_177978_c()).func_185904_a() == Material.field_151586_h)
				return;
			if(locZ < 15 && chunk.func_180495_p(blockPos.func_177968_d()).func_185904_a() == Material.field_151586_h)
				return;
			
			// field_150353_l's state is chosen below y 11, but nothing is written below 5, so it
			// only lands in y 5..10.
			if(y < 11)
				state = Blocks.field_150353_l.func_176223_P();
			
			if(y < 5)
				return;
			
			chunk.func_177436_a(blockPos, state, false);
			chunk.func_212247_j().func_205360_a(pos, Fluids.field_204547_b, 0);
			chunk.func_212247_j().func_205360_a(pos, Fluids.field_204546_a, 0);
		}
	}

	/**
	 * Fills one column, one value per buffer index, as sampleNoise plus cutOff. Each row reads
	 * offsetNoise at (x, y, z), then seeds a fresh SharedSeedRandom through func_202422_a(x, z).
	 * With a 1 in 10 draw, that row's offset rises by 0, 4 or 8.
	 */
	private void sampColumn(double[] buffer, int x, int z, OctavesNoiseGenerator caveNoise,
			OctavesNoiseGenerator offsetNoise, OctavesNoiseGenerator scaleNoise) 
	{
		for(int y = 0; y < buffer.length; y++)
		{
			double offset = offsetNoise.func_205563_a(x, y, z);
			SharedSeedRandom random = new SharedSeedRandom();
			random.func_202422_a(x,z);
			if(random.nextInt(10) == 0)
				offset += 4 * random.nextInt(3);
			buffer[y] = this.sampleNoise(caveNoise, scaleNoise, x, y, z) + this.cutOff(offset, y);
		}
	}
	
	/**
	 * Sums six octaves from caveNoise. Each octave's coordinates are multiplied by amplitude (1,
	 * 0.5, 0.25, ...) and its result is divided by it, so octave 5 samples at 1/32 scale and
	 * counts 32 times. y is stretched by 8.24 first, and the total is multiplied by 1.2.
	 */
	private double sampleNoise(OctavesNoiseGenerator caveNoise, OctavesNoiseGenerator scaleNoise, int x, int y, int z) 
	{
		double noise = 0;
		double amplitude = 1;
		for(int i = 0; i < 6; i++)
		{
			ImprovedNoiseGenerator sampler = caveNoise.func_215463_a(i);
			noise += sampler.func_215456_a(x * amplitude, y * 8.24D * amplitude, z * amplitude, 0, 0) / amplitude;
			amplitude *= 0.5;
		}
		noise *= 1.2D;
		return noise;
	}
	
	@Override
	protected boolean func_222707_a(BlockState state, BlockState aboveState) 
	{		
		// Blocks equal to the default state of field_196658_i or field_150346_d fall back to the
		// base check; every other block is accepted without consulting it.
		return (state != Blocks.field_196658_i.func_176223_P()) && (state != Blocks.field_150346_d.func_176223_P()) || super.func_222707_a(state, aboveState);
	}
	
	/**
	 * Computes y + 2*scale/y with scale = 10.65 + offset, adds func_151238_b(0.75, that value,
	 * offset), then adds 2.5. For offset 0 and y 3 the first part is 3 + 7.1 = 10.1. At y 0 the
	 * double division gives an infinity of scale's sign, or NaN when scale is 0.
	 */
	private double cutOff(double offset, int y) 
	{
		double scale = 10.65D + offset;
		double cutOff =  y + scale  / y * 2.0D;
		cutOff += MathHelper.func_151238_b(0.75D, cutOff, offset);
		cutOff += 2.5D;
		return cutOff;
	}
	
	@Override
	protected boolean func_222708_a(double p_222708_1_, double p_222708_3_, double p_222708_5_, int p_222708_7_) 
	{		
		// Returns false for any arguments.
		return false;
	}
	
	@Override
	public boolean func_212868_a_(Random rand, int chunkX, int chunkZ, ProbabilityConfig config) 
	{
		// Returns true for every random, chunk and config.
		return true;
	}
}
