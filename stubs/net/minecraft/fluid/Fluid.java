// Stand-in for Minecraft's Fluid, not the real class.
package net.minecraft.fluid;

public class Fluid {
}
