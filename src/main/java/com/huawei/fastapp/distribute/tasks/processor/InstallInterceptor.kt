package com.huawei.fastapp.distribute.tasks.processor

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.huawei.fastapp.api.utils.FileUtil
import com.huawei.fastapp.app.ParserRpk
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.utils.FileUtils
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.tasks.DownloadUtils
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.fastapp.app.utils.UnzipUtils
import java.io.File
import java.io.IOException

/**
 * Runs after the downstream interceptors return. The download finishes first, then the rpk is
 * unpacked into its install directory, and the response url is set to that directory.
 */
class InstallInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): ResponseChain {
        FastLogUtils.d(RealDownloadTask.TAG, "InstallInterceptor start.")
        var responseChain = chain.proceed(chain.request())
        var requestChain: RequestChain = chain.request()

        // bridge interceptor return error code, terminal the task.
        if (responseChain.resultCode != 0) {
            return responseChain
        }

        // profile the install stage
        DistributeProfileRecord.getInstance().onInstallStart(requestChain.packageName, chain.request().subpackageName)

        var file: File? = responseChain.rpkFile
        var unzipDir: String? =
            if (requestChain.installPath.isNullOrEmpty()) resolveInstallPath(chain.request()) else requestChain.installPath

        // An explicit installPath wins; otherwise resolveInstallPath picks one. Code 2 is also one
        // that ReDispatchInterceptor retries, so a path that cannot be resolved reruns the whole
        // download.
        if (TextUtils.isEmpty(unzipDir)) {
            responseChain.resultCode = 2
            return responseChain
        }

        FastLogUtils.d(TAG, "unzip dir is:$unzipDir")
        // remove the existing resource dir before installing
        if (requestChain.isForceUpdate && !TextUtils.isEmpty(requestChain.packageName)) {
            var resourceDir = AppFileUtils.getResourceEngineDir(requestChain.context,
                requestChain.packageName, false)
            if (resourceDir.exists()) {
                deleteRecursively(resourceDir)
            }
        }
        // add unzip start
        DistributeProfileRecord.getInstance().onUnzipStart(requestChain.packageName,
            requestChain.subpackageName)
        // file is Rpk here. unzip and move file to its final directory.

        val newFile = moveFileToDir(file, unzipDir)

        DistributeProfileRecord.getInstance().onUnzipEnd(requestChain.packageName, requestChain.subpackageName)
        if (newFile == null) {
            responseChain.resultCode = 12
            return responseChain
        }

