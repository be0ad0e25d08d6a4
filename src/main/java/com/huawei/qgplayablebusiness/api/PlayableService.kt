/*
 * Installs, preloads and upgrades playable subpackages of a package, and lists the independent
 * playable subpackages declared in a package's manifest.json. Install and preload both request
 * share info over HTTP and copy the matching subpackage's url, hash, size and versionCode into the
 * PlayableSubpackageInfo. They then download the rpk, unzip it into the engine resource directory,
 * locate index.html and record the install path and version through PlayableSubpackageRepository.
 * When a subpackage is already installed, a background share-info request downloads any newer
 * version as a temp rpk, which installByTempRpk later looks for in an update directory. Results
 * reach callers through DownloadResultHandler or PreloadResultHandler as numeric codes, with 0
 * meaning success.
 */
package com.huawei.qgplayablebusiness.api

import android.content.Context
import android.text.TextUtils
import com.huawei.qgbase.download.bean.DownloadException
import com.huawei.qgbase.download.bean.PlayableSubpackageInfo
import com.huawei.qgbase.download.service.DownloadResultHandler
import com.huawei.qgbase.download.service.PreloadResultHandler
import com.huawei.fastapp.app.http.base.BaseHttpRequest
import com.huawei.qgbase.log.QGLog
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.qgbase.util.FileUtils
import com.huawei.fastapp.app.utils.UnzipUtils
import com.tortetia.litegames.PlayablePackageExt
import com.huawei.quickgame.api.PlayablePackageManager.SubpackageParseException
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean
import com.huawei.qgplayablebusiness.api.executor.LiteSdkExecutor
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest
import com.huawei.qgplayablebusiness.api.storage.PlayableSubpackageRepository
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

private const val MAIN_PAGE = "index.html"
private const val WM_SUFFIX = ".wm"
private const val MANIFEST_FILE_NAME = "manifest.json"
private const val TAG = "PlayableService"

// 独立分包
val INDEPENDENT_SUB_SUFFIX_LIST = listOf("wm", "rt")
/**
 * Allowed values of meta.playableOrientation. The key may be absent, but when present it must
 * match one of these exactly.
 */
val INDEPENDENT_SUB_PLAYABLE_ORIENTATION_LIST = listOf("portrait", "landscape")

class PlayableService {
    // Unzips rpkFile into the engine resource directory, then searches for index.html under the
    // subpackage path from getSubpackagePath and returns what the search finds. Returns null when
    // unzipping fails or nothing is found.
    @Throws(IOException::class)
    private fun installRpk(context: Context, subpackageInfo: PlayableSubpackageInfo, rpkFile: File): String? {
        var msg: String
        // This is the directory whose canonical path prefixes the returned index path, which
        // callers store as installPath.
        val appResDir = AppFileUtils.getResourceEngineDir(context, subpackageInfo.packageName, true)

        // 解压rpk
        val unzippedTempDir = UnzipUtils.doUnzip(rpkFile, appResDir.canonicalPath)
        if (unzippedTempDir == null) {
            msg = "UnzipUtils.doUnzip rpkFile ${rpkFile.name} failed."
            QGLog.w(TAG, msg)
            return null
        }

        // 获取subPath
        val subPath = getSubpackagePath(context, subpackageInfo, rpkFile)

        // subPath is relative and comes from a second unzip into the update directory. If it came
        // back empty, the search starts at appResDir itself. Example: if the temp search reports
        // <tmpDir>/game, removing "<tmpDir>/" leaves "game", so this search starts at
        // <engineDir>/game.
        val path = appResDir.canonicalPath + File.separator + subPath
        val indexPath = FileUtils.searchFile(File(path), "index.html")
        if (indexPath == null) {
            msg = "can not find index.html in $path"
            QGLog.w(TAG, msg)
            return null
        }

        QGLog.i(TAG, "indexPath: $indexPath")
        return indexPath
    }

