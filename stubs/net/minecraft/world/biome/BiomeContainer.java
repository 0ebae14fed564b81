// Stand-in for Minecraft's BiomeContainer, not the real class: one biome for the whole chunk.
package net.minecraft.world.biome;

public class BiomeContainer {
    private final Biome biome;

    public BiomeContainer(Biome biome) {
        this.biome = biome;
    }

    public Biome func_225526_b_(int x, int y, int z) {
        return biome;
    }
}
