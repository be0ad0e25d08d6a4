/*
 * Makes non-daemon threads with a creator-specific name prefix and a running count, placed in a
 * given or inherited thread group, and logs their uncaught exceptions.
 */
package com.huawei.fastapp.app.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final String TAG = "NamedThreadFactory";

    private final ThreadGroup group;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    public NamedThreadFactory(@NonNull String name, @Nullable String groupName) {
        // A null or empty group name falls back to the security manager's group, or to the
        // creating thread's group when there is no security manager.
        if (TextUtils.isEmpty(groupName)) {
            SecurityManager securityManager = System.getSecurityManager();
            this.group = (securityManager == null)
                ? Thread.currentThread().getThreadGroup()
                : securityManager.getThreadGroup();
        } else {
            this.group = new ThreadGroup(groupName);
        }
        // With name "io", threads are named "creator-worker-io-1", "creator-worker-io-2" and so
        // on; the count starts at 1.
        this.namePrefix = "creator-worker-" + name + "-";
    }

    @Override
    @NonNull
    public Thread newThread(@NonNull Runnable runnable) {
        // A stack size of 0 leaves the stack size to the platform default.
        Thread newThread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(),
            0);
        // New threads inherit daemon status from the thread that creates them, so this makes every
        // thread non-daemon.
        if (newThread.isDaemon()) {
            newThread.setDaemon(false);
        }
        newThread.setUncaughtExceptionHandler(
            (thread, throwable) -> logUncaught(newThread, thread, throwable));
        return newThread;
    }

    private static void logUncaught(Thread last, Thread thread, Throwable throwable) {
        FastLogUtils.e(TAG, "UncaughtException, thread: " + last.getId() + " exception: " + throwable.getMessage());
    }
}
