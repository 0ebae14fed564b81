/*
 * Each test lays a fresh stone chunk and runs the Case's configured carver with Random(0) and
 * fixed arguments, relying on repeated runs carving alike, and changed then lists the positions
 * that differ. Tests that probe one spot first find it with caveTop on a separate run, then alter
 * that spot or its neighbours on a new chunk and carve again. Each Case's chunk is one its carver
 * starts in, which carvesItsOwnChunkOnly checks.
 */
package com.lornero.world.carver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.lornero.init.OCarvers;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Random;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.carver.ConfiguredCarver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The five carvers, each run through its OCarvers configured carver on a chunk of stone up to y 63,
 * as the example lays it.
 */
class CarverTest {
    /**
     * Block hands out one default-state object per block, so changed and the assertions can
     * compare states by identity.
     */
    private static final BlockState STONE = Blocks.field_150348_b.func_176223_P();
    private static final BlockState AIR = Blocks.field_150350_a.func_176223_P();

    /**
     * A configured carver, a chunk that it carves, and how many blocks its rewrites cover.
     */
    static class Case {
        final String name;
        final ConfiguredCarver<?> carver;
        final int chunkX;
        final int chunkZ;
        /**
         * How far up from the cave top the rewrite reaches. With 4, the blocks 1, 2 and 3 above
         * become the rewrite block and the one 4 above does not.
         */
        final int rewritten;

