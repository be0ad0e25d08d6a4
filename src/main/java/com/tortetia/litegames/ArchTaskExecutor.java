/*
 * Runs tasks on the main thread or for disk IO by forwarding each call to a delegate, which starts
 * as a DefaultTaskExecutor, through one lazily created shared instance. The two static Executor
 * adapters look up the instance on every execute, so work posted through them always reaches the
 * delegate the instance holds at that moment.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * Provides ability to execute {@link Runnable} to be executed on the background thread pool or
 * main thread. By default these methods delegate execution to
 * {@link DefaultTaskExecutor}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ArchTaskExecutor extends TaskExecutor {
    /**
     * Volatile so a thread that reads it outside the lock sees a fully built instance.
     */
    private static volatile ArchTaskExecutor sInstance;


    @NonNull
    private static final Executor sMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    @NonNull
    private static final Executor sIOThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };

    @NonNull
    private TaskExecutor mDefaultTaskExecutor = new DefaultTaskExecutor();

    @NonNull
    private TaskExecutor mDelegate = mDefaultTaskExecutor;

    private ArchTaskExecutor() {
    }

    @NonNull
    public static Executor getIOThreadExecutor() {
        // Returns the shared executor whose execute forwards to executeOnDiskIO.
        return sIOThreadExecutor;
    }

    @NonNull
    public static ArchTaskExecutor getInstance() {
        // Fast path once the instance exists, with no locking.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ArchTaskExecutor.class) {
            // Checked again under the lock because another thread may have created the instance
            // after the first check; without it two instances could exist.
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }
}
