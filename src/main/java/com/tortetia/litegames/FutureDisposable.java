package com.tortetia.litegames;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the Future of a scheduled task in an atomic reference so it can be cancelled from any
 * thread. Two sentinel futures, compared by identity, mark the finished and disposed states.
 * setFuture and dispose compete through compare-and-set, so a future that arrives after disposal
 * is cancelled at once.
 */
abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable2 {

    private static final long serialVersionUID = 1811839108042568751L;

    protected static final FutureTask<Void> finishedFuture = new FutureTask<>(Runnables.EMPTY, null);

    protected static final FutureTask<Void> disposedFuture = new FutureTask<>(Runnables.EMPTY, null);

    protected final Runnable task;

    protected final boolean interruptOnCancel;

    protected Thread runner;

    FutureDisposable(Runnable task, boolean interruptOnCancel) {
        this.task = task;
        this.interruptOnCancel = interruptOnCancel;
    }

    private void cancelFuture(Future<?> f) {
        // Interrupts only when interruptOnCancel is set and the cancel does not come from the
        // runner thread itself.
        f.cancel(runner != Thread.currentThread() && interruptOnCancel);
    }

    public final void setFuture(Future<?> future) {
        for (; ; ) {
            Future<?> f = get();
            if (f == finishedFuture) {
                break;
            }
            if (f == disposedFuture) {
                cancelFuture(future);
                break;
            }
            // A failed compare-and-set means the state changed in the meantime, so the loop reads
            // it again.
            if (compareAndSet(f, future)) {
                break;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> f = get();
        if (f != finishedFuture && f != disposedFuture) {
            // With no future yet there is nothing to cancel here; setFuture cancels the future
            // when it arrives.
            if (compareAndSet(f, disposedFuture) && f != null) {
                cancelFuture(f);
            }
        }
    }

    @Override
    public String toString() {
        Future<?> f = get();
        String state;
        if (f == finishedFuture) {
            state = "Finished";
        } else if (f == disposedFuture) {
            state = "Disposed";
        } else if (runner != null) {
            state = "Running on " + runner;
        } else {
            state = "Waiting";
        }
        return getClass().getSimpleName() + "[" + state + "]";
    }
}
