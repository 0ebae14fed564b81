// Stand-in for Minecraft's Fluids, not the real class: three distinct fluids.
package net.minecraft.fluid;

public class Fluids {
    public static final Fluid field_204546_a = new Fluid();
    public static final Fluid field_207212_b = new Fluid();
    public static final Fluid field_204547_b = new Fluid();
}
