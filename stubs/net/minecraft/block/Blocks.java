// Stand-in for Minecraft's Blocks, not the real class: the blocks the mod and the example use.
package net.minecraft.block;

import net.minecraft.block.material.Material;

/**
 * This stub declares thirteen public blocks, one per character of the example's SYMBOLS legend,
 * while the game's Blocks holds far more. OTHER is private, so getFields skips it. Every block but
 * one shares OTHER, whereas the game gives blocks materials of their own.
 */
public class Blocks {
    private static final Material OTHER = new Material();

    public static final Block field_150350_a = new Block(OTHER);
    public static final Block field_150348_b = new Block(OTHER);
    public static final Block field_150355_j = new Block(Material.field_151586_h);
    public static final Block field_150353_l = new Block(OTHER);
    public static final Block field_201941_jj = new Block(OTHER);
    public static final Block field_150351_n = new Block(OTHER);
    public static final Block field_196656_g = new Block(OTHER);
    public static final Block field_150354_m = new Block(OTHER);
    public static final Block field_150322_A = new Block(OTHER);
    public static final Block field_196611_F = new Block(OTHER);
    public static final Block field_180395_cM = new Block(OTHER);
    public static final Block field_196658_i = new Block(OTHER);
    public static final Block field_150346_d = new Block(OTHER);
}
