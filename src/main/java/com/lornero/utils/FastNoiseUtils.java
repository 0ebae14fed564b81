/*
 * The constructor shuffles 0..255 with a seeded Fisher–Yates pass and copies the result into the
 * upper half of perm. GetNoise scales its point by the frequency, which is 0.01 until SetFrequency
 * changes it. It then finds the lattice cell, takes each corner's gradient dot product with the
 * offset to that corner, and blends the four results with the fade curve.
 */
package com.lornero.utils;

import java.util.Random;

/**
 * Seeded 2D Perlin gradient noise of about -1..1. GetNoise scales its inputs by the frequency, so
 * close points give close values.
 */
public class FastNoiseUtils {
    public enum NoiseType {
        Perlin
    }

    private static final float[] GRADIENT_X = {1, -1, 1, -1, 1, -1, 0, 0};
    private static final float[] GRADIENT_Y = {1, 1, -1, -1, 0, 0, 1, -1};

    private final int[] perm = new int[512];
    private NoiseType noiseType = NoiseType.Perlin;
    private float frequency = 0.01F;

    public FastNoiseUtils(int seed) {
        Random random = new Random(seed);
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = perm[i];
            perm[i] = perm[j];
            perm[j] = swap;
        }
        // The second copy lets perm[x & 255] + (y & 255), which can reach 510, index the array
        // without wrapping.
        System.arraycopy(perm, 0, perm, 256, 256);
    }

    public void SetNoiseType(NoiseType noiseType) {
        this.noiseType = noiseType;
    }

    public void SetFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float GetNoise(float x, float y) {
        x *= frequency;
        y *= frequency;
        // floor is used rather than a cast, so negatives fall to the lower cell: x of -0.5 gives
        // x0 -1 and dx 0.5.
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float dx = x - x0;
        float dy = y - y0;
        float u = fade(dx);
        float v = fade(dy);
        float bottom = lerp(u, gradient(x0, y0, dx, dy), gradient(x0 + 1, y0, dx - 1, dy));
        float top = lerp(u, gradient(x0, y0 + 1, dx, dy - 1), gradient(x0 + 1, y0 + 1, dx - 1, dy - 1));
        return lerp(v, bottom, top);
    }

    /**
     * Dot product of the lattice point's gradient with the offset (dx, dy) from that point.
     */
    private float gradient(int x, int y, float dx, float dy) {
        // & 7 picks one of eight gradients, four diagonal and four along the axes.
        int hash = perm[perm[x & 255] + (y & 255)] & 7;
        return GRADIENT_X[hash] * dx + GRADIENT_Y[hash] * dy;
    }

    private static float fade(float t) {
        // This is 6t^5 - 15t^4 + 10t^3: 0 at 0, 0.5 at 0.5 and 1 at 1, with zero slope at both
        // ends, so neighbouring cells join smoothly.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }
}
