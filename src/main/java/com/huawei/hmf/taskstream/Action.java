package com.huawei.hmf.taskstream;

/**
 * A piece of work with no argument, such as the one a stream runs when it is disposed.
 */
public interface Action {
    void run() throws Exception;
}
