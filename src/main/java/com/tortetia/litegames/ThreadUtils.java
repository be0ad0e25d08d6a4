package com.tortetia.litegames;

import android.os.AsyncTask;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static final ThreadUtils INSTANCE = new ThreadUtils();
    private ExecutorService executor;

    private ThreadUtils() {
    }

    private Thread createThread(Runnable runnable, String tag) {
        final Thread thread;
        if (tag != null) {
            thread = new Thread(runnable, tag);
        } else {
            thread = new Thread(runnable);
        }

        return thread;
    }

    /**
     * Runs on the pool, or on an unnamed thread when no pool exists.
     */
    public void execute(Runnable action) {
        executeNamed(action, null);
    }

    /**
     * The name applies only to the fallback thread used when no pool could be created; pool
     * threads ignore it.
     */
    public void executeNamed(Runnable action, String name) {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            executor.execute(action);
        } else {
            createThread(action, name).start();
        }
    }

    /**
     * Runs the task on the shared pool, or on the platform's pool when no pool could be created.
     */
    public static void executeTask(AsyncTask<Void, ?, ?> task) {
        ExecutorService pool = INSTANCE.getExecutor();
        task.executeOnExecutor(pool != null ? pool : AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates a cached thread pool on demand.
     *
     * @return Thread pool, or null if it could not be created
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            try {
                executor = Executors.newCachedThreadPool();
            } catch (Exception e) {
                FastLogUtils.e("ThreadUtil", "create thread service failed.");
            }
        }
        return executor;
    }
}
