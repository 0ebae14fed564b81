// Stand-in for Forge's ForgeRegistryEntry, not the real class: an entry's registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @SuppressWarnings("unchecked")
    public final V setRegistryName(String modid, String name) {
        registryName = new ResourceLocation(modid, name);
        return (V) this;
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