        Case(String name, ConfiguredCarver<?> carver, int chunkX, int chunkZ, int rewritten) {
            this.name = name;
            this.carver = carver;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.rewritten = rewritten;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Each experimental carver uses its counterpart's chunk and rewrite count.
     */
    private static final Case CAVERN = new Case("CavernCarver", OCarvers.CAVERN_CONFIGURED, -37, 32, 4);
    private static final Case TUNNEL = new Case("TunnelCarver", OCarvers.PERLIN_CONFIGURED, 10, -13, 3);
    private static final Case EXPERIMENTAL_CAVERN = new Case("ExperimentalCavernCarver", OCarvers.CAVERN_EXPERIMENTAL, -37, 32, 4);
    private static final Case EXPERIMENTAL_TUNNEL = new Case("ExperimentalTunnelCarver", OCarvers.PERLIN_EXPERIMENTAL, 10, -13, 3);
    private static final Case MESH = new Case("MeshCarver", OCarvers.MESH_CONFIGURED, -34, 22, 3);

    static Stream<Case> carvers() {
        return Stream.of(CAVERN, TUNNEL, EXPERIMENTAL_CAVERN, EXPERIMENTAL_TUNNEL, MESH);
    }

    static Stream<Case> carversSkippingOceans() {
        return Stream.of(CAVERN, TUNNEL, MESH);
    }

    static Stream<Case> experimentalCarvers() {
        return Stream.of(EXPERIMENTAL_CAVERN, EXPERIMENTAL_TUNNEL);
    }

    static Stream<Arguments> experimentalCarversInGrassOrDirt() {
        return experimentalCarvers().flatMap(c -> Stream.of(arguments(c, Blocks.field_196658_i), arguments(c, Blocks.field_150346_d)));
    }

    /**
     * Water is placed on the cave top itself or on one of five neighbours, leaving out the one
     * below: six rows per carver, thirty in all.
     */
    static Stream<Arguments> carversBesideWater() {
        return carvers().flatMap(c -> Stream.of(
                arguments(c, "in it", (UnaryOperator<BlockPos>) pos -> pos),
                arguments(c, "above", (UnaryOperator<BlockPos>) BlockPos::func_177984_a),
                arguments(c, "east", (UnaryOperator<BlockPos>) BlockPos::func_177974_f),
                arguments(c, "west", (UnaryOperator<BlockPos>) BlockPos::func_177976_e),
                arguments(c, "north", (UnaryOperator<BlockPos>) BlockPos::func_177978_c),
                arguments(c, "south", (UnaryOperator<BlockPos>) BlockPos::func_177968_d)));
    }

    /**
     * Each row gives the block set above the cave top, the block expected to replace it, and
     * whether the cave top itself still becomes air; in the last row the cave top becomes the
     * rewrite block instead.
     */
    static Stream<Arguments> carversUnderRewrittenBlocks() {
        return carvers().flatMap(c -> Stream.of(
                arguments(c, Blocks.field_150351_n, Blocks.field_196656_g, true),
                arguments(c, Blocks.field_150354_m, Blocks.field_150322_A, true),
                arguments(c, Blocks.field_196611_F, Blocks.field_180395_cM, false)));
    }

    @ParameterizedTest
    @MethodSource("carvers")
    void carvesItsOwnChunkOnly(Case c) {
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        // The start check passes for the Case's own chunk. Carving with the origin one chunk east
        // returns false and leaves the chunk untouched, so the next carve starts from plain stone.
        assertTrue(c.carver.func_222730_a(new Random(0), c.chunkX, c.chunkZ));
        assertFalse(carve(c, chunk, c.chunkX + 1, c.chunkZ));
        assertTrue(changed(chunk).isEmpty());
        assertTrue(carve(c, chunk, c.chunkX, c.chunkZ));
        assertFalse(changed(chunk).isEmpty());
        assertFalse(chunk.fluidTicks.isEmpty());
    }

    @ParameterizedTest
    @MethodSource("carvers")
    void placesLavaFromY5To10AndNothingBelow(Case c) {
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        carve(c, chunk, c.chunkX, c.chunkZ);
        List<BlockPos> low = new ArrayList<>();
        // Every change below y 11 must be lava at y 5 or higher, and there must be at least one
        // such change.
        for (BlockPos pos : changed(chunk)) if (pos.func_177956_o() < 11) low.add(pos);
        assertFalse(low.isEmpty());
        for (BlockPos pos : low) {
            assertTrue(pos.func_177956_o() >= 5);
            assertSame(Blocks.field_150353_l.func_176223_P(), chunk.func_180495_p(pos));
        }
    }

    @ParameterizedTest(name = "{0}, water {1}")
    @MethodSource("carversBesideWater")
    void leavesABlockWithWaterInOrBesideIt(Case c, String side, UnaryOperator<BlockPos> toWater) {
        // Found on a separate run; the same carve is expected to reach this spot again once the
        // water is placed.
        BlockPos cave = caveTop(c);
        BlockPos water = toWater.apply(cave);
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        chunk.func_177436_a(water, Blocks.field_150355_j.func_176223_P(), false);
        carve(c, chunk, c.chunkX, c.chunkZ);
        assertSame(Blocks.field_150355_j.func_176223_P(), chunk.func_180495_p(water));
        // The cave top keeps its stone unless the water was put on it.
        assertSame(water.equals(cave) ? Blocks.field_150355_j.func_176223_P() : STONE, chunk.func_180495_p(cave));
    }

    @ParameterizedTest(name = "{0}, {1} above")
    @MethodSource("carversUnderRewrittenBlocks")
    void rewritesTheBlockUnderAndThoseAboveIt(Case c, Block above, Block rewrite, boolean carves) {
        BlockPos cave = caveTop(c);
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        chunk.func_177436_a(cave.func_177984_a(), above.func_176223_P(), false);
        carve(c, chunk, c.chunkX, c.chunkZ);
        assertSame(carves ? AIR : rewrite.func_176223_P(), chunk.func_180495_p(cave));
        for (int i = 1; i < c.rewritten; i++) assertSame(rewrite.func_176223_P(), chunk.func_180495_p(cave.func_177981_b(i)));
        assertNotSame(rewrite.func_176223_P(), chunk.func_180495_p(cave.func_177981_b(c.rewritten)));
    }

    @ParameterizedTest
    @MethodSource("carversSkippingOceans")
    void leavesAnOceanChunkUncarved(Case c) {
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.OCEAN);
        // In an ocean chunk the carve still returns true, so a true result does not mean any
        // blocks changed.
        assertTrue(carve(c, chunk, c.chunkX, c.chunkZ));
        assertTrue(changed(chunk).isEmpty());
    }

