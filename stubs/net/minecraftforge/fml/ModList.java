// Stand-in for Forge's ModList, not the real class: the mods whose META-INF/mods.toml the thread's
// context class loader finds.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]*)\"");
    private final Set<String> modIds = new HashSet<>();

    public static ModList get() {
        // Each call scans the class path anew, unlike Forge's one list of the mods it actually
        // loaded.
        ModList list = new ModList();
        try {
            Enumeration<URL> files = Thread.currentThread().getContextClassLoader().getResources("META-INF/mods.toml");
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    reader.lines().map(MOD_ID::matcher).filter(Matcher::find).forEach(match -> list.modIds.add(match.group(1)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