    // Finds where index.html sits relative to the unzip root. It unzips the same rpk into the
    // update directory, searches there and strips the directory prefix. Any failure, including a
    // null search result hitting the !!, is logged and returns "". When doUnzip returns null, the
    // update directory itself is searched, and it is then deleted by the finally block.
    @Throws(IOException::class)
    private fun getSubpackagePath(
        context: Context,
        subpackageInfo: PlayableSubpackageInfo,
        rpkFile: File
    ): String {
        val appResTmpDir =
            AppFileUtils.getResourceUpdateDir(context, subpackageInfo.packageName, true, false)

        // 解压rpk
        val unzippedTempDir = UnzipUtils.doUnzip(rpkFile, appResTmpDir.canonicalPath) ?: appResTmpDir
        QGLog.i(TAG, "getSubPath unzippedTempDir ${unzippedTempDir.canonicalPath}")

        var subPath = ""
        try {
            // 获取subPath
            val indexTempPath = FileUtils.searchFile(unzippedTempDir, "index.html")
            QGLog.i(TAG, "getSubPath searchFile $indexTempPath")

            // The trailing separator is part of the prefix so subPath does not start with one. A
            // path not under appResTmpDir passes through removePrefix unchanged.
            val prefixTempPath = appResTmpDir.canonicalPath + File.separator

            // removePrefix matches characters only, so both sides must use canonical paths for the
            // prefix to line up.
            subPath = indexTempPath!!.removePrefix(prefixTempPath)

            QGLog.i(TAG, "getSubPath subPath $subPath")
        } catch (e: Exception) {
            QGLog.e(TAG, "getSubpackagePath exception $e")
        } finally {
            // 递归删除解压的临时文件
            FileUtils.deleteDir(unzippedTempDir)
        }
        return subPath
    }

    // Records packageName, subpackageName, versionCode and installPath. All four must be non-null
    // or the !! throws. Every caller here sets installPath from a successful install just before
    // calling.
    private fun updateSubpackageInfo2Db(context: Context, subpackageInfo: PlayableSubpackageInfo) {
        val packageName = subpackageInfo.packageName
        val subpackageName = subpackageInfo.subpackageName
        val versionCode = subpackageInfo.versionCode
        val installPath = subpackageInfo.installPath
        QGLog.i(TAG, "updateSubpackageInfo2Db, packageName: $packageName, subpackageName: $subpackageName, versionCode: $versionCode")
        val repository = PlayableSubpackageRepository()
        // The return value of addPlayableSubpackageEntry is only logged, so a failed write does
        // not change the result reported to handlers.
        repository.addPlayableSubpackageEntry(context, packageName!!, subpackageName!!, versionCode!!, installPath!!).apply {
            QGLog.i(TAG, "addPlayableSubpackage ret: $this")
        }
    }

    // Fills versionCode, url, hash and size of subpackageInfo from the server response, or throws
    // DownloadException. Code 9 covers a null response, a null subpackage list or no matching
    // name. Code 6 covers an rpkType other than 1.
    private fun parseShareInfoResponseBean(subpackageInfo: PlayableSubpackageInfo, responseBean: ShareInfoResponseBean?) {
        var msg: String
        if (responseBean == null) {
            throw DownloadException(9, "ShareInfoResponseBean is null")
        }

        // versionCode is written right after this check, before the name search, so it is updated
        // even when no subpackage matches and code 9 is thrown.
        if (responseBean.rpkType != 1) {
            throw DownloadException(6, "this rpk is not game")
        }
        subpackageInfo.versionCode = responseBean.versionCode

        val subpackageList = responseBean.subpackageInfoList
        if (subpackageList == null) {
            msg = "cannot get subpackageList from ShareInfoResponseBean"
            QGLog.w(TAG, msg)
            throw DownloadException(9, "subpackage list is empty")
        }
        // Server names are normalized to end in ".wm" before the comparison, changing the list
        // entries in place. For example, "level1" becomes "level1.wm" and matches a requested
        // "level1.wm", while a requested "level1" never matches. Null entries and entries without
        // a name are skipped. The first match returns from the whole function.
        subpackageList.forEach { sub ->
            if (sub?.name == null) {
                return@forEach
            }
            if (!sub.name!!.endsWith(".wm")) {
                sub.name = sub.name + ".wm"
            }
            if (subpackageInfo.subpackageName == sub.name) {
                subpackageInfo.url = sub.url
                subpackageInfo.hash = sub.hash
                subpackageInfo.size = sub.size
                return
            }
        }

        msg =
            "not find subpackage ${subpackageInfo.subpackageName} in subpackageList of ${subpackageInfo.packageName}"
        QGLog.w(TAG, msg)
        throw DownloadException(9, msg)
    }

