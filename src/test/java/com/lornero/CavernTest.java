/*
 * Tests build the mod once, as the loader would. They then post the registry event on the mod bus
 * and a fresh BiomeLoadingEvent on the Forge bus, checking the registry's contents and the
 * AIR-stage carvers added under given settings. The settings live in ConfigHolder's static values,
 * which every test shares, so each test's changes are undone after it runs.
 */
package com.lornero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.lornero.config.ConfigHolder;
import com.lornero.init.OCarvers;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.carver.ConfiguredCarver;
import net.minecraft.world.gen.carver.WorldCarver;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The start job: the mod constructed as the loader does it, then the game's events.
 */
class CavernTest {
    /**
     * Runs once for the class; the listeners that construction registers serve every test.
     */
    @BeforeAll
    static void constructTheMod() throws ReflectiveOperationException {
        String modId = Cavern.class.getAnnotation(Mod.class).value();
        assertTrue(ModList.get().isLoaded(modId));
        Cavern.class.getConstructor().newInstance();
    }

    @AfterEach
    void restoreDefaultSettings() {
        // Restores caverns and tunnels on and old caves off, the same as the first row of
        // settings, so no test sees another test's choices.
        setSettings(true, true, false);
    }

    @Test
    void registersTheFiveCarversUnderTheirNames() {
        IForgeRegistry<WorldCarver<?>> registry = new IForgeRegistry<>();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegistryEvent.Register<>(WorldCarver.class, registry));
        Map<String, WorldCarver<?>> expected = new LinkedHashMap<>();
        expected.put("cavern:tunnel_cave", OCarvers.TUNNEL_CAVE);
        expected.put("cavern:cavern_cave", OCarvers.CAVERN_CAVE);
        expected.put("cavern:experimental_tunnel_cave", OCarvers.EXPERIMENTAL_TUNNEL_CAVE);
        expected.put("cavern:experimental_cavern_cave", OCarvers.EXPERIMENTAL_CAVERN_CAVE);
        expected.put("cavern:mesh_cave", OCarvers.MESH_CAVE);
        // Map equality compares entries and ignores order, so the test passes when the registry
        // maps these five names to these same objects.
        assertEquals(expected, registry.entries);
    }

    /**
     * Each row gives caverns, tunnels, old caves, and the carvers expected in that order. Turning
     * old caves on swaps each experimental carver for its configured one, and turning either of
     * the other switches off drops its own carver.
     */
    static Stream<Arguments> settings() {
        return Stream.of(
                arguments(true, true, false, Arrays.asList(OCarvers.CAVERN_EXPERIMENTAL, OCarvers.PERLIN_EXPERIMENTAL)),
                arguments(true, true, true, Arrays.asList(OCarvers.CAVERN_CONFIGURED, OCarvers.PERLIN_CONFIGURED)),
                arguments(false, true, false, Collections.singletonList(OCarvers.PERLIN_EXPERIMENTAL)),
                arguments(true, false, false, Collections.singletonList(OCarvers.CAVERN_EXPERIMENTAL)));
    }

    @ParameterizedTest
    @MethodSource("settings")
    void landBiomeGetsTheCarversTheSettingsChoose(boolean caverns, boolean tunnels, boolean oldCaves, List<ConfiguredCarver<?>> expected) {
        setSettings(caverns, tunnels, oldCaves);
        assertEquals(expected, carversOf(Biome.Category.PLAINS));
    }

    /**
     * Runs under the restored defaults, so this covers only caverns and tunnels on with old caves
     * off.
     */
    @ParameterizedTest
    @EnumSource(value = Biome.Category.class, names = {"NETHER", "THEEND"})
    void netherAndEndBiomesGetNoCarvers(Biome.Category category) {
        assertEquals(Collections.emptyList(), carversOf(category));
    }

    private static List<ConfiguredCarver<?>> carversOf(Biome.Category category) {
        // A new event per call keeps carvers added by earlier posts out of the list.
        BiomeLoadingEvent event = new BiomeLoadingEvent(category);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getGeneration().getCarvers(GenerationStage.Carving.AIR);
    }

    private static void setSettings(boolean caverns, boolean tunnels, boolean oldCaves) {
        ConfigHolder.generateCavern.set(caverns);
        ConfigHolder.generateTunnels.set(tunnels);
        ConfigHolder.generateOldCaves.set(oldCaves);
    }
}
