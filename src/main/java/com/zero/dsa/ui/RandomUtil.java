/*
 * Draws ints in [min, max) from one shared Random; max must exceed min, or nextInt throws.
 */
package com.zero.dsa.ui;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random int from min (inclusive) to max (exclusive).
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
