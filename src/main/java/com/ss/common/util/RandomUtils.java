package com.ss.common.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * A whole number from min (inclusive) up to max (exclusive).
     */
    public static int random(int max, int min) {
        return min + random.nextInt(max - min);
    }
}
