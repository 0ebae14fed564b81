/*
 * Declares three boolean settings on one ForgeConfigSpec builder and exposes the built spec as
 * common; callers read each value with get(), as the biome event handler does.
 */
package com.lornero.config;

import com.lornero.Cavern;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Cavern.MOD_ID)
public class ConfigHolder {
	private static final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

	public static final ForgeConfigSpec common;
	public static final ForgeConfigSpec.BooleanValue generateCavern;
	public static final ForgeConfigSpec.BooleanValue generateTunnels;

	public static final ForgeConfigSpec.BooleanValue generateOldCaves;

	static {
		generateCavern = builder.define("Generates caverns in the underground",true);
		generateTunnels = builder.define("Generates cave tunnels in the underground",true);
		// Defaults are true, true and false, so caverns and tunnels use the experimental carvers
		// unless old caves are switched on.
		generateOldCaves = builder.define("Generate Previous Caves", false);
		common = builder.build();
	}

}
