package oms.mmc.util;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** 0 (inclusive) to bound (exclusive). */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** min to max, both inclusive. */
    public static long randomLong(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min + 1));
    }
}
