/*
 * Turns byte counts into a percentage for the handler; for example, 512 of 2048 bytes gives 25.
 * Zero is never reported, and the end of the stream reports 100.
 */
package com.huawei.qgbase.download.service

/**
 * download progress listener
 */
class DownloadProgressListener(private val handler: DownloadResultHandler?) : ResponseWrapper.ProgressListener {

    override fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean) {
        handler?.let {
            // With an unknown length (-1), only the final call reports anything.
            val process = if (done) 100 else if (contentLength > 0) (currentBytes * 100 / contentLength).toInt() else 0
            if (process != 0) {
                it.onDownloadProcessing(process)
            }
        }
    }
}
