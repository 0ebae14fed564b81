// Stand-in for Forge's BiomeLoadingEvent, not the real class: posted by the game for each biome it
// loads.
package net.minecraftforge.event.world;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.eventbus.api.Event;

public class BiomeLoadingEvent extends Event {
    private final Biome.Category category;
    private final BiomeGenerationSettingsBuilder generation = new BiomeGenerationSettingsBuilder();

    public BiomeLoadingEvent(Biome.Category category) {
        this.category = category;
    }

    public BiomeGenerationSettingsBuilder getGeneration() {
        return generation;
    }

    public Biome.Category getCategory() {
        return category;
    }
}
