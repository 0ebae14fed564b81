// Stand-in for Minecraft's ICarverConfig, not the real interface: a marker for carver settings.
package net.minecraft.world.gen.carver;

public interface ICarverConfig {
}
