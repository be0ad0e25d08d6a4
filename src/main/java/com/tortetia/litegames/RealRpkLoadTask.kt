/*
 * Resolves the launch information for a requested rpk by choosing one of three load strategies
 * from the status bits on the request's app bean: waiting for a remote download, reading an
 * installed copy, or moving a preloaded copy into the engine directory. handle runs the chosen
 * strategy's execute, which returns a result code paired with the parsed launch info, and
 * dispatches on that code to the chain, the request callback or the loader. A failed first attempt
 * may be retried once with the strategy's backup. Strategies share the request object, whose
 * latches, shareData and queryInfo are read while a strategy waits. Local and preload loads also
 * run the force-update check, which can block for up to ten seconds.
 */
package com.tortetia.litegames

import android.content.Context
import android.text.TextUtils
import com.huawei.fastapp.app.RpkManifestParser
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.bean.AppInfo2.RpkLocalCacheInfo
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.databasemanager.RpkInstallItem
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.tasks.processor.RpkType
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.quickgame.bireport.api.BiReportApi
import com.huawei.quickgame.bireport.api.BiReportHelper
import com.huawei.quickgame.bireport.api.OperationDataReporter
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Handler in the request chain; it keeps no state of its own, and everything travels on the
 * RpkLoadTask taken from the chain.
 */
class RealRpkLoadTask : RequestHandler {
    // result codes after which the rpk has to be reloaded
    private fun needsReload(code: Int): Boolean {
        var `is` = true
        // Codes 3, 16, 17, 20, 21 and 22 leave the flag true; any other code, including 0 and 19,
        // falls to else and gives false, so handle must test 0 and 19 before calling this.
        when (code) {
            3, 16, 17 -> {}
            20, 21, 22 -> {}
            else -> `is` = false
        }
        return `is`
    }

    // status bits: 1 remote, 2 local, 4 preload
    private fun makeLoadStrategy(loadRequest: RpkLoadTask, rpkStatus: Int): LoadStrategy? {
        // The raw status is kept in progress because PreloadLoadStrategy later passes
        // request.progress, not the bean's current status, to checkForceUpdate.
        loadRequest.progress = rpkStatus
        if (rpkStatus == 0) {
            FastLogUtils.e("RealRpkLoadTask", "make load strategy failed for rpk status is unknown.")
            return null
        } else if (rpkStatus and 1 != 0) {
            return RemoteLoadStrategy(loadRequest)
        } else if (rpkStatus and 2 != 0) {
            return LocalLoadStrategy(loadRequest)
        } else if (rpkStatus and 4 != 0) {
            return PreloadLoadStrategy(loadRequest)
        }
        return null
    }

    /**
     * Runs on the caller's thread and can block inside execute on latches. Each return path ends
     * in chain.onLoaded, a callback onStart or onFinish, or loader.onProgress; the callback calls
     * are skipped when callback is null.
     */
    override fun handle(chain: RequestHandler.LoadCallback) {
        AppStartupTimer.get("QueryAppInfo").markStart()
        val loadRequest = chain.request()
        // rpkPath holds a stage label here; the remote strategy overwrites it with
        // "startDownload".
        loadRequest.rpkPath = "getAppInfo"
        val appInfo: AppInfo2 = loadRequest.appBean!!
        val loader = loadRequest.loader!!
        val rpkStatus: Int = appInfo.getRpkStatus()
        FastLogUtils.iF(
            "RealRpkLoadTask",
            "Receive rpk load request for rpkStatus:" + rpkStatus + "  package:" + appInfo.getPackageName()
        )
        // Launch info already attached to the bean means nothing needs loading, so the request
        // goes straight on down the chain.
        if (null != appInfo.getAppInfo()) {
            AppStartupTimer.get("QueryAppInfo").markEnd()
            chain.onLoaded(loadRequest)
            return
        }
        var strategy: LoadStrategy? = makeLoadStrategy(loadRequest, rpkStatus)
        // With no strategy, the loader is given code 2 for the package and the chain is not
        // continued.
        if (strategy == null) {
            loader.onProgress(
                appInfo.getPackageName(),
                2
            )
            return
        }
        var isRetry = false
        // The loop runs at most twice: after one backup, isRetry is true, so a second failure that
        // is not 0, 19 or a reload code is reported to the loader.
        while (true) {
            val result = strategy.execute()
            if (result.first == 0) {
                AppStartupTimer.get("QueryAppInfo").markEnd()
                appInfo.setAppInfo(result.second)
                loadRequest.appInfo = result.second
                chain.onLoaded(loadRequest)
                return
            } else if (result.first == 19) {
                appInfo.setAppInfo(result.second)
                loadRequest.callback?.onStart()
                return
            } else if (needsReload(result.first)) {
                FastLogUtils.iF("RealRpkLoadTask", "reload rpk.")
                loadRequest.callback?.onFinish()
                return
            } else if (isRetry) {
                // Falls back to shareData's package name when the bean has none.
                loader.onProgress(
                    appInfo.getPackageName() ?: loadRequest.shareData?.packageName,
                    result.first
                )
                return
            } else {
                // Remote returns null here, local starts a download and returns a remote strategy,
                // and preload returns a remote strategy directly.
                strategy = strategy.createBackupStrategy(loadRequest)
                if (strategy == null) {
                    FastLogUtils.eF("RealRpkLoadTask", "make backup strategy failed.")
                    loader.onProgress(
                        appInfo.getPackageName() ?: loadRequest.shareData?.packageName,
                        result.first
                    )
                    return
                }
                FastLogUtils.iF("RealRpkLoadTask", "retry load rpk. use back up strategy.")
                isRetry = true
            }
        }
    }