    // Builds a PlayablePackageExt of name, path and resource for each subpackage that
    // parseSubpackageInfo accepts as independent. A missing or empty subpackages array gives an
    // empty list. Read and JSON errors become SubpackageParseException, and the reader is closed
    // in finally on every path.
    private fun getSubpackageInfoList(path: String, subpackageManifest: File): List<PlayablePackageExt> {
        var msg: String
        val fileReader: BufferedReader = try {
            BufferedReader(FileReader(subpackageManifest))
        } catch (e: IOException) {
            throw SubpackageParseException("read manifest.json failed.")
        }

        try {
            val stringBuilder = StringBuilder()
            var temp: String? = null
            // Lines are concatenated without their line breaks, which leaves the JSON structure
            // intact because breaks between tokens are insignificant.
            while (fileReader.readLine().also { temp = it } != null) {
                stringBuilder.append(temp)
            }
            val content = stringBuilder.toString()

            val manifestJson = JSONObject(content)

            // Both an absent key and an empty array return an empty list rather than throwing, so
            // a manifest without subpackages is not treated as an error.
            if (!manifestJson.has("subpackages")) {
                msg = "no subpackages in manifest.json"
                QGLog.i(TAG, msg)
                return ArrayList(0)
            }

            val subpackageInfoArray = manifestJson.getJSONArray("subpackages")
            if (subpackageInfoArray.length() == 0) {
                msg = "subpackages in manifest.json is empty."
                QGLog.i(TAG, msg)
                return ArrayList(0)
            }

            val subpackageInfoList: MutableList<PlayablePackageExt> = ArrayList()
            for (i in 0 until subpackageInfoArray.length()) {
                val subpackage = subpackageInfoArray[i] as JSONObject
                if (!parseSubpackageInfo(subpackage)) {
                    continue
                }
                val subpackageName = subpackage.getString("name")
                val subpackageResource = subpackage.getString("resource")
                subpackageInfoList.add(PlayablePackageExt(subpackageName, path, subpackageResource))
            }
            return subpackageInfoList
        } catch (e: IOException) {
            throw SubpackageParseException("read manifest.json failed.")
        } catch (e: JSONException) {
            throw SubpackageParseException("manifest.json not correct json format.")
        } finally {
            try {
                fileReader.close()
            } catch (e: IOException) {
                QGLog.w(TAG, "close file failed.")
            }
        }
    }

