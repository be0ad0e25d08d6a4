package com.huawei.fastapp.api.view.video;

import java.io.IOException;

/**
 * Error listener
 *
 */
public interface IoErrorListener {
    /**
     * Error listener
     *
     * @param error Exception
     */
    void onIoError(IOException error);
}
