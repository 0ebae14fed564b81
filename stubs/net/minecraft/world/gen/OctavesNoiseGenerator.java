// Stand-in for Minecraft's OctavesNoiseGenerator, not the real class: one noise per octave, summed
// with the frequency and the weight halving for each lower octave.
package net.minecraft.world.gen;

import java.util.stream.IntStream;

import net.minecraft.util.SharedSeedRandom;

public class OctavesNoiseGenerator {
    private final ImprovedNoiseGenerator[] octaves;
    private final double[] frequencies;

    public OctavesNoiseGenerator(SharedSeedRandom random, IntStream octaves) {
        int[] exponents = octaves.sorted().toArray();
        this.octaves = new ImprovedNoiseGenerator[exponents.length];
        this.frequencies = new double[exponents.length];
        for (int i = 0; i < exponents.length; i++) {
            this.octaves[i] = new ImprovedNoiseGenerator(random);
            this.frequencies[i] = Math.pow(2.0, exponents[i]);
        }
    }

    public ImprovedNoiseGenerator func_215463_a(int i) {
        return octaves[i];
    }

    public double func_205563_a(double x, double y, double z) {
        double sum = 0.0;
        for (int i = 0; i < octaves.length; i++) {
            double frequency = frequencies[i];
            sum += octaves[i].func_215456_a(x * frequency, y * frequency, z * frequency, 0.0, 0.0) * frequency;
        }
        return sum;
    }
}
