/*
 * Reports either the downloaded file or an error, each tagged with its resource package code.
 */
package com.tortetia.litegames;

import java.io.File;

/**
 * downloader callback
 */
public interface DownloadCallback {
    void onFileDownloaded(File file, String resPackageCode);

    void onDownloadError(String resPackageCode);
}