    // Returns false for a subpackage not marked independent:true, so it is skipped silently. An
    // independent subpackage must pass every check below, otherwise a SubpackageParseException
    // names the first rule it broke.
    @Throws(JSONException::class)
    private fun parseSubpackageInfo(subpackage: JSONObject): Boolean {
        var msg: String
        // 不是独立包，返回false
        if (!subpackage.has("independent") ||
            !subpackage.getBoolean("independent")
        ) {
            return false
        }

        // 独立分包必须要有name
        if (!subpackage.has("name")) {
            msg = "name is not exist"
            throw SubpackageParseException(msg)
        }

        val subpackageFullName = subpackage.getString("name")
        // Only the second dot-separated field is checked. "level.wm" and "level" pass, "level.zip"
        // fails, and "level.wm.zip" passes because its second field is "wm".
        val nameFileds = subpackageFullName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (nameFileds.size > 1 && !INDEPENDENT_SUB_SUFFIX_LIST.contains(
                nameFileds[1]
            )
        ) {
            msg = "independent package name's suffix not in $INDEPENDENT_SUB_SUFFIX_LIST"
            throw SubpackageParseException(msg)
        }

        if (!subpackage.has("meta")) {
            msg = "independent package meta is required for independent subpackage"
            throw SubpackageParseException(msg)
        }
        val meta = subpackage.getJSONObject("meta")
        // meta.type must equal "playable" exactly, compared case-sensitively.
        if (!meta.has("type") || "playable" != meta.getString(
                "type"
            )
        ) {
            msg = "independent package meta.type is not exist or meta.type != \"playable\""
            throw SubpackageParseException(msg)
        }

        // An absent orientation is accepted. A present one must be exactly "portrait" or
        // "landscape".
        if (meta.has("playableOrientation") && !INDEPENDENT_SUB_PLAYABLE_ORIENTATION_LIST.contains(
                meta.getString("playableOrientation")
            )
        ) {
            msg = "independent package meta.playableOrientation is not portrait or landscape"
            throw SubpackageParseException(msg)
        }

        if (!subpackage.has("resource")) {
            msg = "independent package resource is not exist"
            throw SubpackageParseException(msg)
        }

        val resource = subpackage.getString("resource")
        // Only an empty value fails here, since has("resource") already ensured the key exists.
        if (TextUtils.isEmpty(resource)) {
            throw SubpackageParseException("resource is blank")
        }

        return true
    }

    // Upgrade check that reports nothing to the caller. On an IO task it requests share info, and
    // a successful response goes to onRequestSuccessForUpgrade on a further IO task; failures are
    // only logged. That path writes versionCode, url, hash, size and rpkName into this same
    // subpackageInfo object.
    private fun achieveSubpackageLatestVersion(context: Context, subpackageInfo: PlayableSubpackageInfo) {
        LiteSdkExecutor.getIOExecutors().execute {
            val httpRequest = ShareInfoHttpRequest(context)
            httpRequest.requestShareInfo(
                subpackageInfo.packageName,
                object : BaseHttpRequest.RequestCallback<ShareInfoResponseBean?> {
                    override fun onSuccess(result: ShareInfoResponseBean?) {
                        LiteSdkExecutor.getIOExecutors().execute {
                            onRequestSuccessForUpgrade(context, subpackageInfo, result)
                        }
                    }

                    override fun onFail(code: Int, reason: String) {
                        QGLog.w(TAG, "request for game info onFail: $reason")
                    }

                    override fun onHttpError(code: Int, throwable: Throwable?) {
                        QGLog.w(TAG, "request game info onHttpError: ${if (throwable == null) "" else throwable.message}")
                    }
                }
            )
        }
    }

    // Downloads the newer rpk into the update directory only when cmpVersion says the server
    // version is above the recorded one. The file is left there uninstalled for installByTempRpk
    // to pick up on a later entry. Every exception is logged and swallowed.
    private fun onRequestSuccessForUpgrade(context: Context, subpackageInfo: PlayableSubpackageInfo, responseBean: ShareInfoResponseBean?) {
        QGLog.i(TAG, "For upgrade, ShareInfoResponseBean: $responseBean")
        try {
            parseShareInfoResponseBean(subpackageInfo, responseBean)
            subpackageInfo.rpkName = subpackageInfo.calcTempRpkName()
            // cmpVersion returns true when a download is needed, so its negation means the
            // recorded version is equal to or above the server's.
            val isNewestVersionAlreadyExist = !cmpVersion(context, subpackageInfo)
            if (isNewestVersionAlreadyExist) {
                QGLog.i(
                    TAG,
                    subpackageInfo.packageName + "_" + subpackageInfo.subpackageName + " latest version " + subpackageInfo.versionCode + " is already installed"
                )
                return
            }
            QGLog.i(
                TAG,
                subpackageInfo.packageName + "_" + subpackageInfo.subpackageName + " need upgrade version to " + subpackageInfo.versionCode
            )

            // 下载到临时目录，下次进入再使用
            val download = DownloadPlayable()
            val file = download.download(context, subpackageInfo, null, true)
            if (file == null) {
                QGLog.w(TAG, "download playable subpackage to tmp dir failed.")
            }
        } catch (e: DownloadException) {
            QGLog.w(TAG, "catch DownloadException when downloadPlayablePackage to tmp dir, ex: " + e.message)
        } catch (e: Exception) {
            QGLog.e(TAG, "catch exception: " + e.message)
        }
    }

