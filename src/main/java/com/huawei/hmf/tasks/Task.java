package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation: it finishes once, with a result or an exception.
 * Listeners added without an executor run on the UI thread; a listener added after the task has
 * finished is called at once through its executor.
 *
 * @param <TResult> the result type
 */
public abstract class Task<TResult> {
    /**
     * @return true once the task has finished
     */
    public abstract boolean isComplete();

    /**
     * @return true when the task has finished with a result
     */
    public abstract boolean isSuccessful();

    /**
     * @return the result, or null while the task runs or when it failed
     */
    public abstract TResult getResult();

    /**
     * @return the exception the task failed with, or null
     */
    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);
}
