// Stand-in for the Petal Pay SDK's ResultListener: told the result registered under a key; keeps
// the thread that waits for it weakly.
package com.huawei.petalpaysdk;

import java.lang.ref.WeakReference;

public abstract class ResultListener {
    protected final WeakReference<Thread> mThreadWeakReference;

    /**
     * @param waitingThread the thread parked until the result comes
     */
    public ResultListener(Thread waitingThread) {
        this.mThreadWeakReference = new WeakReference<>(waitingThread);
    }

    public abstract void notifyResult(String registerKey, Object result);
}
