// Stand-in for Minecraft's Biome, not the real class: a biome is its category here.
package net.minecraft.world.biome;

public class Biome {
    private final Category category;

    public Biome(Category category) {
        this.category = category;
    }

    public Category func_201856_r() {
        return category;
    }

    public enum Category {
        PLAINS,
        OCEAN,
        NETHER,
        THEEND
    }
}
