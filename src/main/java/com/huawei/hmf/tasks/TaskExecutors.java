package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that tasks and their listeners run on.
 */
public final class TaskExecutors {
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static final Executor UI_THREAD = new Executor() {
        private Handler handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    };

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private TaskExecutors() {
    }

    /**
     * @return an executor that runs each command on the calling thread
     */
    public static Executor immediate() {
        return IMMEDIATE;
    }

    /**
     * @return an executor that posts each command to the main looper
     */
    public static Executor uiThread() {
        return UI_THREAD;
    }

    static Executor background() {
        return BACKGROUND;
    }
}
