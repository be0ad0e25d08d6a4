package com.huawei.fastapp.api.module.video.api;

import com.huawei.fastapp.api.module.video.bean.ErrorCodeBean;

/**
 * Event for compress progress
 */
public interface IVideoCompressEvent {
    /**
     * Triggers when compress succeeds
     */
    void onSuccess();

    /**
     * Triggers when an error occurs
     *
     * @param error object contains error code and message.
     */
    void onError(ErrorCodeBean error);

    /**
     * Triggers when progress changed
     *
     * @param progress progress
     */
    void onProgress(int progress);
}
