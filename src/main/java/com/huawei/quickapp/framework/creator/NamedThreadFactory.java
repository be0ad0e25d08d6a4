/*
 * Makes non-daemon threads named creator-worker-, then the pool name, a dash and a count from 1
 * per factory. They go in a new thread group named by increaseGroupName, or else in the security
 * manager's or the caller's group. Any uncaught exception is logged.
 */
package com.huawei.quickapp.framework.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creator work thread factory, the thread in the same factory would be named in same format
 *
 */
public class NamedThreadFactory implements ThreadFactory {

    private static final String TAG = NamedThreadFactory.class.getSimpleName();

    private final String namePrefix;
    /**
     * Atomic so threads made concurrently still get distinct numbers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;

    public NamedThreadFactory(@NonNull String poolName, @Nullable String increaseGroupName) {
        if (TextUtils.isEmpty(increaseGroupName)) {
            SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
        } else {
            group = new ThreadGroup(increaseGroupName);
        }
        namePrefix = "creator-worker-" + poolName + "-";
    }

    @NonNull
    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread launchThread = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // A new thread inherits daemon status from the thread creating it, so this forces it off.
        if (launchThread.isDaemon()) {
            launchThread.setDaemon(false);
        }
        launchThread.setUncaughtExceptionHandler(
                (t, e) -> FastLogUtils.e(TAG, "UncaughtException, thread: " + launchThread.getId() + " exception: " + e.getMessage()));
        return launchThread;
    }

}
