// Stand-in for Forge's ModConfig, not the real class: the kinds of config a mod registers.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
