// Stand-in for Minecraft's SharedSeedRandom, not the real class: a Random reseeded from coordinates.
package net.minecraft.util;

import java.util.Random;

public class SharedSeedRandom extends Random {
    public SharedSeedRandom() {
    }

    public SharedSeedRandom(long seed) {
        super(seed);
    }

    public long func_202422_a(int x, int z) {
        long seed = x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL;
        setSeed(seed);
        return seed;
    }
}
