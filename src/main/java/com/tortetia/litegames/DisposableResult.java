/*
 * Stores one disposable at construction and passes that same object to onSubscribe each time
 * onComplete runs. A null observer is skipped silently, without an error.
 */
package com.tortetia.litegames;

import com.huawei.hmf.taskstream.Disposable;
import com.huawei.hmf.taskstream.ExecuteResult;
import com.huawei.hmf.taskstream.Observer;

/**
 * Hands the stored disposable to the observer on completion.
 */
public class DisposableResult implements ExecuteResult {
    private Disposable disposable;

    DisposableResult(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void onComplete(Observer observer) {
        if (observer != null) {
            observer.onSubscribe(this.disposable);
        }
    }
}
