/*
 * Runs a wrapped Runnable as a Callable. The running thread is kept in runner for the length of
 * the run. Afterwards the future is marked finished with lazySet, whether the task returned or
 * threw. A throwable from the task goes to RxPlugins.onError and is then rethrown.
 */
package com.tortetia.litegames;

import java.util.concurrent.Callable;

public final class FutureTaskWrapper extends FutureDisposable implements Callable<Void> {
    private static final long serialVersionUID = 1811839108042568751L;

    public FutureTaskWrapper(Runnable runnable, boolean z) {
        super(runnable, z);
    }

    @Override
    public Void call() {
        this.runner = Thread.currentThread();
        try {
            this.task.run();
        } catch (Throwable th) {
            lazySet(FutureDisposable.finishedFuture);
            this.runner = null;
            RxPlugins.onError(th);
            throw th;
        }
        try {
            lazySet(FutureDisposable.finishedFuture);
            this.runner = null;
        } catch (Throwable th2) {
            RxPlugins.onError(th2);
            throw th2;
        }
        return null;
    }
}
