// Stand-in for Minecraft's GenerationStage, not the real class: the carving stage the mod uses.
package net.minecraft.world.gen;

public class GenerationStage {
    public enum Carving {
        AIR
    }
}
