package com.huawei.quickgame.quickmodule.hms.agent.common;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the game modules run their work: a shared background pool, a serial queue for work that
 * must not overlap, a disk I/O thread, and the main thread.
 */
public enum ProcessManagerAgent {
    INSTANCE;

    private static final String TAG = "ProcessManagerAgent";

    /**
     * Background pool for short independent tasks.
     */
    public static final Executor executor = Executors.newCachedThreadPool();

    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    private final ExecutorService diskIoExecutor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the background pool.
     */
    public void execute(Runnable task) {
        executor.execute(wrap(task));
    }

    /**
     * Runs the task on the background pool, in a thread that bears the task's name while it runs,
     * so that it can be told apart in traces.
     */
    public void execute(final Runnable task, final String name) {
        executor.execute(wrap(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                thread.setName(name);
                try {
                    task.run();
                } finally {
                    thread.setName(oldName);
                }
            }
        }));
    }

    /**
     * Runs the task on the serial queue, after the tasks queued before it.
     */
    public void executeAsync(Runnable task) {
        serialExecutor.execute(wrap(task));
    }

    /**
     * Runs the task on the disk I/O thread.
     */
    public void executeOnDiskIO(Runnable task) {
        diskIoExecutor.execute(wrap(task));
    }

    /**
     * Runs the task on the main thread: at once when called there, posted otherwise.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Posts the task to the main thread, to run after the work queued there now.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    private static Runnable wrap(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    FastLogUtils.e(TAG, "task failed", e);
                }
            }
        };
    }
}
