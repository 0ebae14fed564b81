// Stand-in for Minecraft's ProbabilityConfig, not the real class: holds a carver's probability.
package net.minecraft.world.gen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.gen.carver.ICarverConfig;

public class ProbabilityConfig implements ICarverConfig {
    public static final Codec<ProbabilityConfig> field_236576_b_ = new Codec<ProbabilityConfig>() {
    };
    public final float field_203622_a;

    public ProbabilityConfig(float probability) {
        this.field_203622_a = probability;
    }
}
