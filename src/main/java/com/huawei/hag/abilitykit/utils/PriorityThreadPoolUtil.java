package com.huawei.hag.abilitykit.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The kit's shared pool: queued tasks are taken by priority (see PriorityRunnable), higher first.
 */
public class PriorityThreadPoolUtil {
    private static final int THREAD_COUNT = 4;

    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private static final AtomicInteger THREAD_INDEX = new AtomicInteger();

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT,
        KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
        runnable -> new Thread(runnable, "AbilityKit-" + THREAD_INDEX.incrementAndGet()));

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the task; a null task is ignored. The queue is unbounded and the pool never shut
     * down, so no task is refused.
     */
    public static void executor(PriorityRunnable task) {
        if (task == null) {
            return;
        }
        task.setSequence(SEQUENCE.getAndIncrement());
        EXECUTOR.execute(task);
    }
}
