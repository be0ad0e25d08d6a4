package com.huawei.hmf.taskstream;

/**
 * Receives everything a {@link TaskStream} emits: the subscription, each value, and at most one
 * of failure or completion.
 *
 * @param <T> the value type
 */
public interface Observer<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onFailure(Exception exception);

    void onComplete();
}
