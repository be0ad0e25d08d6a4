/*
 * Runs the quick card engine initialization once on a private single-thread executor and exposes
 * the outcome as a status flag. Callers must call initialize first. The status then moves from
 * RUNNING to RESULT_OK or RESULT_FAIL on the worker thread, and a one-shot latch lets other
 * threads block for a bounded time until that happens.
 */
package com.huawei.qcardsupport.qcard.impl;

import android.content.Context;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.quickcard.QuickCardEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class QuickCardInit implements Runnable {
    private static final String TAG = "QuickCardInit";

    private static final int INVALID = -1;
    private static final int RUNNING = 0;
    private static final int RESULT_OK = 1;
    private static final int RESULT_FAIL = 2;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Context mAppContext;

    /**
     * This is volatile because the worker thread writes it and other threads read it without a
     * lock.
     */
    private volatile int mInitStatus = INVALID;
    /**
     * The latch is counted down once, when run finishes, whatever the outcome.
     */
    private CountDownLatch mInitWaiter = new CountDownLatch(1);

    public QuickCardInit(Context appContext) {
        mAppContext = appContext;
    }

    public void initialize() {
        mInitStatus = RUNNING;
        mExecutor.execute(this);
    }

    public boolean isInitialized(long time) {
        // Only a RUNNING status waits. If initialize was never called, the status is INVALID and
        // this returns false at once.
        if (mInitStatus == RUNNING) {
            try {
                // After a timeout or an interrupt the status may still be RUNNING, so the method
                // returns false.
                if (!mInitWaiter.await(time, TimeUnit.MILLISECONDS)) {
                    Log.w(TAG, "Timeout when waiting for the initialization result.");
                }
            } catch (InterruptedException ex) {
                Log.w(TAG, "Interrupted when waiting for the initialization result.");
            }
        }
        return mInitStatus == RESULT_OK;
    }

    public boolean isInitialized() {
        return mInitStatus == RESULT_OK;
    }

    @Override
    public void run() {
        try {
            // An engine that is already initialized counts as success without being initialized
            // again.
            if (!QuickCardEngine.isInitialized() && !QuickCardEngine.initialize(mAppContext)) {
                mInitStatus = RESULT_FAIL;
                return;
            }
            mInitStatus = RESULT_OK;
        } catch (Throwable ex) {
            mInitStatus = RESULT_FAIL;
            Log.e(TAG, "Exception when calling 'QuickCardEngine.initialize()'.", ex);
        } finally {
            // Counting down in finally releases waiters on success, failure and exception alike;
            // otherwise a failed run would leave them blocked until their timeout.
            mInitWaiter.countDown();
        }
    }
}
