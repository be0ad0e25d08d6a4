/*
 * Holds one shared fixed pool of three threads, created on first use, and starts a fresh thread
 * for a task whenever the pool is unavailable. It can also post tasks to the main looper.
 */
package com.huawei.quickcard.cardmanager.report;

import android.os.Handler;
import android.os.Looper;

import com.huawei.quickcard.base.log.CardLogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared thread pool or on the main thread.
 *
 */
public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    public static final ThreadUtils INST = new ThreadUtils();

    private ExecutorService executors;

    private ThreadUtils() {
    }

    /**
     * Synchronized so that concurrent first callers create only one pool. If creation throws, the
     * field stays null and the next call tries again.
     */
    private synchronized ExecutorService getExecutorService() {
        if (executors == null) {
            try {
                //create executor
                executors = Executors.newFixedThreadPool(3);
            } catch (Exception e) {
                CardLogUtils.e(TAG, "create thread service failed.");
            }
        }
        return executors;
    }

    //不指定线程名执行
    public void execute(Runnable runnable) {
        execute(runnable, null);
    }

    //放到main线程执行
    public void executeInMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call, so this works from any thread,
        // including threads without a looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    //优先使用线程池；线程池不可用时新建线程，有名称时使用该名称
    public void execute(Runnable runnable, String name) {
        ExecutorService executorService = getExecutorService();
        if (executorService != null) {
            executorService.execute(runnable);
        } else {
            if (name != null) {
                Thread thread = new Thread(runnable, name);
                thread.start();
            } else {
                Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }
}
