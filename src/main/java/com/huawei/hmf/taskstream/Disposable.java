package com.huawei.hmf.taskstream;

/**
 * A subscription to a {@link TaskStream}; disposing it stops further events.
 */
public interface Disposable {
    void dispose();
}
