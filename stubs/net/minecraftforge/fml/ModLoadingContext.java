// Stand-in for Forge's ModLoadingContext, not the real class: keeps the configs a mod registers and
// loads them as the loader does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, spec);
    }

    /**
     * Reads each registered spec from config/&lt;modId&gt;-&lt;type&gt;.toml in the working directory.
     */
    public void loadConfigs(String modId) throws IOException {
        for (Map.Entry<ModConfig.Type, ForgeConfigSpec> config : configs.entrySet()) {
            String type = config.getKey().name().toLowerCase(Locale.ROOT);
            config.getValue().load(Paths.get("config", modId + "-" + type + ".toml"));
        }
    }
}
