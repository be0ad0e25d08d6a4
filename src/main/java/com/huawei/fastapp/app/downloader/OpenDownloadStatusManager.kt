/*
 * Keeps two process-wide registries of download listeners, one for status callbacks and one for
 * progress callbacks, which other code adds to, removes from and reads back directly. Both are
 * CopyOnWriteArrayList, so code iterating a list sees a snapshot while other threads register or
 * unregister. Null arguments are logged as a warning and ignored, and no order of calls is
 * required.
 */
package com.huawei.fastapp.app.downloader

import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.DownloadProgressCallback
import com.tortetia.litegames.DownloadStatusCallback

import java.util.concurrent.CopyOnWriteArrayList

object OpenDownloadStatusManager {
    private const val TAG = "OpenDownloadStatusManager"
    /**
     * Duplicates are not filtered: adding the same callback twice stores it twice, and remove
     * drops only the first match.
     */
    private val statusCallbacks = CopyOnWriteArrayList<DownloadStatusCallback>()
    private val progressCallbacks = CopyOnWriteArrayList<DownloadProgressCallback>()

    fun addStatusCallback(callback: DownloadStatusCallback?) {
        if (callback == null) {
            FastLogUtils.w(TAG, "status callback is empty")
            return
        }
        statusCallbacks.add(callback)
    }

    /**
     * Returns the live list itself, so callers iterate or mutate the shared registry directly.
     */
    fun getStatusCallbacks(): CopyOnWriteArrayList<DownloadStatusCallback> {
        return statusCallbacks
    }

    fun getProgressCallbacks(): CopyOnWriteArrayList<DownloadProgressCallback> {
        return progressCallbacks
    }

    fun removeProgressCallback(callback: DownloadProgressCallback?) {
        if (callback == null) {
            FastLogUtils.w(TAG, "progress callback is empty")
            return
        }
        progressCallbacks.remove(callback)
    }

    fun removeStatusCallback(callback: DownloadStatusCallback?) {
        if (callback == null) {
            FastLogUtils.w(TAG, "status callback is empty")
            return
        }
        statusCallbacks.remove(callback)
    }

    fun addProgressCallback(callback: DownloadProgressCallback?) {
        if (callback == null) {
            FastLogUtils.w(TAG, "progress callback is empty")
            return
        }
        progressCallbacks.add(callback)
    }
}