    // Runs a full install once share info has arrived: parse the response, download to the update
    // directory, unzip into the engine directory, record the install and report success with the
    // index path. Failure codes are 10 for a null download, 11 when no index.html is found, the
    // exception's own code for DownloadException and 3 for IOException.
    private fun onRequestSuccessForInstall(
        context: Context,
        subpackageInfo: PlayableSubpackageInfo,
        downloadResultHandler: DownloadResultHandler,
        shareInfoResponseBean: ShareInfoResponseBean?
    ) {
        QGLog.i(TAG, "For install, ShareInfoResponseBean: " + shareInfoResponseBean)
        var rpkFile: File? = null
        try {
            parseShareInfoResponseBean(subpackageInfo, shareInfoResponseBean)
            val download = DownloadPlayable()
            rpkFile = download.download(context, subpackageInfo, downloadResultHandler, true)
            if (rpkFile == null) {
                QGLog.w(TAG, "DownloadPlayable().download get null")
                downloadResultHandler.onDownloadFailed(10, "download subpackage rpk failed")
                return
            }
            val indexPath = installRpk(context, subpackageInfo, rpkFile)
            if (indexPath != null) {
                subpackageInfo.installPath = indexPath
                updateSubpackageInfo2Db(context, subpackageInfo)
                downloadResultHandler.onDownloadSuccess(0, indexPath)
                return
            }
            QGLog.w(TAG, "install rpk failed")
            downloadResultHandler.onDownloadFailed(11, "install rpk failed")
        } catch (e: DownloadException) {
            QGLog.w(TAG, "catch DownloadException when downloadPlayablePackage, ex: " + e.message)
            downloadResultHandler.onDownloadFailed(e.code, e.message)
        } catch (e: IOException) {
            QGLog.w(TAG, "catch IOException")
            downloadResultHandler.onDownloadFailed(3, "catch IOException")
        } finally {
            // Once a download has produced a file it is deleted here on every outcome, because its
            // contents are either unzipped or unusable.
            rpkFile?.apply { UnzipUtils.deleteFile(this) }
        }
    }

    // 返回true表示需要下载新版本
    private fun cmpVersion(context: Context, subpackageInfo: PlayableSubpackageInfo): Boolean {
        // Returns true, meaning download, whenever there is doubt: no repository entry, a null
        // stored versionCode, or a non-numeric value on either side. Example: stored "3" and
        // latest "5" gives 5 > 3, so true; stored "5" and latest "5" gives false.
        val packageName = subpackageInfo.packageName
        val subpackageName = subpackageInfo.subpackageName
        val latestVersion = subpackageInfo.versionCode
        val repository = PlayableSubpackageRepository()
        val entry = repository.queryPlayableSubpackageEntry(context, packageName!!, subpackageName!!)
            ?: run {
                QGLog.i(TAG, "query PlayableSubpackageEntry failed. no item exist for packageName: $packageName, subpackageName: $subpackageName")
                return true
            }

        val dbVersionCode = entry.versionCode
        if (dbVersionCode == null) {
            return true
        }

        return try {
            val dbVersion = dbVersionCode.toInt()
            // Comparison is numeric, so "10" counts as newer than "9".
            latestVersion!!.toInt() > dbVersion
        } catch (e: NumberFormatException) {
            QGLog.e(TAG, "version code NumberFormatException. dbVersionCode: " + entry.versionCode + ", latestVersion: " + latestVersion)
            true
        }
    }

