/*
 * Carves tunnels through one chunk with the same column grid, slab swapping and cell interpolation
 * as the cavern carver, but with different noise. Column values come from sampCol, which adds a
 * cave sample from sampNoise to a cutOff built from one offsetNoise reading per column. sampNoise
 * displaces its coordinates with a Perlin field from FastNoiseUtils. Only blocks whose
 * interpolated value is negative and whose height is at most field_222720_l reach carveBlock. All
 * noise objects are built once in the constructor from worldSeed's value at that time and are
 * shared by every chunk.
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

public class ExperimentalTunnelCarver extends AbstractCarver<ProbabilityConfig>
{
	private long seed;
	private long worldSeed;
	
	private OpenSimplexNoise simplexNoise;
	private OctavesNoiseGenerator caveNoise;
	private OctavesNoiseGenerator offsetNoise;
	private OctavesNoiseGenerator scaleNoise;
	private FastNoiseUtils noise;
	
	public ExperimentalTunnelCarver(Codec<ProbabilityConfig> codec, int maxHeight, boolean aquifers) 
	{
		super(codec, maxHeight, aquifers);
		this.field_222718_j = ImmutableSet.of(Blocks.field_150355_j);
		this.field_222719_k = ImmutableSet.of(Fluids.field_204546_a, Fluids.field_207212_b);
		this.seed = this.worldSeed;
		this.simplexNoise = new OpenSimplexNoise(this.worldSeed);
		
		SharedSeedRandom sharedseedrandom = new SharedSeedRandom(this.worldSeed);
		
		// The seed is narrowed to int for FastNoiseUtils, which is set to Perlin at frequency 0.04
		// and supplies the coordinate displacement in sampNoise.
		this.noise = new FastNoiseUtils((int)this.worldSeed);
		this.noise.SetNoiseType(FastNoiseUtils.NoiseType.Perlin);
		this.noise.SetFrequency(0.04F);
		
		// All three generators draw from one random in this order, so reordering them changes
		// every tunnel.
		this.caveNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
		this.offsetNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-15, 0));
		this.scaleNoise = new OctavesNoiseGenerator(sharedseedrandom, IntStream.rangeClosed(-7, 0));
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
	public boolean func_225555_a_(IChunk chunk, Function<BlockPos, Biome> biomePos, Random rand, int seaLevel, int chunkXOffset, int chunkZOffset, int chunkX,
			int chunkZ, BitSet carvingMask, ProbabilityConfig config) 
	{
		// Carving happens only when the origin chunk is the chunk being carved; otherwise the
		// method returns false without writing anything.
		if(chunkX == chunkXOffset && chunkZ == chunkZOffset)
		{
			ChunkPos chunkPos = chunk.func_76632_l();
			int chunkStartX = chunkPos.func_180334_c();
			int chunkStartZ = chunkPos.func_180333_d();
			
			// Slab 0 holds the five columns at the current noise x and slab 1 those at the next;
			// columns are 11 long and indices 0 to 9 are read.
			double[][][] noiseTerrain = new double[2][5][8];
			for(int noiseZ = 0; noiseZ < 5; noiseZ++)
			{
				noiseTerrain[0][noiseZ] = new double[11];
				this.sampCol(noiseTerrain[0][noiseZ], chunkX * 4, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise);
				
				noiseTerrain[1][noiseZ] = new double[11];
			}
			
			// Four steps each sample one new line at noiseX + 1, covering noise x chunkX*4 through
			// chunkX*4+4 once each.
			for(int noiseX = 0; noiseX < 4; noiseX++)
			{
				for(int noiseZ = 0; noiseZ < 5; noiseZ++)
					this.sampCol(noiseTerrain[1][noiseZ], chunkX * 4 + noiseX + 1, chunkZ * 4 + noiseZ, this.caveNoise, this.offsetNoise);
				
				for(int noiseZ = 0; noiseZ < 4; noiseZ++)
				{
					for(int noiseY = 8; noiseY >= 0; noiseY--)
					{
						double x0z0y0 = noiseTerrain[0][noiseZ][noiseY];
						double x0z1y0 = noiseTerrain[0][noiseZ + 1][noiseY];
						double x1z0y0 = noiseTerrain[1][noiseZ][noiseY];
						double x1z1y0 = noiseTerrain[1][noiseZ + 1][noiseY];
						double x0z0y1 = noiseTerrain[0][noiseZ][noiseY + 1];
						double x0z1y1 = noiseTerrain[0][noiseZ + 1][noiseY + 1];
						double x1z0y1 = noiseTerrain[1][noiseZ][noiseY + 1];
						double x1z1y1 = noiseTerrain[1][noiseZ + 1][noiseY + 1];
						
						for(int primeY = 8; primeY >= 0; primeY--)
						{
							// Nine blocks per noise row: noiseY 8 and primeY 8 give the top block,
							// realY 80, with deltaY 8/9.
							int realY = noiseY * 9 + primeY;
							double deltaY = primeY / 9.0D;
							
							// The corners are reduced by deltaY, then deltaX = primeX/4, then
							// deltaZ through func_219803_d, so each block uses only its own cell's
							// eight corners.
							double x0z0 = MathHelper.func_219803_d(deltaY, x0z0y0, x0z0y1);
							double x1z0 = MathHelper.func_219803_d(deltaY, x1z0y0, x1z0y1);
							double x0z1 = MathHelper.func_219803_d(deltaY, x0z1y0, x0z1y1);
							double x1z1 = MathHelper.func_219803_d(deltaY, x1z1y0, x1z1y1);
							
							for(int primeX = 0; primeX < 4; primeX++)
							{
								int realX = chunkStartX + noiseX * 4 + primeX;
								int localX = realX & 15;
								double deltaX = primeX / 4.0D;
								
								double z0 = MathHelper.func_219803_d(deltaX, x0z0, x1z0);
								double z1 = MathHelper.func_219803_d(deltaX, x0z1, x1z1);
								
								for(int primeZ = 0; primeZ < 4; primeZ++)
								{
									int realZ = chunkStartZ + noiseZ * 4 + primeZ;
									int localZ = realZ & 15;
									double deltaZ = primeZ / 4.0D;
									double noise = MathHelper.func_219803_d(deltaZ, z0, z1);
									
									// A block needs both a negative value and a height at or below
									// field_222720_l, so nothing above that height is carved.
									if(realY <= this.field_222720_l && noise < 0.0D)
									{
										this.carveBlock(chunk, biomePos, chunkX, chunkZ, localX, localZ, rand, realY);
									}
								}
							}
						}
					}
				}
				
				// The freshly sampled line becomes the left side of the next cell, and the old
				// arrays are reused as targets for the next pass.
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
		
		if(!this.func_222707_a(chunk.func_180495_p(blockPos), chunk.func_180495_p(blockPos.func_177984_a()))) {return;}
		// Above y 50 the block is kept only if a position from pos through offset 8 equals
		// field_150350_a's default state; unlike the cavern carver, material is not checked here.
		if(y > 50)
			for(int i = 0; i < 9; i++)
			{
				if(chunk.func_180495_p(pos.func_177981_b(i)) == Blocks.field_150350_a.func_176223_P()) 
				{
					return;
				}
			}
		
		// With material field_151586_h above, field_201941_jj's state applies only for y 11..25,
		// and the field_222720_l check below further limits it to y at or above that value.
		if(chunk.func_180495_p(blockPos.func_177984_a()).func_185904_a() == Material.field_151586_h)
		{
			state = Blocks.field_201941_jj.func_176223_P();
			if(y > 25) return;
			if(y < 11) return;
		}
		// These rewrites cover the block and the two above it (offsets 0..2) and stay even if
		// carving is refused later.
		if(chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_150351_n.func_176223_P()) 
		{
			for(int i = 0; i < 3; i++) { chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_196656_g.func_176223_P(), false); }
		}
		
		if(chunk.func_180495_p(pos.func_177984_a()).func_203425_a(Blocks.field_150354_m)) 
		{
			for(int i = 0; i < 3; i++) { chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_150322_A.func_176223_P(), false); }
		}
		
		// When the block above is field_196611_F's default state, only the rewrite happens and
		// this block is not carved.
		if(chunk.func_180495_p(pos.func_177984_a()) == Blocks.field_196611_F.func_176223_P()) 
		{
			for(int i = 0; i < 3; i++) { chunk.func_177436_a(pos.func_177981_b(i), Blocks.field_180395_cM.func_176223_P(), false); }
		} 
		else
		{
			int locX = x & 15;
			int locZ = z & 15;
			
			// Any field_151586_h material in the block, above it below field_222720_l, or in an
			// in-chunk horizontal neighbour stops carving.
			if(chunk.func_180495_p(blockPos).func_185904_a() == Material.field_151586_h) return;
			if(y < this.field_222720_l && chunk.func_180495_p(pos.func_177984_a()).func_185904_a() == Material.field_151586_h) return;
			if(locX < 15 && chunk.func_180495_p(blockPos.func_177974_f()).func_185904_a() == Material.field_151586_h) return;
			if(locX > 0 && chunk.func_180495_p(blockPos.func_177976_e()).func_185904_a() == Material.field_151586_h) return;
			if(locZ > 0 && chunk.func_180495_p(blockPos.func_177978_c()).func_185904_a() == Material.field_151586_h) return;
			if(locZ < 15 && chunk.func_180495_p(blockPos.func_177968_d()).func_185904_a() == Material.field_151586_h) return;
			// field_150353_l's state can only be written in y 5..10, because y below 5 returns
			// before the write.
			if(y < 11) { state = Blocks.field_150353_l.func_176223_P();}
			if(y < 5) return;
			chunk.func_177436_a(blockPos, state, false);
			// Unlike the cavern carver, pos is passed to func_205360_a for just one fluid.
			chunk.func_212247_j().func_205360_a(pos, Fluids.field_204546_a, 0);
		}
	}
	
	@Override
	protected boolean func_222707_a(BlockState state, BlockState aboveState) 
	{		
		return (state != Blocks.field_196658_i.func_176223_P()) && (state != Blocks.field_150346_d.func_176223_P()) || super.func_222707_a(state, aboveState);
	}
	
	/**
	 * offsetNoise is read once per column at (x*200, 10, z*200), so every row shares one offset
	 * and only cutOff's y term differs between rows.
	 */
	private void sampCol(double[] buffer, int x, int z, OctavesNoiseGenerator caveNoise,
			OctavesNoiseGenerator offsetNoise) 
	{
		double offset = offsetNoise.func_205563_a(x * 200.0D, 10.0D, z * 200.0D);
		for(int y = 0; y < buffer.length; y++)
		{
			buffer[y] = this.sampNoise(caveNoise, x, y, z) + this.cutOff(offset, y);
		}
	}
	
	/**
	 * Sums seven octaves from caveNoise. Each octave adds three FastNoiseUtils readings, taken at
	 * (x, z), (x, z+69) and (x, z+189) and doubled by dividing by 0.5, to x, y and z. x and z
	 * scale by 1.2*amplitude and y by 1.1*14.24*amplitude, about 15.66 at the first octave. Each
	 * octave's result is divided by its halving amplitude, so octave 6 counts 64 times, and the
	 * total is multiplied by 1.2.
	 */
	private double sampNoise(OctavesNoiseGenerator caveNoise, int x, int y, int z) 
	{
		double noise = 0;
		double amplitude = 1;
		for(int i = 0; i < 7; i++)
		{
			ImprovedNoiseGenerator sampler = caveNoise.func_215463_a(i);
			double xAmplifier = this.noise.GetNoise(x, z);
			double yAmplifier = this.noise.GetNoise(x, z + 69.0F);
			double zAmplifier = this.noise.GetNoise(x, z + 189.0F);
			noise += sampler.func_215456_a(x * 1.2D * amplitude + xAmplifier / 0.50D, y * 1.1D * (amplitude * 14.24D) + yAmplifier / 0.50D, z * 1.2D * amplitude + zAmplifier / 0.50D, 0, 0) / amplitude;
			amplitude *= 0.5;
		}
		noise *= 1.2D;
		return noise;
	}
	
	/**
	 * Returns scale + 0.75*scale/y + 2 with scale = 35 + offset. For offset 0 and y 5 that is 35 +
	 * 5.25 + 2 = 42.25, so that row's column value is negative only when the cave sample is below
	 * -42.25. For positive scale the result falls toward scale + 2 as y grows. At y 0 the division
	 * gives an infinity of scale's sign, or NaN when scale is 0.
	 */
	private double cutOff(double offset, int y) 
	{
		double scale = 35.0D + offset;
		double cutOff = 1.50D * (scale / y * 0.50D) + scale;
		cutOff += 2;
		return cutOff;
	}
	
	@Override
	protected boolean func_222708_a(double lastX, double lastY, double lastZ, int y) 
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
