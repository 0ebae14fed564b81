// Stand-in for Minecraft's ImprovedNoiseGenerator, not the real class: 3D gradient noise of about
// -1..1, shifted by an offset of its own so that whole-number inputs do not fall on lattice points.
package net.minecraft.world.gen;

import java.util.Random;

public class ImprovedNoiseGenerator {
    private final int[] permutation = new int[512];
    private final double xOffset;
    private final double yOffset;
    private final double zOffset;

    public ImprovedNoiseGenerator(Random random) {
        for (int i = 0; i < 256; i++) permutation[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
        }
        System.arraycopy(permutation, 0, permutation, 256, 256);
        xOffset = random.nextDouble() * 256.0;
        yOffset = random.nextDouble() * 256.0;
        zOffset = random.nextDouble() * 256.0;
    }

    /**
     * yScale and yMax are not used by this stand-in.
     */
    public double func_215456_a(double x, double y, double z, double yScale, double yMax) {
        x += xOffset;
        y += yOffset;
        z += zOffset;
        int cellX = (int) Math.floor(x);
        int cellY = (int) Math.floor(y);
        int cellZ = (int) Math.floor(z);
        x -= cellX;
        y -= cellY;
        z -= cellZ;
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);
        double result = 0.0;
        for (int corner = 0; corner < 8; corner++) {
            int dx = corner & 1;
            int dy = corner >> 1 & 1;
            int dz = corner >> 2 & 1;
            int hash = permutation[permutation[permutation[(cellX + dx) & 255] + ((cellY + dy) & 255)] + ((cellZ + dz) & 255)];
            double weight = (dx == 1 ? u : 1 - u) * (dy == 1 ? v : 1 - v) * (dz == 1 ? w : 1 - w);
            result += weight * gradient(hash, x - dx, y - dy, z - dz);
        }
        return result;
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    /**
     * Dot product with one of the twelve cube edge directions, picked by the hash.
     */
    private static double gradient(int hash, double x, double y, double z) {
        int h = hash % 12;
        double a = h < 8 ? x : y;
        double b = h < 4 ? y : z;
        return ((h & 1) == 0 ? a : -a) + ((h & 2) == 0 ? b : -b);
    }
}
