package com.tortetia.litegames;

import java.util.Arrays;

public class ArrayUtils3 {
    // doubles the size unless minimumGrowth is at least that, then uses minimumGrowth + 1
    private static int growCapacity(int currentSize, int minimumGrowth) {
        int desired = currentSize << 1;
        return minimumGrowth >= desired ? minimumGrowth + 1 : desired;
    }

    public static <T> T[] growArray(T[] src, int minGrowth) {
        // Example: length 4 with minGrowth 3 gives 8, with minGrowth 10 gives 11; length 0 with
        // minGrowth 0 gives 1. New slots are null.
        int newLen = growCapacity(src.length, minGrowth);
        return Arrays.copyOf(src, newLen);
    }
}
