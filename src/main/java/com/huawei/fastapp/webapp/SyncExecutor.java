/*
 * Runs onRun on the main thread through a shared main-looper Handler and blocks the caller on lock
 * until run finishes or the wait times out, then returns the result.
 */
package com.huawei.fastapp.webapp;

import android.os.Handler;
import android.os.Looper;

/**
 *  weex synchronize api executor
 *
 */
public class SyncExecutor implements Runnable{

    private static final long TIME_OUT = 1000;
    private Object ret = null;
    private final Object lock = new Object();
    private boolean completed = false;
    private Object params;

    private static Handler handler = new Handler(Looper.getMainLooper());

    public SyncExecutor(Object param){
        params = param;
    }

    /**
     * result of the synchronize method.
     */
    public Object onRun(Object param){
        // The base version ignores param and returns ret, which runMainThreadWait has just set to
        // null, so without an override the result is null.
        return ret;
    }

    @Override
    public void run() {
        synchronized (lock){
            ret = onRun(params);
            completed = true;
            lock.notifyAll();
        }
    }

    /**
     * wait releases lock, so run can store its result and notify. On timeout or interrupt the
     * method returns null, and removeCallbacks drops the post if it has not yet run.
     */
    public Object runMainThreadWait(){
        synchronized (lock){
            ret = null;
            completed = false;
            handler.post(this);
            long current = System.currentTimeMillis();

            boolean isNormalExist = false;
            boolean exiting = false;
            while (!isNormalExist && !exiting) {
                try {
                    exiting = (System.currentTimeMillis() - current) > TIME_OUT;
                    isNormalExist = completed;
                    if (!isNormalExist && !exiting)
                        lock.wait(TIME_OUT);
                } catch (InterruptedException iex) {
                    break;
                }
            }

            Object retObj = ret;
            ret = null;
            completed = false;
            handler.removeCallbacks(this);

            return retObj;
        }
    }
}