    @Test
    void tunnelCarverCarvesNothingAboveItsHeightOf50() {
        ChunkPrimer chunk = stoneChunk(TUNNEL, Biome.Category.PLAINS);
        carve(TUNNEL, chunk, TUNNEL.chunkX, TUNNEL.chunkZ);
        for (BlockPos pos : changed(chunk)) assertTrue(pos.func_177956_o() <= 50);
    }

    @ParameterizedTest
    @MethodSource("experimentalCarvers")
    void leavesABlockAbove50WithAirWithinTheEightAboveIt(Case c) {
        ChunkPrimer carved = stoneChunk(c, Biome.Category.PLAINS);
        carve(c, carved, c.chunkX, c.chunkZ);
        // Takes the first carved block above 50, in changed's x, z, y order; get throws if the
        // Case's carve has none. When that block lies at y 56 or higher, the spot 8 above it is
        // already air in the laid chunk.
        BlockPos high = changed(carved).stream().filter(pos -> pos.func_177956_o() > 50).findFirst().get();
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        chunk.func_177436_a(high.func_177981_b(8), AIR, false);
        carve(c, chunk, c.chunkX, c.chunkZ);
        assertSame(STONE, chunk.func_180495_p(high));
    }

    @ParameterizedTest(name = "{0}, {1}")
    @MethodSource("experimentalCarversInGrassOrDirt")
    void leavesGrassAndDirtUncarved(Case c, Block ground) {
        BlockPos cave = caveTop(c);
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        // Grass or dirt replaces the cave top before carving and must survive the carve.
        chunk.func_177436_a(cave, ground.func_176223_P(), false);
        carve(c, chunk, c.chunkX, c.chunkZ);
        assertSame(ground.func_176223_P(), chunk.func_180495_p(cave));
    }

    private static ChunkPrimer stoneChunk(Case c, Biome.Category category) {
        ChunkPrimer chunk = new ChunkPrimer(new ChunkPos(c.chunkX, c.chunkZ), new Biome(category));
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y <= 63; y++) {
            chunk.func_177436_a(new BlockPos(x, y, z), STONE, false);
        }
        return chunk;
    }

    private static boolean carve(Case c, ChunkPrimer chunk, int originX, int originZ) {
        // The chunk's own biome at its origin serves every position the carver asks about.
        Biome biome = chunk.func_225549_i_().func_225526_b_(0, 0, 0);
        // A fresh Random(0) on each call makes repeated carves of one Case match. originX and
        // originZ can differ from the chunk's coordinates, as carvesItsOwnChunkOnly uses.
        return c.carver.func_227207_a_(chunk, pos -> biome, new Random(0), 63, originX, originZ, c.chunkX, c.chunkZ, new BitSet());
    }

    /**
     * The positions, in chunk coordinates, whose state differs from the stone chunk as it was laid.
     */
    private static List<BlockPos> changed(ChunkPrimer chunk) {
        List<BlockPos> changed = new ArrayList<>();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 256; y++) {
            BlockPos pos = new BlockPos(x, y, z);
            // Heights above 63 count as changed unless they read as the air state.
            if (chunk.func_180495_p(pos) != (y <= 63 ? STONE : AIR)) changed.add(pos);
        }
        return changed;
    }

    /**
     * A block that the carver carves, away from the chunk's sides, at y 12..40, with uncarved stone
     * above it.
     */
    private static BlockPos caveTop(Case c) {
        ChunkPrimer chunk = stoneChunk(c, Biome.Category.PLAINS);
        carve(c, chunk, c.chunkX, c.chunkZ);
        // x and z of 0 or 15 are dropped so every horizontal neighbour stays inside the chunk, and
        // y 12..40 keeps clear of the lava at 5..10. Requiring stone above makes the block the top
        // of its carved column. findFirst takes the lowest such y at the first qualifying x, z,
        // and get throws if none qualifies.
        return changed(chunk).stream()
                .filter(pos -> pos.func_177958_n() % 15 != 0 && pos.func_177952_p() % 15 != 0)
                .filter(pos -> pos.func_177956_o() >= 12 && pos.func_177956_o() <= 40)
                .filter(pos -> chunk.func_180495_p(pos.func_177984_a()) == STONE)
                .findFirst().get();
    }
}
