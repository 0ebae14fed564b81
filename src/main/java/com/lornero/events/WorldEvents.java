/*
 * On each biome load, adds up to two air-stage carvers to the biome's generation settings, chosen
 * by the three config flags; nether and end biomes get none.
 */
package com.lornero.events;

import com.lornero.config.ConfigHolder;
import com.lornero.init.OCarvers;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WorldEvents {

	@SubscribeEvent
	public void onBiomeLoad(final BiomeLoadingEvent event) {
		BiomeGenerationSettingsBuilder gen = event.getGeneration();
		Biome.Category category = event.getCategory();
		// Returning early leaves NETHER and THEEND biomes with whatever carvers they already had.
		if (category == Biome.Category.NETHER || category == Biome.Category.THEEND) {
			return;
		}
		// generateOldCaves picks between the two cavern carvers: with both flags true
		// CAVERN_CONFIGURED is added, with cavern true and old caves false CAVERN_EXPERIMENTAL is
		// added.
		if (ConfigHolder.generateCavern.get()) {
			if (ConfigHolder.generateOldCaves.get()) {
				gen.func_242512_a(GenerationStage.Carving.AIR, OCarvers.CAVERN_CONFIGURED);
			} else {
				gen.func_242512_a(GenerationStage.Carving.AIR, OCarvers.CAVERN_EXPERIMENTAL);
			}
		}
		// Tunnels add PERLIN_CONFIGURED with old caves on, and PERLIN_EXPERIMENTAL alone with them
		// off.
		if (ConfigHolder.generateTunnels.get()) {
			if (ConfigHolder.generateOldCaves.get()) {
				gen.func_242512_a(GenerationStage.Carving.AIR, OCarvers.PERLIN_CONFIGURED);
			} else {
				gen.func_242512_a(GenerationStage.Carving.AIR, OCarvers.PERLIN_EXPERIMENTAL);
			}
		}
	}

}
