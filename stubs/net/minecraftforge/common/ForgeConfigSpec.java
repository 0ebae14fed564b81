// Stand-in for Forge's ForgeConfigSpec, not the real class: boolean settings read from a file of
// "key" = true or false lines.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, BooleanValue> values;

    private ForgeConfigSpec(Map<String, BooleanValue> values) {
        this.values = values;
    }

    /**
     * A missing file is written with the defaults; a key missing from the file keeps its default.
     */
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            List<String> lines = new ArrayList<>();
            values.forEach((key, value) -> lines.add("\"" + key + "\" = " + value.defaultValue));
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, lines);
            return;
        }
        for (String line : Files.readAllLines(file)) {
            int equals = line.lastIndexOf('=');
            if (equals < 0) continue;
            // TOML table headers are not read, so a key under a [section] never matches a dotted
            // path as it would in Forge.
            BooleanValue value = values.get(line.substring(0, equals).trim().replace("\"", ""));
            // Any text but true, in any case, reads as false here, while Forge checks each value
            // and restores the default for one that is not valid.
            if (value != null) value.set(Boolean.parseBoolean(line.substring(equals + 1).trim()));
        }
    }

    public static class Builder {
        private final Map<String, BooleanValue> values = new LinkedHashMap<>();

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.put(path, value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class BooleanValue {
        private final boolean defaultValue;
        private boolean value;

        BooleanValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public Boolean get() {
            return value;
        }

        public void set(Boolean value) {
            this.value = value;
        }
    }
}
