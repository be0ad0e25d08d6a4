/*
 * Downloads a playable subpackage rpk into the package's resource directory, checks it against the
 * expected size and hash, then removes older temp rpks of the same subpackage. download validates
 * the names and picks the update or engine resource directory from isTmp. It then sets rpkName
 * from calcTempRpkName and hands the transfer to DownloadPlayableService. A failed check deletes
 * the new file and throws a DownloadException with code 12 for size or 13 for hash.
 */
package com.huawei.qgplayablebusiness.api

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.huawei.qgbase.download.bean.DownloadException
import com.huawei.qgbase.download.bean.PlayableSubpackageInfo
import com.huawei.qgbase.download.service.DownloadPlayableService
import com.huawei.qgbase.download.service.DownloadResultHandler
import com.huawei.qgbase.log.QGLog
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.qgbase.util.FileUtils
import java.io.File
import java.io.IOException

class DownloadPlayable {
    private val TAG = "DownloadPlayable"

    /**
     * Returns true or throws. An empty packageName throws code 4 before subpackageName is looked
     * at, so when both are empty only code 4 is reported.
     */
    private fun checkDownloadInfo(subpackageInfo: PlayableSubpackageInfo): Boolean {
        if (TextUtils.isEmpty(subpackageInfo.packageName)) {
            QGLog.w(TAG, "packageName is empty in downloadInfo")
            throw DownloadException(4, "packageName is empty")
        }

        if (TextUtils.isEmpty(subpackageInfo.subpackageName)) {
            QGLog.w(TAG, "subpackageName is empty in downloadInfo")
            throw DownloadException(5, "subpackageName is empty")
        }
        return true
    }

    private fun checkParams(subpackageInfo: PlayableSubpackageInfo): Boolean {
        return checkDownloadInfo(subpackageInfo)
    }

    @Throws(IOException::class)
    fun download(
        context: Context,
        subpackageInfo: PlayableSubpackageInfo,
        handler: DownloadResultHandler?,
        isTmp: Boolean?
    ): File? {
        QGLog.i(TAG, "download start, subpackageInfo: ${JSON.toJSONString(subpackageInfo)}")
        if (!checkParams(subpackageInfo)) {
            return null
        }

        // A null isTmp counts as false, so only an explicit true selects the update directory.
        val resDir: File = if (isTmp != null && isTmp) {
            AppFileUtils.getResourceUpdateDir(context, subpackageInfo.packageName, true, true)
        } else {
            AppFileUtils.getResourceEngineDir(context, subpackageInfo.packageName, true)
        }

        // Set before the service call so the subpackageInfo handed to downloadRpk already carries
        // the temp rpk name.
        subpackageInfo.rpkName = subpackageInfo.calcTempRpkName()
        val downloadPlayableService = DownloadPlayableService()
        val tmpRpk = downloadPlayableService.downloadRpk(
            subpackageInfo.url, subpackageInfo, resDir.canonicalPath, handler)
        // Size is checked before hash, and either mismatch deletes the downloaded file so no
        // unverified rpk is left in resDir.
        if (!FileUtils.checkRpkSize(tmpRpk, subpackageInfo.size)) {
            FileUtils.deleteFile(tmpRpk)
            throw DownloadException(
                12,
                "download rpk size is not match size from DownloadInfo"
            )
        }

        if (!FileUtils.checkRpkHash(tmpRpk, subpackageInfo.hash)) {
            FileUtils.deleteFile(tmpRpk)
            throw DownloadException(
                13,
                "download rpk hash is not match hash from DownloadInfo"
            )
        }

        // Cleanup runs only after both checks pass. Every plain file whose name ends,
        // case-sensitively, in "<subpackageName>_temp.rpk" is deleted, except the new download
        // itself, so one such temp rpk per subpackage remains. A failed delete is only logged.
        val dirFiles = resDir.listFiles()
        if (tmpRpk != null && dirFiles != null && dirFiles.isNotEmpty()) {
            for (dirFile in dirFiles) {
                if (!dirFile.isDirectory) {
                    val curFileName = dirFile.name
                    // 删除前一版本的文件
                    if (curFileName.endsWith(
                            "${subpackageInfo.subpackageName}_temp.rpk",
                            false
                        ) && dirFile.name != tmpRpk.name
                    ) {
                        val deleteResult = dirFile.delete()
                        QGLog.i(TAG, "delete previous version file ${dirFile.name} $deleteResult")
                    }
                }
            }
        }
        QGLog.i(TAG, "download rpk finish")
        return tmpRpk
    }
}
