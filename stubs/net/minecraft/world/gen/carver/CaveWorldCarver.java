// Stand-in for Minecraft's CaveWorldCarver, not the real class: the mod's AbstractCarver overrides
// all that it would do.
package net.minecraft.world.gen.carver;

import com.mojang.serialization.Codec;

import net.minecraft.world.gen.feature.ProbabilityConfig;

public abstract class CaveWorldCarver extends WorldCarver<ProbabilityConfig> {
    public CaveWorldCarver(Codec<ProbabilityConfig> codec, int maxHeight) {
        super(codec, maxHeight);
    }
}