    /**
     * Inner class, so each strategy is created from the handler. Subclasses supply execute, which
     * returns code 0 with launch info on success, and createBackupStrategy, which handle consults
     * once after a failure that is not a reload code.
     */
    abstract inner class LoadStrategy {
        abstract fun createBackupStrategy(loadRequest: RpkLoadTask): LoadStrategy?
        abstract fun execute(): Pair<Int, AppLaunchInfo?>

        fun checkForceUpdate(
            loadRequest: RpkLoadTask,
            appInfo: AppLaunchInfo,
            rpkStatus: Int
        ): Pair<Int, AppLaunchInfo?>? {
            // A request already marked as checked skips the whole check and loads as is.
            if (loadRequest.isChecked()) {
                FastLogUtils.iF("RealRpkLoadTask", "reopen do not check the force update.")
                return null
            }
            // Bit 8 of the status turns the check on. Without it, or when shouldCheckUpdate says
            // no, the null result means the loaded copy is used.
            if (rpkStatus and 8 != 0) {
                FastLogUtils.iF("RealRpkLoadTask", "check update rpk. whether need to wait lock.")
                if (shouldCheckUpdate(
                        loadRequest.context,
                        loadRequest.appBean,
                        appInfo
                    )
                ) {
                    FastLogUtils.iF(
                        "RealRpkLoadTask",
                        "start to wait rpk query result for rpk need to be update."
                    )
                    try {
                        // Waits up to 10 s. The boolean from await is not inspected, so a timeout
                        // goes on to read queryInfo just as a completed wait does. A null latch
                        // skips the wait.
                        loadRequest.installLatch?.await(10, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        // do not check update
                        FastLogUtils.eF(
                            "RealRpkLoadTask",
                            "wait query result timeout, load this time."
                        )
                        return null
                    }
                    FastLogUtils.iF("RealRpkLoadTask", "check force update end.")
                    val queryInfo: QueryInfo? =
                        loadRequest.queryInfo
                    // No query result gives 18, which LocalLoadStrategy ignores and
                    // PreloadLoadStrategy turns into 19.
                    if (queryInfo == null) {
                        return Pair(18, null)
                    }
                    val currentVersion: Int = appInfo.appLevel
                    val versionCode = queryInfo.versionCode
                    // Any difference gives 19. For example, appLevel 5 against a remote
                    // versionCode of 6, or equal codes with appCategory not equal to versionName;
                    // a null versionCode also counts as a mismatch.
                    if (versionCode == null || currentVersion != versionCode ||
                        !TextUtils.equals(appInfo.appCategory, queryInfo.versionName)
                    ) {
                        FastLogUtils.iF(
                            "RealRpkLoadTask",
                            "rpk force update check. version not matching. remote version:" + queryInfo.versionCode + " currentVersion:" + appInfo.appLevel
                        )
                        return Pair(19, appInfo)
                    }
                } else {
                    FastLogUtils.d("RealRpkLoadTask", "do not check rpk update for time limit.")
                }
            }
            return null
        }

        /**
         * Decides whether to wait for the remote query. A missing context or bean leans toward
         * checking, a blocked bean never checks, and a non-zero update type always checks;
         * otherwise checks are throttled per package by a stored timestamp.
         */
        private fun shouldCheckUpdate(
            context: Context?,
            appInfo: AppInfo2?,
            launchInfo: AppLaunchInfo
        ): Boolean {
            if (context == null || appInfo == null) {
                return true
            }
            if (appInfo.isBlocked()) {
                return false
            }
            FastLogUtils.d(
                "RealRpkLoadTask",
                "rpk update cache type is:" + appInfo.getUpdateType()
            )
            if (appInfo.getUpdateType() != 0) {
                return true
            }
            // The timestamp key is per package, so each rpk has its own interval.
            val key: String = RpkCheckConfig.prefix + launchInfo.packageName
            val last: Long = CheckUpdateSpHelper.getInstance(context).getLong(key, -1L)
            val now: Long = System.currentTimeMillis()
            // -1 means no timestamp has been stored yet. With interval I, a check made at time T
            // is repeated only once now exceeds T + I. The new timestamp is written before the
            // check runs, so a check that fails or times out still starts a new interval.
            if (-1L == last || now - last > RpkCheckConfig.checkInterval) {
                FastLogUtils.iF("RealRpkLoadTask", "isOver time true, need check rpk update.")
                CheckUpdateSpHelper.getInstance(context).putLong3(key, now)
                return true
            }
            FastLogUtils.iF("RealRpkLoadTask", "Not past a day, do not check rpk update.")
            return false
        }
    }

    /**
     * Remote load Strategy.
     */
    inner class RemoteLoadStrategy(private var request: RpkLoadTask) : LoadStrategy() {
        /**
         * No fallback: a remote failure on the first attempt goes straight to loader.onProgress in
         * handle.
         */
        override fun createBackupStrategy(loadRequest: RpkLoadTask): LoadStrategy? {
            FastLogUtils.e("RealRpkLoadTask", "Remote task do not have backup.")
            return null
        }

        /**
         * The loader is closed before the possibly long wait for the download.
         */
        override fun execute(): Pair<Int, AppLaunchInfo?> {
            request.rpkPath = "startDownload"
            request.loader?.onClose()
            request.subPackageTag = "download"
            return fetchRemoteAppInfo()
        }

        private fun fetchRemoteAppInfo(): Pair<Int, AppLaunchInfo?> {
            AppStartupTimer.setOpenType("download")
            FastLogUtils.iF("RealRpkLoadTask", "getAppInfo from remote start")
            // A missing or failed download maps shareData's code through LoadCall.mapErrorCode,
            // using -1 when no shareData arrived.
            if (!fetchFromRemote()) {
                FastLogUtils.eF(
                    "RealRpkLoadTask",
                    "get from remote failed. code:" + request.shareData?.code
                )
                return Pair(
                    LoadCall.mapErrorCode(request.shareData?.code ?: -1),
                    null
                )
            }

            val queryInfo: QueryInfo? =
                request.queryInfo
            // A query state of 1 stops the launch with code 12 before any manifest is read.
            if (queryInfo != null && queryInfo.state == 1) {
                return Pair(12, null)
            }
            // shareData is non-null here because fetchFromRemote returned true; hash and url are
            // asserted non-null and throw if absent.
            val data = request.shareData!!
            val sha: String = data.hash!!
            val loadTime: Long = data.version
            val urlSha: String = data.url!!
            val result: Boolean
            val appId: String?
            if (data.hasSubPackageName() || data.rpkType == RpkType.RPK_OLD_SUB) {
                FastLogUtils.iF("RealRpkLoadTask", "downloadResponse isStream")
                result = false
                appId = data.path
            } else {
                FastLogUtils.iF("RealRpkLoadTask", "downloadResponse isNormal")
                result = true
                appId = data.path
                request.available = true
                FastLogUtils.i(
                    "RealRpkLoadTask",
                    "Time stamp loader normal doUnzip and check end"
                )
            }
            val manifest: String? =
                QAFileUtils.loadFileOrAsset(appId + File.separator + "manifest.json", request.context)
            // A manifest that is missing or does not parse gives code 14, with the app directory
            // logged.
            var info: AppLaunchInfo? = RpkManifestParser.parseAppInfo(request.context, manifest)
            if (info == null) {
                FastLogUtils.eF("RealRpkLoadTask", "ParserRpk Exception:" + appId)
                return Pair(14, null)
            }
            val appBean: AppInfo2 = request.appBean!!
            // A non-empty version name on the bean overrides the one parsed from the manifest.
            if (!TextUtils.isEmpty(appBean.getVersionName())) {
                info.setVersionName(appBean.getVersionName())
            }
            info.setAppId(appId)
            info.setBundleName(sha)
            info.setSha(urlSha)
            info.setLoadTime(loadTime)
            info.setPreviewStatus(false)
            info.setSilent(result)
            // Query data, when present, is copied onto both the launch info and the bean; isGame
            // sets both the info priority and the bean service type.
            if (queryInfo != null) {
                info.setIconPath(queryInfo.icon)
                info.setPriority(queryInfo.isGame)
                appBean.setServiceType(queryInfo.isGame)

                appBean.setDetailType(queryInfo.detailType)
                appBean.setDetailUrl(queryInfo.detailUrl)
                appBean.setExemptionType(queryInfo.exemptionType)
                appBean.setAppId(queryInfo.appId)
                appBean.setHash(queryInfo.hash)
                appBean.setIcon(queryInfo.icon)
                appBean.setTagName(queryInfo.tagName)
                appBean.setLeagueAppId(queryInfo.leagueAppId)
            }
            OperationDataReporter.getInstance().installFinishTime =
                System.currentTimeMillis().toString() + ""
            request.context?.let { BiReportHelper.reportInstallFinish(it) }
            return Pair(0, info)
        }

        /**
         * When no shareData is present yet, this blocks on loadLatch with no timeout until the
         * latch is counted down. A null latch skips the wait, and the second null check then
         * reports failure.
         */
        private fun fetchFromRemote(): Boolean {
            FastLogUtils.iF("RealRpkLoadTask", "getFromRemote")
            AppStartupTimer.get("RpkDownload").markStart()
            OperationDataReporter.getInstance().type = "0"
            if (request.shareData == null) {
                FastLogUtils.d("RealRpkLoadTask", "wait rpk download begin.")
                request.loadLatch?.await()
                FastLogUtils.d("RealRpkLoadTask", "wait rpk download end.")
                OperationDataReporter.getInstance().downloadFinishTime =
                    System.currentTimeMillis().toString() + ""
                request.context?.let { BiReportHelper.reportDownloadFinish(it) }
            }
            AppStartupTimer.get("RpkDownload").markEnd()
            if (request.shareData == null) {
                FastLogUtils.eF("RealRpkLoadTask", "receive download rpk share data is empty.")
                return false
            }
            // Only code 0 counts as success; any other value is mapped by the caller.
            val fromRemote: Boolean = request.shareData!!.code == 0
            FastLogUtils.d("RealRpkLoadTask", "getFromRemote return $fromRemote")
            return fromRemote
        }
    }

    /**
     * Local load strategy.
     */
    inner class LocalLoadStrategy(private val loadRequest: RpkLoadTask) : LoadStrategy() {
        /**
         * Used after a failure that is not a reload code, such as 4, 5, 6 or -1. It switches the
         * bean to remote status 1, starts a remote download for the package and hands over to a
         * remote strategy that waits for the result. A null or blocked bean gives null, which ends
         * the load.
         */
        override fun createBackupStrategy(loadRequest: RpkLoadTask): LoadStrategy? {
            FastLogUtils.iF(
                "RealRpkLoadTask",
                "load local failed. use backup strategy. load from remote."
            )
            val appInfo: AppInfo2? =
                loadRequest.appBean
            if (appInfo == null) {
                return null
            }
            if (appInfo.isBlocked()) {
                return null
            }
            appInfo.setRpkStatus(1)
            val rpkDownloadRequest: RpkDownloadRequest =
                RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withRequestId(appInfo.getPackageName())
                    .withPackageName(appInfo.getPackageName())
                    .withRpkStatus(1)
                    .build()
            DistributeClient.getInstance().startRemoteDownload(rpkDownloadRequest)
            return RemoteLoadStrategy(loadRequest)
        }

        /**
         * Order: apply any pending update, load from the cache info, fall back to the database
         * record, then run the force-update check.
         */
        override fun execute(): Pair<Int, AppLaunchInfo?> {
            loadRequest.loader?.onClose()
            loadRequest.subPackageTag = "local"
            val appInfo: AppInfo2? =
                loadRequest.appBean
            if (appInfo == null) {
                return Pair(-1, null)
            }
            val context: Context? = loadRequest.context
            if (context == null) {
                return Pair(-1, null)
            }
            // Status is read before applyPendingUpdate, so the force-update check uses the bits as
            // they were on entry.
            val rpkStatus: Int = appInfo.getRpkStatus()
            // A failed update returns 20, a reload code, while cleanup of the package's temp
            // files, install record, subpackages and update entry runs in the background.
            if (!applyPendingUpdate(appInfo)) {
                scheduleCleanup(appInfo.getPackageName())
                return Pair(20, null)
            }
            var result: Pair<Int, AppLaunchInfo?> = loadLocalAppInfo(context, appInfo)
            if (result.first != 0) {
                reportLoadError(
                    appInfo,
                    5,
                    "with rpk status local. but get local info failed."
                )
                FastLogUtils.eF(
                    "RealRpkLoadTask",
                    "getAppInfo from local failed. code:" + result.first + " search db again."
                )
                // After a cache failure, reported as error 5, the database record is tried; when
                // both fail only the database code is returned, e.g. 6 when no install item
                // exists.
                result = loadFromDatabase(context, appInfo)
                if (result.first != 0) {
                    FastLogUtils.eF(
                        "RealRpkLoadTask",
                        "redispatch local task from db failed:" + result.first
                    )
                    return result
                }
            }
            if (result.first == 0) {
                FastLogUtils.iF("RealRpkLoadTask", "check rpk force update start.")
                OperationDataReporter.getInstance().type = "1"
                appInfo.setForceChecked(true)
                val launchInfo: AppLaunchInfo =
                    result.second ?: return Pair(3, null)
                val needForceUpdate: Pair<Int, AppLaunchInfo?>? =
                    checkForceUpdate(loadRequest, launchInfo, rpkStatus)
                // Only 19 stops the launch; 18 or a null result continue with the local copy.
                if (needForceUpdate != null && needForceUpdate.first == 19) {
                    return Pair(19, launchInfo)
                }
                FastLogUtils.iF("RealRpkLoadTask", "load from local.")
                // The ready latch is counted down only once the force-update check has let the
                // local copy through.
                loadRequest.readyLatch?.countDown()
                // For a priority other than 1, the subpackage check runs on the computation
                // executor after execute has returned; if subpackages are incomplete, the callback
                // receives the launch info through onResult.
                if (launchInfo.getPriority() != 1) {
                    ExecutorManager.computationExecutor().execute(Runnable {
                        if (!SubpackageManager.getLazyInstance().isSubpackagesReady(
                                loadRequest.context!!, launchInfo.packageName,
                                launchInfo.subPackages
                            )
                        ) {
                            FastLogUtils.d(
                                "RealRpkLoadTask",
                                "sub package is not complete. download subpackages."
                            )
                            loadRequest.callback?.onResult(launchInfo)
                        }
                    })
                }
            }
            return result
        }

        /**
         * Returns true when nothing is pending or the pending update has been moved into the
         * engine directory. False means the package state is inconsistent, and the caller
         * schedules cleanup. A blocked bean skips the update entirely.
         */
        private fun applyPendingUpdate(appInfo: AppInfo2): Boolean {
            if (appInfo.isBlocked()) {
                return true
            }
            val status: Int = appInfo.getRpkStatus()
            // bit 0x20 marks an update stored in the temp dir and waiting to be applied
            if (status and 0x20 == 0) {
                return true
            }
            val startTime = System.currentTimeMillis()
            val loaderInfo: AppInfo2 = loadRequest.appBean!!
            val appDao = BaseRoomDatabase.getInstance(loadRequest.context!!.applicationContext)
                .thirdDao
            // A null dao also leaves update null, so the method returns false.
            val update: UpdateInfoEntry? = appDao?.findByPackageName(loaderInfo.getPackageName())
            if (null == update) {
                FastLogUtils.d("RealRpkLoadTask", "cannot get rpk update info from db.")
                return false
            }
            // The entry is deleted before the directory is moved, so a later failure in this
            // method leaves no entry to retry with.
            appDao?.delete(update)
            val tempDir = AppFileUtils.getResourceTmpDir(
                loadRequest.context, loaderInfo.getPackageName(),
                false, true
            )
            if (!tempDir.exists()) {
                FastLogUtils.e(
                    "RealRpkLoadTask",
                    "data base record, but dir not exist, clear the database record"
                )
                return false
            }
            val resourceEngineDir = AppFileUtils.getResourceEngineDir(
                loadRequest.context, loaderInfo.getPackageName(), false
            )
            // Rename is tried first, then a copy that overwrites files and rethrows the first error
            // to abort.
            if (resourceEngineDir.exists()) {
                // The old engine files are removed first, so the rename target does not exist.
                UnzipUtils.deleteRecursively(resourceEngineDir)
            }
            if (!tempDir.renameTo(resourceEngineDir)) {
                try {
                    FastLogUtils.e(
                        "RealRpkLoadTask",
                        "Rename update file to normal file failed start to copy."
                    )
                    tempDir.copyRecursively(resourceEngineDir, true) { _, e -> throw e }
                } catch (e: IOException) {
                    FastLogUtils.d(
                        "RealRpkLoadTask",
                        "copy file recursive failed:" + e.message
                    )
                    return false
                }
            }

            val fastDbManager =
                FastAppDBManager(loadRequest.context!!.applicationContext)
            try {
                // A null versionCode skips the install-record update and subpackage clearing but
                // still returns true. Example: "12" updates the record to 12, while "1.2" throws,
                // returns false and leads to code 20.
                update.versionCode?.let {
                    fastDbManager.updateInstallAppInfo(
                        update.packageName, update.appUrl,
                        Integer.parseInt(it), update.appSha256
                    )
                    SubpackageManager.getLazyInstance().clearSubpackages(
                        QAEnvironment.getApplication(),
                        update.packageName
                    )
                }
            } catch (e: NumberFormatException) {
                FastLogUtils.e("RealRpkLoadTask", "rpk update failed for number format exception.")
                return false
            }
            FastLogUtils.iF(
                "RealRpkLoadTask",
                "check is rpk updated ready. replace cost:" + (System.currentTimeMillis() - startTime)
            )
            return true
        }

        /**
         * Gives 4 when the bean has no cache info and 5 when the manifest under its cache path is
         * missing or does not parse. On success, the bundle name, sha, load time and launch mode
         * come from the cache info.
         */
        private fun loadLocalAppInfo(
            context: Context,
            appInfo: AppInfo2
        ): Pair<Int, AppLaunchInfo?> {
            val localCacheInfo: RpkLocalCacheInfo? =
                appInfo.getLocalCacheInfo()
            if (localCacheInfo == null) {
                FastLogUtils.eF("RealRpkLoadTask", "get local rpk info failed. it's empty.")
                return Pair(4, null)
            }
            val path = localCacheInfo.getCachePath()
            val info = parseManifest(context, path, appInfo)
            if (info == null) {
                FastLogUtils.eF("RealRpkLoadTask", "get app info from cache failed.")
                return Pair(5, null)
            }
            info.setBundleName(localCacheInfo.getBundleName())
            info.setSha(localCacheInfo.getSha())
            info.setLoadTime(localCacheInfo.getLoadTime())
            info.setLaunchMode(localCacheInfo.getLaunchMode())
            info.setSilent(true)
            return Pair(0, info)
        }

        /**
         * Sends the error through the operation data reporter together with the api level for the
         * request's context.
         */
        private fun reportLoadError(appInfo: AppInfo2?, errCode: Int, extError: String) {
            BiReportApi.getOperationDataReporter().reportRpkError(
                loadRequest.context,
                appInfo?.getPackageName(),
                errCode,
                extError,
                -1,
                RpkUtils.getApiLevel(loadRequest.context)
            )
        }

        /**
         * Rebuilds launch info from the installed-app record: 6 when there is no record and 5 when
         * the manifest fails. The record's certificate fields fill the bundle name, sha, load time
         * and launch mode.
         */
        private fun loadFromDatabase(
            context: Context,
            appInfo: AppInfo2
        ): Pair<Int, AppLaunchInfo?> {
            val rpkInstallItem: RpkInstallItem? =
                RpkLoadTask2.queryRpkInstallItem(
                    context,
                    appInfo.getPackageName()
                )
            if (rpkInstallItem == null) {
                return Pair(6, null)
            }
            // The service type is copied only when both the cache path and the certificate hash
            // are non-empty.
            if (bothNonEmpty(rpkInstallItem.appCachePath, rpkInstallItem.certificateHash)) {
                appInfo.setServiceType(rpkInstallItem.getServiceType())
            }
            val path = rpkInstallItem.appCachePath
            val info = parseManifest(context, path, appInfo)
                ?: return Pair(5, null)
            info.setBundleName(rpkInstallItem.certificateHash)
            info.setSha(rpkInstallItem.signatureHash)
            info.setLoadTime(rpkInstallItem.certificateValidityTime)
            info.setLaunchMode(rpkInstallItem.certificateValidityIsFirst)
            info.setSilent(true)
            return Pair(0, info)
        }

        /**
         * Empty or missing manifest text gives null without calling the parser. On success it
         * marks the info as loaded locally, sets its app id to the directory path and, as a side
         * effect, sets forceChecked on the bean; a non-empty bean version name overrides the
         * manifest's.
         */
        private fun parseManifest(
            context: Context,
            path: String?,
            appInfo: AppInfo2
        ): AppLaunchInfo? {
            val manifest: String? =
                QAFileUtils.loadFileOrAsset(path + File.separator + "manifest.json", context)
            var info: AppLaunchInfo? = null
            if (!TextUtils.isEmpty(manifest)) {
                info = RpkManifestParser.parseAppInfo(context, manifest)
            }
            if (info != null) {
                info.setAppId(path)
                info.setLoadedFromLocal(true)
                appInfo.setForceChecked(true)
                val versionName: String? = appInfo.getVersionName()
                if (!versionName.isNullOrEmpty()) {
                    info.setVersionName(versionName)
                }
            }
            return info
        }

        /**
         * Runs on the io executor and does not delay execute's return; a null package does
         * nothing.
         */
        private fun scheduleCleanup(pkg: String?) {
            ExecutorManager.ioExecutor().submit(Runnable {
                if (pkg == null) {
                    return@Runnable
                }
                FastLogUtils.eF("RealRpkLoadTask", "rpk update exception. delete all package info.")
                val tempDir =
                    AppFileUtils.getResourceTmpDir(loadRequest.context, pkg, false, true)
                if (tempDir.exists()) {
                    tempDir.deleteRecursively()
                }
                FastAppDBManager(
                    loadRequest.context!!.applicationContext
                )
                    .removeInstalledApp(pkg)
                SubpackageManager.getLazyInstance().clearSubpackages(
                    loadRequest.context!!,
                    pkg
                )
                BaseRoomDatabase.getInstance(loadRequest.context!!.applicationContext)
                    .thirdDao?.delete(UpdateInfoEntry(pkg))
            })
        }

        /**
         * True only when both strings are non-null and non-empty; ("a", "") and (null, "b") both
         * give false.
         */
        private fun bothNonEmpty(first: String?, second: String?): Boolean {
            if (first != null && first.isNotEmpty()
                && second != null && second.isNotEmpty()
            ) {
                return true
            }
            return false
        }
    }

    /**
     * Preload load strategy.
     */
    inner class PreloadLoadStrategy(private var request: RpkLoadTask) : LoadStrategy() {
        /**
         * Unlike the local strategy's backup, no download request is started before handing over.
         */
        override fun createBackupStrategy(loadRequest: RpkLoadTask): LoadStrategy {
            return RemoteLoadStrategy(loadRequest)
        }

        /**
         * Asserts that context and bean are non-null and throws otherwise.
         */
        override fun execute(): Pair<Int, AppLaunchInfo?> {
            request.subPackageTag = "local"
            return loadPreloadedApp(
                request.context!!,
                request.appBean!!.getPackageName()
            )
        }

        private fun loadPreloadedApp(
            context: Context,
            packageName: String?
        ): Pair<Int, AppLaunchInfo?> {
            val start = System.currentTimeMillis()
            // An empty or null package name gives 17 before any file is touched.
            if (packageName.isNullOrEmpty()) {
                return Pair(17, null)
            }
            val loader = request.loader!!
            loader.onClose()
            val preloadDir =
                AppFileUtils.getPreloadTmpDir(context, packageName, false)
            // No preload directory gives 16, a reload code in handle.
            if (!preloadDir.exists()) {
                FastLogUtils.iF(
                    "RealRpkLoadTask",
                    "Load task: not load from preload for app resource is not exist."
                )
                return Pair(16, null)
            }
            val appDao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).firstDao
            val record: PreloadRecord? = appDao?.findByPackageName(packageName)
            // Files without a database record are deleted and 21 is returned, so a later attempt
            // will not find them.
            if (record == null) {
                FastLogUtils.iF(
                    "RealRpkLoadTask",
                    "Load task: not load from preload for app db info not exist."
                )
                UnzipUtils.deleteRecursively(preloadDir)
                return Pair(21, null)
            }
            // Any existing engine directory is replaced by the preloaded files.
            val resultDir = AppFileUtils.getResourceEngineDir(context, packageName, false)
            if (resultDir.exists()) {
                UnzipUtils.deleteRecursively(resultDir)
            }
            resultDir.mkdirs()
            if (!preloadDir.renameTo(resultDir)) {
                FastLogUtils.e(
                    "RealRpkLoadTask",
                    "Rename preload file to normal file failed. start to copy file."
                )
                try {
                    // On a copy error the handler deletes both directories and the record, then
                    // rethrows; the IOException becomes code 22.
                    preloadDir.copyRecursively(resultDir, true) { _, e ->
                        UnzipUtils.deleteRecursively(resultDir)
                        UnzipUtils.deleteRecursively(preloadDir)
                        appDao!!.deleteByPackageName(packageName)
                        throw e
                    }
                } catch (e: IOException) {
                    FastLogUtils.d(
                        "RealRpkLoadTask",
                        "copy file recursive failed:" + e.message
                    )
                    return Pair(22, null)
                }
                // After a successful copy, the preload source is removed, as a rename would have
                // done.
                UnzipUtils.deleteRecursively(preloadDir)
            }
            // The record is removed on both the rename and the copy success paths, so a preload is
            // used at most once.
            appDao!!.deleteByPackageName(packageName)
            // The manifest is read from the resolved engine directory, which also becomes the app
            // id.
            val realEngineDir: String? = FileUtils.resolveEngineDir(resultDir)
            val info = RpkManifestParser.parseAppInfo(
                context, QAFileUtils.loadFileOrAsset(
                    realEngineDir + File.separator + "manifest.json", context
                )
            )
            if (info == null) {
                FastLogUtils.eF("RealRpkLoadTask", "get appInfo from preload failed.")
                return Pair(3, null)
            }
            // Uses the status saved into progress by makeLoadStrategy. Any non-null result, 18 as
            // well as 19, is returned as 19 before the record fields are applied.
            val needForceUpdate: Pair<Int, AppLaunchInfo?>? =
                checkForceUpdate(request, info, request.progress)
            if (needForceUpdate != null) {
                return Pair(19, info)
            }
            applyPreloadInfo(info, realEngineDir, record)
            val end = System.currentTimeMillis()
            OperationDataReporter.getInstance().installFinishTime = "$end"
            request.context?.let { BiReportHelper.reportInstallFinish(it) }
            FastLogUtils.d("RealRpkLoadTask", "load preload cost:" + (end - start))
            return Pair(0, info)
        }

        /**
         * Copies record fields onto the launch info and, when the bean is present, onto the bean;
         * the record priority sets both the info priority and the bean service type.
         */
        private fun applyPreloadInfo(
            info: AppLaunchInfo,
            appId: String?,
            record: PreloadRecord
        ) {
            info.setAppId(appId)
            info.setBundleName(record.getBundleName())
            info.setSha(record.getSha())
            info.setLoadTime(record.getLoadTime())
            info.setSilent(true)
            info.setIconPath(record.getIconPath())
            info.setPriority(record.getPriority())
            info.setPagePath(record.getPagePath())

            request.appBean?.setAppId(record.getAppId())
            request.appBean?.setLeagueAppId(record.getPagePath())
            request.appBean?.setServiceType(record.getPriority())
            request.appBean?.setHash(record.getHash())
            request.appBean?.setIcon(record.getIconPath())
        }
    }
}
