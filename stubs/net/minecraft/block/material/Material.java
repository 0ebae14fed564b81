// Stand-in for Minecraft's Material, not the real class: water's material and the one the rest share.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151586_h = new Material();
}
