package com.tortetia.litegames;

/**
 * Told when a running download's progress changes.
 */
public interface DownloadProgressCallback {
    void onProgressChanged(DownloadStatusInfo statusInfo);
}
