package com.tortetia.litegames;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor. SERIAL tasks run one at a time in queue order;
 * CONCURRENT tasks share a small pool and wait in priority order (see PrioritizedTask).
 */
public final class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor("Background");

    private final ThreadPoolExecutor serialExecutor;
    private final ThreadPoolExecutor concurrentExecutor;
    private final AtomicInteger sequenceCounter = new AtomicInteger();

    private BackgroundExecutor(String name) {
        // Idle threads exit after 10 seconds, as in WorkDispatcher.
        serialExecutor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Serial" + name));
        concurrentExecutor = new ThreadPoolExecutor(4, 4, 10L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("Concurrent" + name));
        concurrentExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Tasks with a null runnable are logged and dropped.
     */
    public void submit(PrioritizedTask task) {
        if (task == null || task.getRunnable() == null) {
            AppLogger2.logError("BackgroundExecutor", "submit error: task is null");
            return;
        }
        ThreadPoolExecutor executor;
        if (task.getOwner() == ThreadMode.SERIAL) {
            executor = serialExecutor;
        } else {
            // Concurrent tasks of equal priority run in the order they were submitted.
            task.setSequence(sequenceCounter.incrementAndGet());
            executor = concurrentExecutor;
        }
        task.executeOn(executor);
    }

    /**
     * Runs the runnable at normal priority in the given mode.
     */
    public void execute(ThreadMode mode, Runnable runnable) {
        submit(new PrioritizedTask(mode, WorkDispatcher.DispatchPriority.NORMAL, runnable));
    }

    /**
     * Runs the runnable concurrently at normal priority.
     */
    @Override
    public void execute(Runnable runnable) {
        execute(ThreadMode.CONCURRENT, runnable);
    }
}
