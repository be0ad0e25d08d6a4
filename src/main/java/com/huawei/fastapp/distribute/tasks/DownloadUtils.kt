/*
 * Helpers for package downloads: they resolve and empty download directories, check URL schemes,
 * compare a file's SHA-256 with an expected hex string, delete file trees, move a directory into a
 * per-package backup location and read a direct host from the whitelist config. The directory
 * creators log IOException and return an empty string instead of throwing.
 */
package com.huawei.fastapp.distribute.tasks

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.api.utils.FileUtil
import com.huawei.fastapp.api.utils.WhitelistUtilProxy
import com.huawei.fastapp.distribute.utils.HashUtils
import com.huawei.hbs2.framework.fastdownload.Hex
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastsdk.IFastAppWhiteList
import java.io.File
import java.io.IOException

object DownloadUtils {
    private const val TAG = "DownloadUtils"

    /**
     * Builds <canonical resourceDir>/fastappEngineBackup/<packageName>; an IOException yields a
     * File with an empty path.
     */
    private fun getAbsoluteBackupDir(resourceDir: File, packageName: String?) : File {
        var appBackupPath: String
        try {
            appBackupPath = (resourceDir.canonicalPath + File.separator + "fastappEngineBackup" +
                    File.separator + packageName)
        } catch (exception: IOException) {
            FastLogUtils.d(TAG, "getAbsoluteBackupDir exception:" + exception.message)
            appBackupPath = ""
        }
        return File(appBackupPath)
    }

    private fun getBackupDir(context: Context, packageName: String?) : File {
        // Context.getDir creates the private resource directory if it does not exist yet.
        val resourcesDir = context.getDir("resource", Context.MODE_PRIVATE)
        return getAbsoluteBackupDir(resourcesDir, packageName)
    }

    @JvmStatic
    fun getDirectHost(): String {
        // Each failure path (no whitelist util, empty config, no directHost key) returns an empty
        // string, so callers cannot tell them apart.
        val whitelistUtil: IFastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil() ?: return ""
        val downloadConfig = whitelistUtil.customKeyDownloadConfig
        if (TextUtils.isEmpty(downloadConfig)) {
            FastLogUtils.iF(TAG, "getDirectHost directDownloadConfig fail")
            return ""
        }
        // The config is JSON such as {"directHost":"value"}, and only that key is read.
        val jsonObj: JSONObject? = JSON.parseObject(downloadConfig)
        var directHost = ""
        if (jsonObj != null) {
            directHost = jsonObj.getString("directHost") ?: ""
        }
        FastLogUtils.iF(TAG, "getDirectHost")
        return directHost
    }

    @JvmStatic
    fun getDownloadPath(context: Context?, packageName: String?): String? {
        return FileUtil.getCanonicalPath(AppFileUtils.getResourceEngineDir(context, packageName,true))
    }


    @JvmStatic
    fun createPreloadResourceFile(context: Context?, packageName: String?): String {
        return try {
            // Resolves the path, then removes any existing directory with its contents, leaving a
            // fresh location for the download.
            val downloadPath = AppFileUtils.getPreloadTmpDir(context, packageName, true)
            val canonicalPath = downloadPath.canonicalPath
            if (downloadPath.exists()) {
                downloadPath.deleteRecursively()
            }
            canonicalPath
        } catch (e: IOException) {
            FastLogUtils.eF(TAG, "createPreloadResourceFile IOException")
            ""
        }
    }

    @JvmStatic
    fun createTempDownloadPath(context: Context?): String? {
        // The current time in milliseconds takes the package name's place, so each call gets its
        // own directory unless two calls land in the same millisecond.
        return FileUtil.getCanonicalPath(AppFileUtils.getResourceEngineDir(context, "" + System.currentTimeMillis(),true))
    }

    @JvmStatic
    fun createTmpResourceFile(context: Context?, packageName: String?): String {
        return try {
            val downloadPath = AppFileUtils.getResourceUpdateDir(context, packageName, true, true)
            val canonicalPath = downloadPath.canonicalPath
            if (downloadPath.exists()) {
                downloadPath.deleteRecursively()
            }
            canonicalPath
        } catch (e: IOException) {
            FastLogUtils.eF(TAG, "createTmpResourceFile IOException")
            ""
        }
    }

    @JvmStatic
    fun deleteFile(filePath: File?): Boolean {
        // Returns false for null or missing paths; File.delete also fails on a non-empty
        // directory.
        return if (filePath != null && filePath.exists()) {
            filePath.delete()
        } else false
    }

    /**
     * Moves srcFile so that it becomes the backup directory itself; returns null for a null or
     * empty package name, when the directory cannot be made, or when the rename fails.
     */
    fun moveToBackupDir(context: Context, srcFile: File, packageName: String?): File? {
        if (packageName == null || packageName.isEmpty()) {
            return null
        }

        val backupDir = getBackupDir(context, packageName)

        if (!backupDir.exists() && !backupDir.mkdirs()) {
            FastLogUtils.e(TAG, "cannot create backup dir.")
            return null
        }

        if (!srcFile.renameTo(backupDir)) {
            FastLogUtils.e(TAG, "fail to rename appDir to appBackupDir in MultiThreadStreamDownload")
            // After a failed rename the backup directory is removed with everything in it, so any
            // earlier backup for the package is lost too.
            deleteRecursively(backupDir)
            return null
        }

        return backupDir
    }

    fun isValidDownloadUrl(downloadUrl: String?, isLoaderMode: Boolean = false): Boolean {
        if (TextUtils.isEmpty(downloadUrl)) {
            return false
        }

        val uri = Uri.parse(downloadUrl)
        val scheme = uri.scheme

        if (scheme == null) {
            FastLogUtils.eF(TAG, "cannot start download, url is invalid.")
            return false
        }

        // the loader additionally accepts local file urls
        if (isLoaderMode) {
            if (scheme != "http" && scheme != "https" && scheme != "file") {
                FastLogUtils.w(TAG, "startApplet, playground-loader environment")
                return false
            }
        } else {
            if (scheme != "http" && scheme != "https") {
                FastLogUtils.w(TAG, "startApplet, playground-engine environment")
                return false
            }
        }
        return true
    }

    fun verifySha256(file: File?, sha256: String?): Boolean {
        val fileHash = HashUtils.computeFileHash(file)
        // The expected hash is matched case-insensitively, and a null sha256 never matches.
        return Hex.encodeHexString(fileHash, true).equals(sha256, ignoreCase = true)
    }

    /**
     * Deletes depth-first because a directory can only be removed once it is empty; failures are
     * logged, not returned, and a null listFiles result skips the children.
     */
    fun deleteRecursively(file: File) {
        if (!file.exists()) {
            return
        } else if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (temp in files) {
                    deleteRecursively(temp)
                }
            }
            if (!file.delete()) {
                FastLogUtils.e(TAG, "fail to delete dir in deleteRpkFile period")
            }
        } else {
            if (file.exists()) {
                if (!file.delete()) {
                    FastLogUtils.e(TAG, "fail to delete file in deleteRpkFile period")
                }
            } else {
                FastLogUtils.e(TAG, "deleteRpkFile !isDirectory !file.exists")
            }
        }
    }

    fun getLocalPathFromUrl(rpkUrl: String) : String? {
        return if (!TextUtils.isEmpty(rpkUrl) && rpkUrl.startsWith(FILE_SCHEME)) {
            rpkUrl.replace(FILE_SCHEME.toRegex(), "")
        } else {
            ""
        }
    }
}
