package com.huawei.hmf.taskstream;

/**
 * One event of a {@link TaskStream}, handed to an observer.
 */
public interface ExecuteResult {
    void onComplete(Observer observer);
}
