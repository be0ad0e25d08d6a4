package com.tortetia.litegames;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out package task ids. The counter starts at the current time, so ids stay above 0 (0 is
 * read as "no id" from intent extras) and do not repeat those of an earlier process.
 */
public final class TaskIdGenerator {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private TaskIdGenerator() {
    }

    public static long nextId() {
        return NEXT_ID.incrementAndGet();
    }
}
