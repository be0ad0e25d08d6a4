/*
 * Helpers for the download flow: empty working directories for preload and temporary resources, a
 * timestamp-named engine directory, file deletion, the direct download host read from the
 * whitelist config, and a URL scheme check. The directory helpers catch IOException, log it and
 * return an empty string instead of throwing.
 */
package com.tortetia.litegames

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic

object DownloadUtils {
    @JvmStatic
    fun createPreloadResourceFile(context: Context?, packageName: String?): String {
        try {
            // The canonical path is read before deleting, so the caller still gets the location
            // even though any existing tree there is removed to leave it empty.
            val file = AppFileUtils.getPreloadTmpDir(context, packageName, true)
            val path = file.canonicalPath
            if (file.exists()) {
                UnzipUtils.deleteRecursively(file)
            }
            return path
        } catch (ex: IOException) {
            FastLogUtils.eF("DownloadUtils", "createPreloadResourceFile IOException")
        }
        return ""
    }

    @JvmStatic
    fun createTimestampFileName(context: Context?): String? {
        // The current time in milliseconds becomes the directory name, so two calls in the same
        // millisecond map to the same directory.
        return FileUtils.getCanonicalPath(AppFileUtils.getResourceEngineDir(context, System.currentTimeMillis().toString(), true))
    }

    @JvmStatic
    fun createTmpResourceFile(context: Context?, packageName: String?): String {
        try {
            // Same wipe-then-return-path pattern as createPreloadResourceFile, applied to the
            // resource temp directory.
            val file = AppFileUtils.getResourceTmpDir(context, packageName, true, true)
            val path = file.canonicalPath
            if (file.exists()) {
                UnzipUtils.deleteRecursively(file)
            }
            return path
        } catch (ex: IOException) {
            FastLogUtils.eF("DownloadUtils", "createTmpResourceFile IOException")
        }
        return ""
    }

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        // Returns false for null, a missing file or a failed delete; File.delete also fails on a
        // non-empty directory.
        return if (file != null && file.exists()) {
            file.delete()
        } else false
    }

    @JvmStatic
    fun getDirectHost(): String {
        // Returns empty when there is no whitelist util, the config is empty, or the parsed object
        // lacks directHost.
        val fastAppWhitelistUtil = FastAppWhitelistProxy.getWhitelistUtil()
        if (fastAppWhitelistUtil != null) {
            val directDownloadConfig = fastAppWhitelistUtil.customKeyDownloadConfig
            if (TextUtils.isEmpty(directDownloadConfig)) {
                FastLogUtils.iF("DownloadUtils", "getDirectHost directDownloadConfig fail")
                return ""
            }
            val directDownloadConfigObj = JSON.parseObject(directDownloadConfig)
            val directHost: String = if (directDownloadConfigObj != null) directDownloadConfigObj.getString("directHost") ?: "" else ""
            FastLogUtils.iF("DownloadUtils", "getDirectHost")
            return directHost
        }
        return ""
    }

    fun checkStartableUrl(urlString: String?, isloader: Boolean = false): Boolean {
        if (TextUtils.isEmpty(urlString)) {
            return false
        }
        val uri = Uri.parse(urlString)
        val scheme = uri.scheme
        if (scheme == null) {
            FastLogUtils.eF("DownloadUtils", "cannot start download, url is invalid.")
            return false
        }
        if (isloader) {
            if (scheme != "http" && scheme != "https" && scheme != "file") {
                FastLogUtils.w("DownloadUtils", "startApplet, playground-loader environment")
                return false
            }
        } else {
            if (scheme != "http" && scheme != "https") {
                FastLogUtils.w("DownloadUtils", "startApplet, playground-engine environment")
                return false
            }
        }
        return true
    }
}