        //不是新压缩包形式，二级压缩包需要解压
        if (!File(unzipDir + File.separator + "manifest.json").exists()) {
            // Without manifest.json at the top of unzipDir, the package uses the two-level form.
            // Every nested .rpk is copied out into unzipDir, and the downloaded file is deleted
            // afterwards.
            val fileList = FileUtils.listFilesInDirByPath(unzipDir, false)
            if (fileList.size > 0) {
                for (two in fileList) {
                    val name = two.name
                    if (name.endsWith(".rpk")) {
                        copyRpkToDir(Uri.fromFile(two).toString(), unzipDir, requestChain.context)
                    }
                }
            }
            try {
                // rpkFile must be non-null on this path. Only the IOException from canonicalPath
                // is caught.
                val check = FileUtils.deleteFileByPath(file!!.canonicalPath)
                if (!check) {
                    FastLogUtils.e(TAG, "cannot delete file in path:" + file.canonicalPath)
                }
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "delete file failed: " + e.message)
            }
        }

        // Only a plain install with neither installPath nor packageName reaches here. The package
        // name is read from the manifest and the files are moved to that app's resource directory.
        // Code 12 means the unpacked directory or its manifest was missing, or the move failed.
        if (isMissingSource(requestChain)) {
            if (!verifyCertificate(requestChain.context,
                    requestChain.packageName ?: readManifestPackageName(requestChain.context, newFile),
                    responseChain.cacheKey, requestChain.checkCertificate)) {
                FastLogUtils.e(TAG,
                    "certificate verify failed in install process, certificate conflict.")
                responseChain.resultCode = 8
                if (!responseChain.done) {
                    deleteRecursively(file)
                }
                DistributeProfileRecord.getInstance()
                    .onInstallEnd(requestChain.packageName, requestChain.subpackageName)
                return responseChain
            }
            val installInfo = resolveInstallInfo(requestChain.context, requestChain.packageName,
                newFile)?.takeIf { it.second != null } ?: run {
                responseChain.resultCode = 12
                return responseChain
            }

            // From here on, unzipDir is the app's resource directory.
            unzipDir = installInfo.second
            if (installInfo.first != null) {
                responseChain.packageName = installInfo.first

                // Written back to the request as well, so the profile calls below record the
                // resolved name.
                requestChain.packageName = installInfo.first
                FastLogUtils.d(TAG, "get packageName success:${installInfo.first}")
            }
            FastLogUtils.d(RealDownloadTask.TAG, "move to packageName path:$unzipDir")
        }
        DistributeProfileRecord.getInstance().onInstallEnd(requestChain.packageName, requestChain.subpackageName)
        // On success the downloaded rpk is removed and url carries the install directory.
        deleteRecursively(file)
        responseChain.resultCode = 0
        responseChain.url = unzipDir
        return responseChain
    }

    /**
     * we get different install path when taskName is different.
     * if taskName exists, we should get it from APP download directory
     */
    private fun resolveInstallPath(requestChain: RequestChain): String? {
        // Without a package name the destination is unknown until the manifest is read, so the
        // files go to a temporary download path first.
        return if (requestChain.packageName == null) {
            DownloadUtils.createTempDownloadPath(requestChain.context)
        } else {
            resolvePathWithTaskName(requestChain)
        }

    }

    /**
     * Get the install path.
     * @return install path or null.
     */
    private fun resolvePathWithTaskName(request: RequestChain): String? {
        val installFilePath: String
        val context = request.context
        val taskName = request.packageName
        // Preload and update each go to their own temporary directory, never the live resource
        // directory.
        if (request.isPreload) {
            // load preload temp directory
            return DownloadUtils.createPreloadResourceFile(context, taskName)
        }

        if (request.isUpdate) {
            // update temp file directory
            return DownloadUtils.createTmpResourceFile(context, taskName)
        }

        // this is normal distribute task.
        var fastAppResourceDir = AppFileUtils.getResourceEngineDir(context, taskName,
            false)
        // During a multi-part install that has not yet succeeded, the base package (no subpackage
        // name, or "base") starts from an empty directory. Other subpackages keep the directory so
        // they unpack alongside the base.
        val install = request.installCounter
        if (install != null && !install.hasSuccess()) {
            if (request.subpackageName != null && request.subpackageName != "base") {
                installFilePath = fastAppResourceDir.canonicalPath
            } else {
                FastLogUtils.d(TAG, "rpk not started. delete the dir first.")
                if (fastAppResourceDir.exists()) {
                    deleteRecursively(fastAppResourceDir)
                }
                installFilePath = fastAppResourceDir.canonicalPath
            }
        } else {
            installFilePath = fastAppResourceDir.canonicalPath
        }
        return installFilePath
    }

    /**
     * we need packageName when user update rpk without packageName.
     */
    private fun isMissingSource(requestChain: RequestChain): Boolean {
        // temp file does not need verify certificate.
        if (requestChain.isUpdate || requestChain.isPreload) {
            return false
        }

        // True only for a request that is neither update nor preload and has neither installPath
        // nor packageName.
        if (requestChain.installPath.isNullOrEmpty() && requestChain.packageName.isNullOrEmpty()) {
            return true
        }
        return false
    }

    private fun verifyCertificate(context: Context, resultPackageName: String?,
                                  certificate: String?, isCheck: Boolean = true): Boolean {
        // The check passes unless a stored, non-empty hash exists for the package and differs from
        // the given certificate. A null certificate fails in that case.
        if (resultPackageName.isNullOrEmpty()) {
            return true
        }
        if (!isCheck) {
            FastLogUtils.d(TAG, "do not need check.")
            return true
        }
        val fastAppDBManager = FastAppDBManager(context)
        val item = fastAppDBManager.queryInstalledAppByName(resultPackageName) ?: return true
        val dbCertificate = item.certificateHash
        if (dbCertificate == null || dbCertificate.isEmpty()) {
            FastLogUtils.d(TAG, "certificate read from db is empty.")
            return true
        }
        if (dbCertificate != certificate) {
            return false
        }
        return true
    }

    private fun readManifestPackageName(context: Context, dir: File): String? {
        val manifestFile = File(dir.canonicalPath + File.separator + "manifest.json")
        if (!manifestFile.exists()) {
            return null
        }
        val manifestStr = QAFileUtils.loadFileOrAsset(manifestFile.canonicalPath, context)
        return ParserRpk.getPackageNameFromManifest(context, manifestStr)
    }

    /**
     * get packageName from manifest file and move to its final directory.
     */
    private fun resolveInstallInfo(context: Context, taskName: String?, unzipDir: File?): Pair<String?, String?>? {
        // Returns null when there is no unpacked directory, or, without a task name, when there is
        // no manifest.json. The path half of the pair is null when the move fails.
        if (unzipDir == null) {
            return null
        }
        if (taskName != null) {
            return taskName to moveToAppPath(context, taskName, unzipDir)
        } else {
            // get packageName from Manifest file and update destination directory.
            val manifestFile = File(unzipDir.canonicalPath + File.separator + "manifest.json")
            if (!manifestFile.exists()) {
                return null
            }
            val manifestStr = QAFileUtils.loadFileOrAsset(manifestFile.canonicalPath, context)
            val packageName = ParserRpk.getPackageNameFromManifest(context, manifestStr)
            FastLogUtils.d(TAG, "download without packageName, get from manifest,packageName:$packageName")
            return packageName to moveToAppPath(context, packageName, unzipDir)
        }
    }

    private fun moveToAppPath(context: Context, packageName: String?, newRpkDir: File?): String? {
        packageName?.let {
            var destinationDir = AppFileUtils.getResourceEngineDir(context, packageName, false)
            // Any existing install is deleted before renameTo. A failed rename returns null with
            // the destination already removed.
            if (destinationDir.exists()) {
                deleteRecursively(destinationDir)
            }
            if (newRpkDir != null) {
                if (newRpkDir.renameTo(destinationDir)) {
                    return FileUtil.getCanonicalPath(destinationDir)
                } else {
                    FastLogUtils.e(TAG, "rename to newFile failed.")
                }
            }
        }
        return null
    }

    companion object {
        const val TAG = "InstallInterceptor"
    }
}

/**
 * Deletes a file or a directory with its content; a null file is ignored.
 */
private fun deleteRecursively(file: File?) {
    if (file != null) {
        DownloadUtils.deleteRecursively(file)
    }
}

/**
 * Unpacks the downloaded rpk into dir and returns the directory, or null when either is missing
 * or the unpacking fails.
 */
private fun moveFileToDir(file: File?, dir: String?): File? {
    if (file == null || dir.isNullOrEmpty()) {
        return null
    }
    return UnzipUtils.doUnzip(file, dir)
}

/**
 * Unpacks the nested rpk named by a file uri into dir, next to the files already there.
 */
private fun copyRpkToDir(rpkUri: String, dir: String?, @Suppress("UNUSED_PARAMETER") context: Context) {
    val path = Uri.parse(rpkUri).path
    if (path.isNullOrEmpty() || dir.isNullOrEmpty()) {
        FastLogUtils.e(InstallInterceptor.TAG, "copy rpk to dir failed:$rpkUri")
        return
    }
    UnzipUtils.doUnzip(File(path), dir)
}
