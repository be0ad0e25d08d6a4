package com.huawei.hmf.taskstream;

/**
 * Takes each value a {@link TaskStream} emits.
 *
 * @param <T> the value type
 */
public interface Consumer<T> {
    void accept(T value) throws Exception;
}
