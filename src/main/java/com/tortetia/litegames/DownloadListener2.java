/*
 * Receives download progress as current and total, an error code, or the finished file.
 */
package com.tortetia.litegames;

import java.io.File;

public interface DownloadListener2 {
    void onProgress(int current, int total);

    void onError(int errorCode);

    void onFileReady(File file);
}
