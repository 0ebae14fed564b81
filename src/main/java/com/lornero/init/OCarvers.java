/*
 * Creates one instance of each of five carver classes as static constants and pairs each with a
 * ProbabilityConfig of 1.0 to give five ConfiguredCarver constants, some of which the biome event
 * handler adds to biomes. All are static finals, so they are built once when the class
 * initializes.
 */
package com.lornero.init;

import com.lornero.world.carver.CavernCarver;
import com.lornero.world.carver.ExperimentalCavernCarver;
import com.lornero.world.carver.ExperimentalTunnelCarver;
import com.lornero.world.carver.MeshCarver;
import com.lornero.world.carver.TunnelCarver;

import net.minecraft.world.gen.carver.ConfiguredCarver;
import net.minecraft.world.gen.feature.ProbabilityConfig;

public class OCarvers {
    /**
     * Every carver takes the ProbabilityConfig codec, a maxHeight and aquifers off; this one
     * passes 50 where the others pass 256.
     */
    public static final TunnelCarver TUNNEL_CAVE = new TunnelCarver(ProbabilityConfig.field_236576_b_, 50, false);

    public static final CavernCarver CAVERN_CAVE = new CavernCarver(ProbabilityConfig.field_236576_b_, 256, false);

    public static final ExperimentalTunnelCarver EXPERIMENTAL_TUNNEL_CAVE = new ExperimentalTunnelCarver(ProbabilityConfig.field_236576_b_, 256, false);

    public static final ExperimentalCavernCarver EXPERIMENTAL_CAVERN_CAVE = new ExperimentalCavernCarver(ProbabilityConfig.field_236576_b_, 256, false);

    public static final MeshCarver MESH_CAVE = new MeshCarver(ProbabilityConfig.field_236576_b_, 256, false);

    /**
     * Static initializers run in textual order, so these configured constants must stay below the
     * carver fields they use.
     */
    public static final ConfiguredCarver<ProbabilityConfig> PERLIN_CONFIGURED = TUNNEL_CAVE.func_242761_a(new ProbabilityConfig(1.0F));
    public static final ConfiguredCarver<ProbabilityConfig> CAVERN_CONFIGURED = CAVERN_CAVE.func_242761_a(new ProbabilityConfig(1.0F));

    public static final ConfiguredCarver<ProbabilityConfig> PERLIN_EXPERIMENTAL = EXPERIMENTAL_TUNNEL_CAVE.func_242761_a(new ProbabilityConfig(1.0F));
    public static final ConfiguredCarver<ProbabilityConfig> CAVERN_EXPERIMENTAL = EXPERIMENTAL_CAVERN_CAVE.func_242761_a(new ProbabilityConfig(1.0F));

    public static final ConfiguredCarver<ProbabilityConfig> MESH_CONFIGURED = MESH_CAVE.func_242761_a(new ProbabilityConfig(1.0F));

}
