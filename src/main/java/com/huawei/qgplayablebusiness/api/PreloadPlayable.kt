/*
 * Downloads a playable subpackage rpk into the package's engine resource directory and verifies
 * its size and hash. It refuses a second download of the same package and subpackage pair while
 * one is running through the same instance. The pair's key stays in downloadingTasks for the whole
 * download and is released in finally, even when a check throws DownloadException 12 or 13.
 */
package com.huawei.qgplayablebusiness.api

import android.content.Context
import com.huawei.qgbase.download.bean.DownloadException
import com.huawei.qgbase.download.bean.PlayableSubpackageInfo
import com.huawei.qgbase.download.service.DownloadPlayableService
import com.huawei.qgbase.log.QGLog
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.qgbase.util.FileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

class PreloadPlayable {
    private val TAG = "PreloadPlayable"
    /**
     * Keys have the form "<packageName>_<subpackageName>". A CopyOnWriteArraySet lets add serve as
     * a thread-safe check-and-insert, so only one caller per key proceeds.
     */
    var downloadingTasks = CopyOnWriteArraySet<String>()

    private fun getUniqueTaskName(packageName: String, subpackageName: String): String
        = packageName + "_" + subpackageName

    @Throws(IOException::class)
    fun downloadRpk(context: Context, preloadInfo: PlayableSubpackageInfo): File? {
        var tmpRpk: File? = null
        val packageName = preloadInfo.packageName
        val subpackageName = preloadInfo.subpackageName
        val uniqueName = getUniqueTaskName(packageName, subpackageName)

        // add returns false when the key is already present, so a repeat request returns null
        // instead of throwing.
        if (!downloadingTasks.add(uniqueName)) {
            QGLog.w(TAG, "cannot start preload for repeat request.")
            return null
        }

        try {
            val resDir: File = AppFileUtils.getResourceEngineDir(context, preloadInfo.packageName, true)
            preloadInfo.rpkName = preloadInfo.calcTempRpkName()
            val downloadPlayableService = DownloadPlayableService()
            tmpRpk = downloadPlayableService.downloadRpk(
                preloadInfo.url, preloadInfo, resDir.canonicalPath, null
            )
            // Size is checked before hash, and each failure deletes the file before throwing, so
            // no unverified rpk is returned or left behind.
            if (!FileUtils.checkRpkSize(tmpRpk, preloadInfo.size)) {
                FileUtils.deleteFile(tmpRpk)
                throw DownloadException(
                    12,
                    "download rpk size is not match size from DownloadInfo"
                )
            }

            if (!FileUtils.checkRpkHash(tmpRpk, preloadInfo.hash)) {
                FileUtils.deleteFile(tmpRpk)
                throw DownloadException(
                    13,
                    "download rpk hash is not match hash from DownloadInfo"
                )
            }

        } finally {
            downloadingTasks.remove(uniqueName)
        }
        return tmpRpk
    }
}
