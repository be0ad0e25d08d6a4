package com.tortetia.litegames;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class for generating sequential numbers.
 */
public class IdGenerator {
    private static AtomicInteger value = new AtomicInteger(0);

    /**
     * Generates and returns the next number in the sequence.
     * Every call increments an internal counter and returns the previous value.
     */
    public static int nextId() {
        // Starts at 0. Concurrent callers get distinct values until the counter wraps from
        // Integer.MAX_VALUE to Integer.MIN_VALUE.
        return value.getAndIncrement();
    }
}
