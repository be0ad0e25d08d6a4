/*
 * Holds a task's state under one private lock: the complete flag, the result or exception, and the
 * runnables waiting for completion. finish sets that state once, wakes threads blocked in
 * waitComplete, then runs the queued runnables outside the lock. whenComplete either queues a
 * runnable or, if the task has already finished, runs it at once. Each listener method wraps its
 * listener in such a runnable, which hands it to the chosen executor, by default the UI thread
 * one.
 */
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The task that a {@link TaskCompletionSource} finishes. The first result or exception wins;
 * later ones are ignored.
 *
 * @param <TResult> the result type
 */
final class TaskImpl<TResult> extends Task<TResult> {
    /**
     * A private lock rather than the task itself, so code that synchronizes on the task does not
     * contend with it.
     */
    private final Object lock = new Object();

    private final List<Runnable> pending = new ArrayList<>();

    private boolean complete;

    private TResult result;

    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A task finished with setResult(null) still counts as successful; only a recorded
            // exception marks failure.
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    boolean trySetResult(TResult value) {
        return finish(value, null);
    }

    boolean trySetException(Exception e) {
        return finish(null, e);
    }

    private boolean finish(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            lock.notifyAll();
            // The pending list is copied and cleared under the lock, so each queued runnable runs
            // once, and it runs after the lock is released so listener code never holds it.
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    /**
     * Blocks until the task has finished or the timeout (in milliseconds, 0 for none) ends.
     */
    boolean waitComplete(long timeoutMillis) throws InterruptedException {
        synchronized (lock) {
            // The deadline is fixed once, so after an early or spurious wake the remaining wait
            // shrinks: with 500 ms and a wake after 200 ms, the next wait is 300 ms. Tasks.await
            // passes at least 1 for a timed wait, so only its untimed form reaches the unbounded
            // branch.
            long deadline = System.currentTimeMillis() + timeoutMillis;
            while (!complete) {
                if (timeoutMillis <= 0) {
                    lock.wait();
                } else {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        return false;
                    }
                    lock.wait(left);
                }
            }
            return true;
        }
    }

    private void whenComplete(final Executor executor, final Runnable action) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(action);
            }
        };
        synchronized (lock) {
            // The flag is checked under the same lock that finish sets it with, so a runnable is
            // either in the list finish copies or run here, never both or neither.
            if (!complete) {
                pending.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> listener) {
        if (listener != null) {
            whenComplete(executor, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
        }
        return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<TResult> listener) {
        if (listener != null) {
            whenComplete(executor, new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful()) {
                        listener.onSuccess(getResult());
                    }
                }
            });
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        if (listener != null) {
            whenComplete(executor, new Runnable() {
                @Override
                public void run() {
                    Exception e = getException();
                    if (e != null) {
                        listener.onFailure(e);
                    }
                }
            });
        }
        return this;
    }

    /**
     * A task here finishes only with a result or an exception and is never canceled, so the
     * listener is never called.
     */
    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }
}
