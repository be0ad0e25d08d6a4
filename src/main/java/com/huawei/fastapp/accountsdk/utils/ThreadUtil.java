/*
 * Singleton that runs background tasks on a lazily created cached thread pool and posts tasks to
 * the Android main thread. execute passes to executeNamed with no name; executeNamed asks
 * getExecutorService for the pool and, only if that returned null, starts a dedicated thread
 * through createThread. The thread name is therefore applied only on that fallback path.
 */
package com.huawei.fastapp.accountsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理线程类
 *
 */
public class ThreadUtil {
    public static final ThreadUtil INSTANCE = new ThreadUtil();
    private static final String TAG = "ThreadUtil";
    private ExecutorService executorService;

    private ThreadUtil() {
    }

    private Thread createThread(Runnable runnable, String threadName) {
        Thread thread;
        if (threadName != null) {
            thread = new Thread(runnable, threadName);
        } else {
            thread = new Thread(runnable);
        }
        return thread;
    }

    public void postToMainThread(Runnable runnable) {
        // A new Handler on the main looper is built per call; the runnable runs later on the main
        // thread, not before this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * @param runnable 需要执行的任务
     */
    public void execute(Runnable runnable) {
        executeNamed(runnable, null);
    }


    /**
     * @return return cached executor service to get future
     */
    public synchronized ExecutorService getExecutorService() {
        // synchronized so that concurrent first calls create only one pool; if creation threw, the
        // field stays null and the next call tries again.
        if (executorService == null) {
            try {
                executorService = Executors.newCachedThreadPool();
            } catch (Exception e) {
                FastLogUtils.e(TAG, "create thread service failed.");
            }
        }
        return executorService;
    }

    /**
     * @param runnable     执行任务runnable
     * @param thread_name 执行Runnable对象的线程名
     */
    public void executeNamed(Runnable runnable, String thread_name) {
        Executor excutor = getExecutorService();
        if (excutor != null) {
            excutor.execute(runnable);
        } else {
            Thread thread = createThread(runnable, thread_name);
            thread.start();
        }
    }
}
