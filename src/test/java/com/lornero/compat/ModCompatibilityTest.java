/*
 * Checks that ModCompatibility.isTWInstalled is false, then true once the thread's context class
 * loader can see a META-INF/mods.toml naming twilightforest. The test therefore requires the
 * answer to be read again on each call, through the context loader.
 */
package com.lornero.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModCompatibilityTest {
    @Test
    void seesTwilightForestOnlyOnceItsModIsPresent(@TempDir Path mod) throws IOException {
        assertFalse(ModCompatibility.isTWInstalled());
        Files.createDirectories(mod.resolve("META-INF"));
        Files.write(mod.resolve("META-INF/mods.toml"), Collections.singletonList("modId = \"twilightforest\""));
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        try (URLClassLoader withMod = new URLClassLoader(new URL[] {mod.toUri().toURL()}, original)) {
            thread.setContextClassLoader(withMod);
            assertTrue(ModCompatibility.isTWInstalled());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests on the
            // temporary loader.
            thread.setContextClassLoader(original);
        }
    }
}
