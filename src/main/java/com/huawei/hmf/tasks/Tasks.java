package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Makes tasks from values and callables, and waits for them.
 */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Runs the callable at once on the calling thread.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return callInBackground(TaskExecutors.immediate(), callable);
    }

    /**
     * Runs the callable on a shared background pool.
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return callInBackground(TaskExecutors.background(), callable);
    }

    /**
     * Runs the callable on the given executor; the task finishes with what it returns or throws.
     */
    public static <TResult> Task<TResult> callInBackground(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(callable.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }

    /**
     * Blocks until the task has finished.
     *
     * @return its result
     * @throws ExecutionException wrapping the exception the task failed with
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        waitFor(task, 0);
        return resultOf(task);
    }

    /**
     * Blocks until the task has finished, at most for the given time.
     *
     * @throws TimeoutException when the task has not finished in time
     */
    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (!waitFor(task, Math.max(1L, unit.toMillis(timeout)))) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        return resultOf(task);
    }

    private static boolean waitFor(Task<?> task, long timeoutMillis) throws InterruptedException {
        if (task instanceof TaskImpl) {
            return ((TaskImpl<?>) task).waitComplete(timeoutMillis);
        }
        final Object lock = new Object();
        task.addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener() {
            @Override
            public void onComplete(Task t) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (!task.isComplete()) {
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
        }
        return true;
    }

    private static <TResult> TResult resultOf(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }
}