    // Runs on an IO task. An installed subpackage reports success with its directory immediately.
    // Otherwise share info is requested and the rpk is downloaded and installed.
    fun preload(context: Context, subpackageInfo: PlayableSubpackageInfo, handler: PreloadResultHandler) {
        LiteSdkExecutor.getIOExecutors().execute {
            val indexPath = checkIfInstalled(context, subpackageInfo)
            if (indexPath != null) {
                QGLog.i(TAG, "subpackage " + subpackageInfo.packageName + "_" + subpackageInfo.subpackageName + " is already exist.")
                achieveSubpackageLatestVersion(context, subpackageInfo)
                // The upgrade check started above runs asynchronously, so success here reports the
                // currently installed version.
                handler.onPreloadSuccess(0, indexPath)
                return@execute
            }
            QGLog.i(TAG, "subpackage " + subpackageInfo.packageName + "_" + subpackageInfo.subpackageName + " is not installed when preload.")
            preloadByDownload(context, subpackageInfo, handler)
        }
    }

    // Issues the same request as installByDownload but reports to PreloadResultHandler. A server
    // failure reports 8 and an HTTP error reports 2, both directly from the callback. The install
    // itself runs on an IO task.
    private fun preloadByDownload(context: Context, subpackageInfo: PlayableSubpackageInfo, preloadResultHandler: PreloadResultHandler) {
        var msg: String
        val httpRequest = ShareInfoHttpRequest(context)
        httpRequest.requestShareInfo(
            subpackageInfo.packageName,
            object : BaseHttpRequest.RequestCallback<ShareInfoResponseBean?> {
                override fun onSuccess(shareInfoResponseBean: ShareInfoResponseBean?) {
                    LiteSdkExecutor.getIOExecutors().execute {
                        preloadInstallPlayable(context, subpackageInfo, preloadResultHandler, shareInfoResponseBean)
                    }
                }

                override fun onFail(code: Int, reason: String) {
                    msg = "request game info failed: $reason"
                    QGLog.w(TAG, msg)
                    preloadResultHandler.onPreloadFailed(8, msg)
                }

                override fun onHttpError(code: Int, throwable: Throwable?) {
                    msg = "request game info onHttpError: ${if (throwable == null) "" else throwable.message}"
                    QGLog.w(TAG, msg)
                    preloadResultHandler.onPreloadFailed(2, msg)
                }
            })
    }

    // Mirrors onRequestSuccessForInstall but downloads through PreloadPlayable into the engine
    // directory, with no progress handler. A null file from that download is reported as code 10.
    private fun preloadInstallPlayable(context: Context, subpackageInfo: PlayableSubpackageInfo, preloadResultHandler: PreloadResultHandler, shareInfoResponseBean: ShareInfoResponseBean?) {
        var rpkFile: File? = null
        try {
            parseShareInfoResponseBean(subpackageInfo, shareInfoResponseBean)
            // 同步下载
            rpkFile = PreloadPlayable().downloadRpk(context, subpackageInfo)
            if (rpkFile == null) {
                QGLog.w(TAG, "preload install failed when download rpk")
                preloadResultHandler.onPreloadFailed(10, "preload install failed when download rpk")
                return
            }
            QGLog.i(TAG, "downloadRpk for preload success.")
            val indexPath = installRpk(context, subpackageInfo, rpkFile)
            if (indexPath != null) {
                subpackageInfo.installPath = indexPath
                updateSubpackageInfo2Db(context, subpackageInfo)
                preloadResultHandler.onPreloadSuccess(0, indexPath)
                return
            }
            QGLog.w(TAG, "install Rpk failed.")
            preloadResultHandler.onPreloadFailed(11, "install Rpk failed")
        } catch (e: DownloadException) {
            QGLog.w(TAG, "catch DownloadException when downloadPlayablePackage, ex: " + e.message)
            preloadResultHandler.onPreloadFailed(e.code, e.message)
        } catch (e: IOException) {
            QGLog.w(TAG, "catch IOException")
            preloadResultHandler.onPreloadFailed(3, "catch IOException")
        } finally {
            rpkFile?.apply { UnzipUtils.deleteFile(this) }
        }
    }

