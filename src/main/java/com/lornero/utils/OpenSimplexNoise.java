/*
 * Builds a 256-entry permutation of 0..255 with a Fisher–Yates shuffle driven by a Random seeded
 * with the given long, so equal seeds give equal tables.
 */
package com.lornero.utils;

import java.util.Random;

/**
 * Holds the seeded permutation that simplex sampling reads.
 */
public class OpenSimplexNoise {
    private final short[] perm = new short[256];

    public OpenSimplexNoise(long seed) {
        Random random = new Random(seed);
        for (int i = 0; i < 256; i++) perm[i] = (short) i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            short swap = perm[i];
            perm[i] = perm[j];
            perm[j] = swap;
        }
    }
}
