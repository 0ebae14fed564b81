// Stand-in for Minecraft's BlockPos, not the real class: a block's coordinates and its neighbours.
package net.minecraft.util.math;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    public BlockPos func_177984_a() {
        return func_177981_b(1);
    }

    public BlockPos func_177981_b(int n) {
        return new BlockPos(x, y + n, z);
    }

    public BlockPos func_177974_f() {
        return new BlockPos(x + 1, y, z);
    }

    public BlockPos func_177976_e() {
        return new BlockPos(x - 1, y, z);
    }

    public BlockPos func_177978_c() {
        return new BlockPos(x, y, z - 1);
    }

    public BlockPos func_177968_d() {
        return new BlockPos(x, y, z + 1);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BlockPos)) return false;
        BlockPos pos = (BlockPos) other;
        return x == pos.x && y == pos.y && z == pos.z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    /**
     * Mutable in this stub only constructs and has no setters or moves, unlike the game's
     * BlockPos.Mutable, which can be repositioned in place.
     */
    public static class Mutable extends BlockPos {
        public Mutable(int x, int y, int z) {
            super(x, y, z);
        }
    }
}