    // Returns the recorded installPath, or null when the repository has no entry for this
    // packageName and subpackageName pair. Both names must be non-null.
    private fun getInstallPathFromDB(context: Context, subpackageInfo: PlayableSubpackageInfo): String? {
        val packageName = subpackageInfo.packageName
        val subpackageName = subpackageInfo.subpackageName
        QGLog.i(TAG, "queryPlayableSubpackageEntry, packageName: $packageName, subpackageName: $subpackageName")
        val repository = PlayableSubpackageRepository()
        // A null installPath stored in an existing entry is also returned as null, so callers
        // cannot tell it apart from a missing entry.
        val entry = repository.queryPlayableSubpackageEntry(context, packageName!!, subpackageName!!) ?: return null
        return entry.installPath
    }

    // Requests share info for packageName and runs the install on an IO task on success. A server
    // failure calls onDownloadFailed with 8 and an HTTP error with 2, directly from the callback.
    fun installByDownload(context: Context, subpackageInfo: PlayableSubpackageInfo, handler: DownloadResultHandler) {
        val httpRequest = ShareInfoHttpRequest(context)
        httpRequest.requestShareInfo(
            subpackageInfo.packageName,
            object : BaseHttpRequest.RequestCallback<ShareInfoResponseBean?> {
                override fun onSuccess(shareInfoResponseBean: ShareInfoResponseBean?) {
                    LiteSdkExecutor.getIOExecutors().execute {
                        onRequestSuccessForInstall(context, subpackageInfo, handler, shareInfoResponseBean)
                    }
                }

                override fun onFail(code: Int, reason: String) {
                    val msg = "request game info failed: $reason"
                    QGLog.w(TAG, msg)
                    handler.onDownloadFailed(8, msg)
                }

                override fun onHttpError(code: Int, throwable: Throwable?) {
                    val msg = "request game info onHttpError: ${if (throwable == null) "" else throwable.message}"
                    QGLog.w(TAG, msg)
                    handler.onDownloadFailed(2, msg)
                }
            })
    }

    // Lists the independent playable subpackages declared in path/manifest.json. A null or empty
    // path throws SubpackageParseException, as does a manifest that is missing or is a directory.
    // Example: path "p" reads "p" + separator + "manifest.json".
    fun getPlayablePackages(path: String?): List<PlayablePackageExt>? {
        var msg: String
        if (TextUtils.isEmpty(path)) {
            msg = "appPath is blank"
            QGLog.i(TAG, msg)
            throw SubpackageParseException(msg)
        }
        val manifestPath = path + File.separator + "manifest.json"
        val subpackageManifest = File(manifestPath)
        // A directory named manifest.json is rejected here so the FileReader below only ever opens
        // a regular file.
        if (!subpackageManifest.exists() || subpackageManifest.isDirectory) {
            msg = "manifest.json is not exist or is a directory"
            throw SubpackageParseException(msg)
        }
        return getSubpackageInfoList(path!!, subpackageManifest)
    }

    // Returns true and reports success with the recorded path when that path is a non-empty
    // directory, also starting a background upgrade check. In every other case it returns false
    // without calling handler.
    @Throws(IOException::class)
    fun checkAlreadyInstalled(context: Context, subpackageInfo: PlayableSubpackageInfo, handler: DownloadResultHandler): Boolean {
        val installPath = getInstallPathFromDB(context, subpackageInfo)
        if (installPath == null) {
            QGLog.i(TAG, "no matching item of install is found from DB")
            return false
        }
        val installDir = File(installPath)
        if (!installDir.exists()) {
            QGLog.i(TAG, "installDir is not exist")
            return false
        }
        QGLog.i(TAG, "installDir is exist")
        // A plain file at the recorded path is deleted and replaced with an empty directory, so
        // this call and later ones return false until files are installed there.
        if (!installDir.isDirectory) {
            QGLog.i(TAG, "installDir is not Directory")
            installDir.delete()
            installDir.mkdirs()
            return false
        }
        val files = installDir.listFiles()
        if (files != null && files.isNotEmpty()) {
            achieveSubpackageLatestVersion(context, subpackageInfo)
            QGLog.i(TAG, "playable subpackage " + subpackageInfo.subpackageName + " is already installed.")
            handler.onDownloadSuccess(0, installPath)
            return true
        }
        return false
    }

