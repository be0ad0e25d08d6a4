package com.huawei.flexiblelayout.services.loadmore;

/**
 * @hide
 * Callback handed to a {@link LoadMoreListener}; invoke the success method
 * to finish the loading task.
 *
 */
public interface LoadedCallback {

    /**
     * invoke when loading of the current task has finished
     */
    void success();

    /**
     * invoke when loading of the current task has failed
     */
    void fail(Exception exception);
}
