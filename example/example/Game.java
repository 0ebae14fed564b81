// The example: it plays the game's part for the mod, on the stand-in of stubs/. Optional arguments:
// the chunk's x and z (default 0 0).
package example;

import com.lornero.Cavern;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.carver.ConfiguredCarver;
import net.minecraft.world.gen.carver.WorldCarver;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.IForgeRegistry;

public class Game {
    /**
     * One legend character per public field of Blocks, matched by position: the block at getFields
     * index i draws as SYMBOLS.charAt(i). Blocks must therefore have no more public fields than
     * the 13 characters here, or charAt throws while the legend is built.
     */
    private static final String SYMBOLS = ".#~L*gGsSfFdD";

    public static void main(String[] args) throws Exception {
        // Both coordinates are read only when at least two arguments are given. A single argument
        // is ignored and the chunk stays at 0 0, while the arguments 3 -2 give chunk x 3, z -2.
        int chunkX = args.length > 1 ? Integer.parseInt(args[0]) : 0;
        int chunkZ = args.length > 1 ? Integer.parseInt(args[1]) : 0;

        String modId = Cavern.class.getAnnotation(Mod.class).value();
        if (!ModList.get().isLoaded(modId)) throw new IllegalStateException("no mods.toml names " + modId);
        // The mod is built reflectively through its public no-argument constructor, which
        // registers its config and event listeners; loadConfigs then runs for the same id, after
        // that registration.
        Cavern.class.getConstructor().newInstance();
        ModLoadingContext.get().loadConfigs(modId);

        IForgeRegistry<WorldCarver<?>> registry = new IForgeRegistry<>();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegistryEvent.Register<>(WorldCarver.class, registry));
        System.out.println("Registered carvers: " + registry.entries.keySet());

        // Each category's event is kept, in enum order, so the chunks below are carved with the
        // very carvers the Forge bus listeners added for that category.
        Map<Biome.Category, BiomeLoadingEvent> biomes = new LinkedHashMap<>();
        for (Biome.Category category : Biome.Category.values()) {
            BiomeLoadingEvent event = new BiomeLoadingEvent(category);
            MinecraftForge.EVENT_BUS.post(event);
            biomes.put(category, event);
            System.out.print(category + " carvers:");
            for (ConfiguredCarver<?> carver : event.getGeneration().getCarvers(GenerationStage.Carving.AIR)) {
                System.out.print(" " + carver.field_222732_a.getRegistryName());
            }
            System.out.println();
        }

        List<Block> blocks = new ArrayList<>();
        List<String> names = new ArrayList<>();
        StringBuilder legend = new StringBuilder("Slice legend:");
        // blocks and names are filled in step, so one index from kind serves both lists and the
        // legend.
        for (Field field : Blocks.class.getFields()) {
            legend.append(' ').append(SYMBOLS.charAt(blocks.size())).append('=').append(field.getName());
            blocks.add((Block) field.get(null));
            names.add(field.getName());
        }
        System.out.println(legend);
        for (Biome.Category category : new Biome.Category[] {Biome.Category.PLAINS, Biome.Category.OCEAN}) {
            Biome biome = new Biome(category);
            ChunkPrimer chunk = new ChunkPrimer(new ChunkPos(chunkX, chunkZ), biome);
            // An ocean chunk gets stone up to 45 and water from 46 to 63; a plains chunk gets
            // stone up to 63 and no water.
            int stoneTop = category == Biome.Category.OCEAN ? 45 : 63;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y <= 63; y++) {
                chunk.func_177436_a(new BlockPos(x, y, z), laid(y, stoneTop).func_176223_P(), false);
            }
            // Reseeded for each category, so plains and ocean draw the same sequence. Chunk (2, 5)
            // seeds 67, and (0, 0) and (1, -31) both seed 0.
            Random rand = new Random(chunkX * 31L + chunkZ);
            for (ConfiguredCarver<?> carver : biomes.get(category).getGeneration().getCarvers(GenerationStage.Carving.AIR)) {
                // The same Random feeds both the start check and the carve, so draws taken by one
                // shift what the next carver sees.
                if (carver.func_222730_a(rand, chunkX, chunkZ)) {
                    carver.func_227207_a_(chunk, pos -> biome, rand, 63, chunkX, chunkZ, chunkX, chunkZ, new BitSet());
                }
            }
            report(category, chunk, stoneTop, blocks, names);
        }
    }

    /**
     * Counts the blocks that differ from the terrain as it was laid, and draws the slice at z 8.
     */
    private static void report(Biome.Category category, ChunkPrimer chunk, int stoneTop, List<Block> blocks, List<String> names) {
        // Positions are tallied under the name of the block now there, sorted by the TreeMap. A
        // stone block at y 30 carved into another block adds one under that block's name.
        Map<String, Integer> placed = new TreeMap<>();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 256; y++) {
            int kind = kind(chunk.func_180495_p(new BlockPos(x, y, z)), blocks);
            if (blocks.get(kind) != laid(y, stoneTop)) placed.merge(names.get(kind), 1, Integer::sum);
        }
        System.out.println(category + " chunk: blocks placed " + placed + ", fluid ticks scheduled: " + chunk.fluidTicks.size());
        // Rows run from y 80 down to 0, with one character per x at z 8 and the height padded to
        // two columns.
        for (int y = 80; y >= 0; y--) {
            StringBuilder row = new StringBuilder(String.format("  %2d ", y));
            for (int x = 0; x < 16; x++) row.append(SYMBOLS.charAt(kind(chunk.func_180495_p(new BlockPos(x, y, 8)), blocks)));
            System.out.println(row);
        }
    }

    /**
     * The terrain as the game lays it: the solid block up to stoneTop, water up to 63, air above.
     */
    private static Block laid(int y, int stoneTop) {
        // With stoneTop 45, y 40 gives field_150348_b, y 50 gives field_150355_j and y 70 gives
        // field_150350_a. With stoneTop 63, no y gives field_150355_j.
        return y <= stoneTop ? Blocks.field_150348_b : y <= 63 ? Blocks.field_150355_j : Blocks.field_150350_a;
    }

    private static int kind(BlockState state, List<Block> blocks) {
        int kind = 0;
        while (!state.func_203425_a(blocks.get(kind))) kind++;
        return kind;
    }
}