    // Returns the canonical install directory only when index.html sits directly in it, not in a
    // subdirectory. A missing path, a plain file, or a non-empty directory without a top-level
    // index.html also has its repository entry removed, and a plain file at that path is deleted
    // first.
    private fun checkIfInstalled(context: Context, subpackageInfo: PlayableSubpackageInfo): String? {
        val installPath = getInstallPathFromDB(context, subpackageInfo) ?: return null
        val packageName = subpackageInfo.packageName
        val subpackageName = subpackageInfo.subpackageName

        val installDir = File(installPath)
        if (!installDir.exists()) {
            // 安装目录不存在，删除数据库记录
        } else if (!installDir.isDirectory) {
            installDir.delete()
        } else {
            val files = installDir.listFiles()
            // An empty or unlistable directory returns null but keeps its repository entry, unlike
            // the other failure cases.
            if (files == null || files.isEmpty()) {
                return null
            }
            for (file in files) {
                if (file.name == "index.html") {
                    return installDir.canonicalPath
                }
            }
            installDir.delete()
        }
        val repository = PlayableSubpackageRepository()
        repository.delPlayableSubpackageEntry(context, packageName!!, subpackageName!!)
        return null
    }

    // Installs from a temp rpk left in the update directory by an earlier upgrade download. The
    // first file whose name contains "<subpackageName>_temp.rpk" and has at least three
    // dot-separated fields is used. On success it records the install, starts another upgrade
    // check and calls onDownloadSuccess; otherwise it returns false without calling handler.
    @Throws(IOException::class)
    fun installByTempRpk(context: Context, subpackageInfo: PlayableSubpackageInfo, handler: DownloadResultHandler): Boolean {
        val packageName = subpackageInfo.packageName
        val tempRpkDir = AppFileUtils.getResourceUpdateDir(context, packageName, false, true)
        if (!tempRpkDir.exists()) {
            return false
        }

        // An unlistable directory is treated like a missing one and returns false.
        val rpkTempFiles = tempRpkDir.listFiles() ?: return false
        for (file in rpkTempFiles) {
            if (!file.name.contains(subpackageInfo.subpackageName + "_temp.rpk")) {
                continue
            }

            // The last dot-separated field becomes versionCode. For example, a name
            // "level.wm_temp.rpk.7" splits into level, wm_temp, rpk and 7, giving versionCode "7".
            val fileNameFields = file.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (fileNameFields.size < 3) {
                continue
            }
            subpackageInfo.versionCode = fileNameFields[fileNameFields.size - 1]
            QGLog.i(TAG, "playable subpackage rpk file is exist, versionCode: " + subpackageInfo.versionCode)
            val indexPath = installRpk(context, subpackageInfo, file)
            // The file is deleted before the result is checked, so a failed install is not retried
            // from this file on the next call.
            file.delete()
            if (indexPath == null) {
                QGLog.w(TAG, "install rpk failed")
                return false
            }

            subpackageInfo.installPath = indexPath
            // 更新subPackage信息到数据库
            updateSubpackageInfo2Db(context, subpackageInfo)
            // 申请拉取最新版本
            achieveSubpackageLatestVersion(context, subpackageInfo)

            QGLog.i(TAG, "Install playable subpackage success using temp rpk file")
            handler.onDownloadSuccess(0, indexPath)
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "PlayableService"
    }
}
