// Stand-in for Minecraft's MathHelper, not the real class: the two interpolations the mod uses.
package net.minecraft.util.math;

public class MathHelper {
    public static double func_219803_d(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double func_151238_b(double lower, double upper, double slide) {
        if (slide < 0.0) return lower;
        if (slide > 1.0) return upper;
        return func_219803_d(slide, lower, upper);
    }
}
