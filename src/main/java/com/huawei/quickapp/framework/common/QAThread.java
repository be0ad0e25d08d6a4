package com.huawei.quickapp.framework.common;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Handler thread of the framework (JS bridge, JS runtimes, monitor). It starts when it is
 * created; its handler dispatches messages to the given callback.
 */
public class QAThread extends HandlerThread {
    private static final String TAG = "QAThread";

    private final Handler mHandler;

    public QAThread(String name, Handler.Callback callback) {
        super(name);
        start();
        mHandler = new Handler(getLooper(), callback);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Wraps a task so that an exception it throws is logged instead of ending the thread that runs
     * it.
     *
     * @param runnable task, may be null
     * @return the wrapped task, or null for a null task
     */
    public static Runnable secure(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    FastLogUtils.e(TAG, "task threw on thread " + Thread.currentThread().getName(), e);
                }
            }
        };
    }
}
