package com.huawei.fastapp.app.download;

import java.io.File;

/**
 * Download state monitor
 */
public interface DownloadListener {
    /**
     * Download success handler
     *
     * @param file the downloaded file
     */
    void success(File file);

    /**
     * Download failure processor
     *
     * @param code The error code
     */
    void failure(int code);

    /**
     * Process the download progress callback.
     *
     * @param current the current size
     * @param total total size
     */
    void progress(int current, int total);
}
