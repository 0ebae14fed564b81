// Stand-in for Forge's BiomeGenerationSettingsBuilder, not the real class: a biome's carvers by
// stage, in the order they were added.
package net.minecraftforge.common.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.carver.ConfiguredCarver;

public class BiomeGenerationSettingsBuilder {
    private final Map<GenerationStage.Carving, List<ConfiguredCarver<?>>> carvers = new EnumMap<>(GenerationStage.Carving.class);

    public void func_242512_a(GenerationStage.Carving stage, ConfiguredCarver<?> carver) {
        getCarvers(stage).add(carver);
    }

    public List<ConfiguredCarver<?>> getCarvers(GenerationStage.Carving stage) {
        return carvers.computeIfAbsent(stage, key -> new ArrayList<>());
    }
}
