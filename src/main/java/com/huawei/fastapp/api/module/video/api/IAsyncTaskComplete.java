package com.huawei.fastapp.api.module.video.api;

/**
 * Task end callback
 */
public interface IAsyncTaskComplete {
    /**
     * call on task complete
     */
    void onComplete();
}
