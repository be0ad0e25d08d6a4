/*
 * Download events: start, progress and success carry the task, an error carries only a message,
 * and completion carries nothing.
 */
package com.huawei.fastapp.distribute.preload

interface DownloaderInternalCallback {
    fun onStart(downloadTask: DownloadTask)
    fun onError(error: String)
    fun onSuccess(downloadTask: DownloadTask)
    fun onProgress(downloadTask: DownloadTask, progress: Int)
    fun onComplete()
}
