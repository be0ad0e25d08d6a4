/*
 * Load-chain stage that resolves the AppInfo for a request. When loaderInfo already holds one, the
 * stage passes straight on. Otherwise it picks one of three strategies from the rpkStatus bits
 * (remote download, local install or preload staging), runs it, and proceeds down the chain on
 * result code 0. Other codes fire the request's failed or reload callback, report a package error,
 * or let the strategy's single backup run once. The strategies share BaseLoadConcrete, whose
 * force-update check compares the loaded version with the remote query result.
 */
package com.huawei.fastapp.distribute.rpkload

import android.content.Context
import android.text.TextUtils
import com.huawei.fastapp.api.utils.FileUtil
import com.huawei.fastapp.app.ParserRpk
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.profile.AppStartUpMonitor
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.app.storage.sharedpreferences.CheckRpkUpdatePreferences
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils
import com.huawei.fastapp.app.bi.OperationDataHianalytics
import com.tortetia.litegames.Pair2
import com.tortetia.litegames.PerfRecorder
import com.huawei.fastapp.app.bi.MaintainDataHianalytics
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Preference key prefix; the package name is appended to form the key under which the time of that
 * package's last update check is stored.
 */
val CHECK_RPK_TIME_PREFIX: String = "checkrpktime_"

/**
 * shouldCheckUpdate compares this many milliseconds against the current time minus the stored
 * check time.
 */
val CHECK_RPK_INTERVAL: Int = 86400000 // 24h

private const val TAG = "RealRpkLoadTask"

class LoadInfoInterceptor : LoadInterceptor {
    override fun intercept(chain: LoadInterceptor.Chain) {
        AppStartUpMonitor.getTask("QueryAppInfo").markStart()
        val loadRequest = chain.request()
        loadRequest.tag = "getAppInfo"
        // The request must already carry loaderInfo and listener, because the !! operators throw
        // otherwise.
        val loaderInfo = loadRequest.loaderInfo!!
        val listener = loadRequest.listener!!
        var rpkStatus = loaderInfo.rpkStatus
        FastLogUtils.iF(TAG, "Receive rpk load request for rpkStatus:$rpkStatus  " + "package:" + loaderInfo.packageName)
        // An AppInfo resolved earlier skips strategy selection entirely.
        if (loaderInfo.appInfo != null) {
            AppStartUpMonitor.getTask("QueryAppInfo").markEnd()
            chain.proceed(loadRequest)
            return
        }
        var baseLoadConcrete = chooseLoadStrategy(loadRequest, rpkStatus)
        // Null comes back when rpkStatus is 0 or when no bit selects a usable strategy, and it is
        // reported as package error 2.
        if (baseLoadConcrete == null) {
            listener.onPackageError(loaderInfo.packageName, 2)
            return
        }
        var isBackupStrategy = false
        // Runs the first strategy and at most one backup, since isBackupStrategy ends the loop
        // after the second round. For example, LoadLocal returns 6, which is not a reload code, so
        // LoadRemote runs next; if that returns 7, the package error carries 7.
        while (true) {
            val retPair = baseLoadConcrete!!.loadAppInfo()
            // Code 0 is success: loaderInfo and the request both get the AppInfo before the next
            // stage runs.
            if (retPair.first == 0) {
                AppStartUpMonitor.getTask("QueryAppInfo").markEnd()
                loaderInfo.appInfo = retPair.second
                loadRequest.appInfo = retPair.second
                chain.proceed(loadRequest)
                return
            } else if (retPair.first == 19) {
                loaderInfo.appInfo = retPair.second
                val callback = loadRequest.callback
                callback?.onFailed()
                return
            } else if (shouldReloadRpk(retPair.first)) {
                FastLogUtils.iF(TAG, "reload rpk.")
                val callback = loadRequest.callback
                callback?.onReload()
                return
            } else if (isBackupStrategy) {
                // Falls back to the share data's package name when loaderInfo has none.
                listener.onPackageError(loaderInfo.packageName ?: loadRequest.shareData?.packageName, retPair.first)
                return
            }
            // LoadPreload always falls back to LoadRemote, LoadLocal falls back to LoadRemote
            // unless loaderInfo is missing or in special run mode, and LoadRemote has no backup.
            baseLoadConcrete = baseLoadConcrete.createBackupStrategy(loadRequest)
            if (baseLoadConcrete == null) {
                FastLogUtils.eF(TAG, "make backup strategy failed.")
                listener.onPackageError(loaderInfo.packageName ?: loadRequest.shareData?.packageName, retPair.first)
                return
            }
            isBackupStrategy = true
            FastLogUtils.iF(TAG, "retry load rpk. use back up strategy.")
        }
    }

    // Result codes after which the whole rpk load is restarted.
    private fun shouldReloadRpk(code: Int): Boolean {
        // For example, LoadPreload returns 16 when its staged directory is missing and 21 when its
        // DB row is missing, and both restart the load.
        when (code) {
            3, 16, 17, 20, 21, 22 -> return true
        }
        return false
    }

    private fun chooseLoadStrategy(loadRequest: LoadRequest, rpkStatus: Int): BaseLoadConcrete? {
        // The raw status is stored in retryCount, which LoadPreload later passes to
        // checkForceUpdate as its rpkStatus.
        loadRequest.retryCount = rpkStatus
        if (rpkStatus == 0) {
            FastLogUtils.e(TAG, "make load strategy failed for rpk status is unknown.")
            return null
        }

        // Priority order: bit 1 with an active network picks remote, then bit 2 picks local, then
        // bit 4 picks preload. Status 3 while offline gives LoadLocal, and status 1 while offline
        // gives null.
        if ((NetworkStatusUtils.isActiveNetworkAvailable(loadRequest.context)) && ((rpkStatus and 1) != 0)) {
            return LoadRemote(loadRequest)
        }
        if ((rpkStatus and 2) != 0) {
            return LoadLocal(loadRequest)
        }
        return if ((rpkStatus and 4) != 0) {
            LoadPreload(loadRequest)
        } else null
    }

    /**
     * Loads an app staged in the preload temp directory: it moves the files into the engine
     * directory, parses their manifest and fills the AppInfo from the matching PreloadInfoEntry
     * row.
     */
    inner class LoadPreload(var request: LoadRequest) : BaseLoadConcrete() {
        override fun createBackupStrategy(loadRequest: LoadRequest): BaseLoadConcrete {
            return LoadRemote(loadRequest)
        }

        override fun loadAppInfo(): Pair2<Int, AppInfo?> {
            request.rpkPath = "local"
            return loadFromPreload(request.context!!, request.loaderInfo!!.packageName)
        }

        private fun loadFromPreload(context: Context, packageName: String?): Pair2<Int, AppInfo?> {
            var appInfo: AppInfo?
            val tmpFile: File
            var resFile: File
            val startTime: Long = System.currentTimeMillis()
            // A null or empty package name returns 17, which is a reload code.
            if (packageName == null || packageName.isEmpty()) {
                return Pair2(17, null)
            }
            // onLoadFinished fires before any file work, so listeners receive it even when the
            // preload then fails.
            request.listener!!.onLoadFinished()

            // Missing staged files return 16.
            tmpFile = AppFileUtils.getPreloadTmpDir(context, packageName, false)
            if (!tmpFile.exists()) {
                FastLogUtils.iF(TAG, "Load task: not load from preload for app resource is not exist.")
                return Pair2(16, null)
            }

            val preloadInfo = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()?.findByPackageName(packageName)
            // A missing DB row returns 21 after the staged files are deleted, so they are not
            // reused without their row.
            if (preloadInfo == null) {
                FastLogUtils.iF(TAG, "Load task: not load from preload for app db info not exist.")
                tmpFile.deleteRecursively()
                return Pair2(21, null)
            }

            // Any earlier engine directory is removed and recreated, so the staged files replace
            // the old copy entirely.
            resFile = AppFileUtils.getResourceEngineDir(request.context, packageName, false)
            // If there is an old preload file, we should delete it firstly.
            if (resFile.exists()) {
                resFile.deleteRecursively()
            }
            resFile.mkdirs()

            // Move from preload tmp dir to engine dir.
            if (!tmpFile.renameTo(resFile)) {
                // If the rename fails, the tree is copied with overwrite. The error handler
                // deletes both directories and rethrows, and that IOException is caught below and
                // returns 22.
                FastLogUtils.e(TAG, "Rename preload file to normal file failed. start to copy file.")
                try {
                    tmpFile.copyRecursively(resFile, true) { _, e ->
                        resFile.deleteRecursively()
                        tmpFile.deleteRecursively()
                        throw e
                    }
                } catch (e: IOException) {
                    FastLogUtils.d(TAG, "copy file recursive failed:" + e.message)
                    return Pair2(22, null)
                }
                // The staged copy is removed only after the full copy succeeds.
                tmpFile.deleteRecursively()
            }

            // The canonical engine directory path is used both to read manifest.json and as the
            // AppInfo's appPath.
            val tmpBundlePath = resFile.canonicalPath
            var manifestFileContent = QAFileUtils.loadFileOrAsset(tmpBundlePath + File.separator + "manifest.json", context)
            appInfo = ParserRpk.parseAppInfo(context, manifestFileContent)

            // A manifest that cannot be parsed returns 3, a reload code, and leaves the moved
            // files in the engine directory.
            if (appInfo == null) {
                FastLogUtils.eF(TAG, "get appInfo from preload failed.")
                return Pair2(3, null)
            }
            // The size is copied as text, and a null DB size leaves enSize null.
            appInfo!!.enSize = (if (preloadInfo.size == null) null else preloadInfo.size!!.toString())
            // A result of 18 or 19 from checkForceUpdate both become 19 here, and fillAppInfo is
            // skipped, so appPath and the signing fields stay unset on the returned AppInfo.
            if (checkForceUpdate(request!!, appInfo!!, request.retryCount) != null) {
                return Pair2(19, appInfo)
            }
            fillAppInfo(appInfo!!, tmpBundlePath, preloadInfo)
            val endTime = System.currentTimeMillis()
            OperationDataHianalytics.getInstance().setInstallFinishTime(endTime.toString())
            request.context?.let {
                PerfRecorder.recordLoad(it)
            }
            FastLogUtils.d(TAG, "load preload cost:" + (endTime - startTime))

            return Pair2(0, appInfo)
        }

        /**
         * Copies the stored signing, icon, game and league data into the AppInfo and the matching
         * identifiers onto the request's loaderInfo, treating the package as a full package.
         */
        private fun fillAppInfo(appInfo: AppInfo, appPath: String, info: PreloadInfoEntry) {
            appInfo.appPath = appPath
            appInfo.certificate = info.certificate
            appInfo.signature = info.signature
            appInfo.certificateValidityTime = info.certificateTTL
            appInfo.isFullPackage = true
            appInfo.iconUrl = info.iconUrl
            appInfo.game = info.game
            appInfo.setLeagueAppId(info.leagueAppId)

            request?.loaderInfo?.appId = info.appId
            request?.loaderInfo?.setLeagueAppId(info.leagueAppId)
            request?.loaderInfo?.isGame = info.game
            request?.loaderInfo?.hash = info.hash
            request?.loaderInfo?.iconUrl = info.iconUrl
            request?.loaderInfo?.agingLevel = info.agingLevel
        }

    }

    /**
     * Loads an already installed app. It first applies any pending update, then parses the cached
     * manifest named by loaderInfo.localRpkInfo, falls back to the installed-app DB record, and
     * runs the force-update check when online.
     */
    inner class LoadLocal(private val request: LoadRequest) : BaseLoadConcrete() {

        /**
         * Switches loaderInfo to remote status 1 and starts a download before returning
         * LoadRemote, which waits on installLatch while shareData is still empty.
         */
        override fun createBackupStrategy(loadRequest: LoadRequest): BaseLoadConcrete? {
            FastLogUtils.iF(TAG, "load local failed. use backup strategy. load from remote.")
            val loaderInfo = loadRequest.loaderInfo ?: return null
            // Special run mode gets no backup, so the first failure becomes a package error.
            if (loaderInfo.isSpecialRunMode) {
                return null
            }
            loaderInfo.rpkStatus = 1
            val rpkDownloadRequest = RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withPackageName(loaderInfo.packageName)
                    .withRequestId(loaderInfo.packageName)
                    .withRpkStatus(1)
                    .build()
            DistributeClient.getInstance().startRemoteDownload(rpkDownloadRequest)
            return LoadRemote(loadRequest)
        }

        /**
         * Loads the app info from the local cache, falling back to the installed app record in the database.
         */
        override fun loadAppInfo(): Pair2<Int, AppInfo?> {
            var retPair: Pair2<Int, AppInfo?>

            request.listener?.onLoadFinished()
            request.rpkPath = "local"
            // Returns -1 when loaderInfo or context is missing; -1 is not a reload code, so
            // intercept tries the backup next.
            val loaderInfo = request.loaderInfo ?: return Pair2(-1, null)
            val context = request.context ?: return Pair2(-1, null)
            val rpkStatus = loaderInfo.rpkStatus

            // A pending update that cannot be applied returns 20, a reload code, and clears the
            // package's files and records in the background.
            if (!checkIsUpdateReady(loaderInfo!!)) {
                deletePackageAsync(loaderInfo.packageName)
                return Pair2(20, null)
            }
            retPair = loadLocalInfo(context!!, loaderInfo!!)
            // enSize comes from the query info and stays null when no query info has arrived.
            retPair.second?.enSize = (request.queryInfo?.enSize)
            // A failed local read is reported with reason 5 before the installed-app DB record is
            // tried; that fallback's failure code, 6 or 5, is returned unchanged.
            if (retPair.first != 0) {
                reportLoadError(loaderInfo!!, 5, "with rpk status local. but get local info failed.")
                FastLogUtils.eF(TAG, "getAppInfo from local failed. code:" + retPair.first + " search db again.")
                retPair = loadFromDatabase(context!!, loaderInfo!!)
                if (retPair.first != 0) {
                    FastLogUtils.eF(TAG, "redispatch local task from db failed:" + retPair.first)
                    return retPair
                }
            }

            // The force-update check runs only after a successful load and only with an active
            // network, so offline launches use the cached copy directly.
            if (retPair.first == 0 && NetworkStatusUtils.isActiveNetworkAvailable(context)) {
                FastLogUtils.iF(TAG, "check rpk force update start.")
                OperationDataHianalytics.getInstance().setLaunchType("1")
                // isLoadCache is set before the check and cleared only when 19 comes back; a
                // result of 18 (no query info) is treated like no update needed.
                loaderInfo!!.isLoadCache = true
                val appInfo = retPair.second ?: return Pair2(3, null)
                val result = checkForceUpdate(request, appInfo!!, rpkStatus)
                if (result != null && result.first == 19) {
                    loaderInfo!!.isLoadCache = false
                    return Pair2(19, appInfo)
                }

                FastLogUtils.iF(TAG, "load from local.")
                // loadLatch is counted down as soon as the cached app is accepted, which releases
                // awaitLoadLatch once the count reaches zero.
                request.loadLatch?.countDown()
                // Only apps whose game value is not 1 get the asynchronous sub-package
                // completeness check on the serial executor.
                if (appInfo!!.game != 1) {
                    // async call to check subpackages
                    FastAPPExecutor.getSerialExecutor().execute { this.checkSubPackages(this, appInfo) }
                }

            }
            return retPair
        }

        /**
         * True only when both strings are non-null and non-empty.
         */
        private fun hasPathAndCertificate(path: String?, certificate: String?): Boolean {
            if (path == null || path.isEmpty()) {
                return false
            }
            return if (certificate == null || certificate.isEmpty()) {
                false
            } else true
        }

        /**
         * Applies a pending rpk update recorded in the database.
         *
         * @return false when the recorded update cannot be applied
         */
        private fun checkIsUpdateReady(loaderInfo: LoaderInfo): Boolean {
            // Special run mode, or a status without bit 0x20, means there is no pending update, so
            // the method returns true.
            if (loaderInfo.isSpecialRunMode) {
                return true
            }

            if ((loaderInfo.rpkStatus and 0x20) == 0) {
                return true
            }

            var start = System.currentTimeMillis()
            val loaderInfo = request.loaderInfo!!
            val updateDao = BaseRoomDatabase.getInstance(request.context!!.applicationContext).updateDao()
            val info = updateDao?.findByPackageName(loaderInfo.packageName!!)
            if (info == null) {
                FastLogUtils.d(TAG, "cannot get rpk update info from db.")
                return false
            }
            // The update row is removed as soon as it is read, whether or not the files can be
            // moved afterwards.
            updateDao?.delete(info)
            val updateDir = AppFileUtils.getResourceUpdateDir(request.context, loaderInfo.packageName, false, true)
            if (!updateDir.exists()) {
                FastLogUtils.e(TAG, "data base record, but dir not exist, clear the database record")
                return false
            }
            // Replaces the engine directory with the update directory by rename, or else by an
            // overwrite copy whose failure returns false.
            val engineDir = AppFileUtils.getResourceEngineDir(request.context, loaderInfo.packageName, false)
            if (engineDir.exists()) {
                engineDir.deleteRecursively()
            }
            val isSuccessRename = updateDir.renameTo(engineDir)
            if (!isSuccessRename) {
                try {
                    FastLogUtils.e(TAG, "Rename update file to normal file failed start to copy.")
                    updateDir.copyRecursively(engineDir, true) { _, exception -> throw exception }
                } catch (e: IOException) {
                    FastLogUtils.d(TAG, "copy file recursive failed:" + e.message)
                    return false
                }
            }
            // Records the new version in the installed-app table and drops existing sub packages.
            // A null versionCode skips both steps and still returns true, and a
            // NumberFormatException during the conversion returns false.
            val fastAppDBManager = FastAppDBManager(request.context!!.applicationContext)
            try {
                if (null != info.versionCode) {
                    fastAppDBManager.updateInstallAppInfo(info.packageName, info.appUrl, info.versionCode!!.toInt(), info.appSha256)
                    SubpackageManager.instance.deleteSubPackages(QAEnvironment.getApplication(), info.packageName)
                }
            } catch (exception: NumberFormatException) {
                FastLogUtils.e(TAG, "rpk update failed for number format exception.")
                return false
            }

            var stop = System.currentTimeMillis()
            FastLogUtils.iF(TAG, "check is rpk updated ready. replace cost:" + (stop - start))
            return true
        }

        /**
         * Hands the AppInfo to callback.onLoaded only when the sub packages are incomplete.
         */
        private fun checkSubPackages(loadLocal: LoadLocal, appInfo: AppInfo) {
            if (!SubpackageManager.instance.isSubPackagesReady(loadLocal.request.context!!, appInfo.packageName, appInfo.subPackages!!)) {
                FastLogUtils.d(TAG, "sub package is not complete. download subpackages.")
                loadLocal.request.callback?.onLoaded(appInfo)
            }
        }

        /**
         * Reads manifest.json under path, and an empty file gives null. On success the AppInfo is
         * marked available at that path, loaderInfo.isLoadCache is set, and a non-empty task
         * description title overrides the manifest's app name.
         */
        private fun parseManifest(context: Context, path: String, loaderInfo: LoaderInfo): AppInfo? {
            var appInfo: AppInfo? = null
            val manifestFilePath = path + File.separator + "manifest.json"
            val manifestFileContent = QAFileUtils.loadFileOrAsset(manifestFilePath, context)
            if (!TextUtils.isEmpty(manifestFileContent)) {
                appInfo = ParserRpk.parseAppInfo(context, manifestFileContent)
            }
            if (appInfo != null) {
                appInfo!!.appPath = path
                appInfo!!.isAvailable = true
                loaderInfo.isLoadCache = true
                val title = loaderInfo.taskDescriptionTitle
                if (title == null || title.isEmpty()) {
                } else {
                    appInfo!!.appName = title
                }
            }
            return appInfo
        }

        /**
         * Cleanup runs on the general executor, so the load returns 20 without waiting for it.
         */
        private fun deletePackageAsync(packageName: String?) {
            val task = Runnable { deletePackageInfo(packageName, this@LoadLocal) }
            FastAPPExecutor.getExecutor().submit(task)
        }

        /**
         * Removes the update directory, the installed-app record, the sub packages and the update
         * DB row for the package; a null name does nothing.
         */
        private fun deletePackageInfo(packageName: String?, loadLocal: LoadLocal) {
            if (null == packageName) {
                return
            }
            FastLogUtils.eF(TAG, "rpk update exception. delete all package info.")
            val updateDir = AppFileUtils.getResourceUpdateDir(loadLocal.request.context, packageName, false, true)
            if (updateDir.exists()) {
                updateDir.deleteRecursively()
            }
            val fastAppDBManager = FastAppDBManager(loadLocal.request.context!!.applicationContext)
            fastAppDBManager.removeInstalledApp(packageName)
            SubpackageManager.instance.deleteSubPackages(loadLocal.request.context!!, packageName)
            BaseRoomDatabase.getInstance(loadLocal.request.context!!.applicationContext).updateDao()?.delete(UpdateInfoEntry(packageName))
        }

        /**
         * Returns 6 when no installed record exists and 5 when its cached manifest cannot be
         * parsed; otherwise the signing data comes from the record.
         */
        private fun loadFromDatabase(context: Context, loaderInfo: LoaderInfo): Pair2<Int, AppInfo?> {
            val installedAppItem = RpkLoadDataBase.queryRpkInstallItem(context, loaderInfo!!.packageName)
            return if (installedAppItem == null) {
                Pair2(6, null)
            } else {
                // isGame is copied only when the record has both a cache path and a certificate
                // hash.
                if (hasPathAndCertificate(installedAppItem.loadCachePath, installedAppItem.certificateHash)) {
                    loaderInfo?.isGame = installedAppItem.serviceType
                }
                val appInfo = parseManifest(context, installedAppItem.loadCachePath!!, loaderInfo) ?: return Pair2(5, null)
                appInfo!!.certificate = installedAppItem.certificateHash
                appInfo!!.signature = installedAppItem.signatureHash
                appInfo!!.certificateValidityTime = installedAppItem.certificateValidityTime
                appInfo!!.hasAllowExpiredCertificate = installedAppItem.certificateValidityIsFirst
                appInfo!!.isFullPackage = true
                Pair2(0, appInfo)
            }
        }

        /**
         * Returns 4 when loaderInfo has no localRpkInfo and 5 when the manifest fails to parse. A
         * missing cachePath defaults to the engine directory and is written back to localRpkInfo.
         */
        private fun loadLocalInfo(context: Context, loaderInfo: LoaderInfo): Pair2<Int, AppInfo?> {
            FastLogUtils.d(TAG, "loaderInfo: $loaderInfo")
            val localRpkInfo = loaderInfo?.localRpkInfo
            if (null == localRpkInfo) {
                FastLogUtils.eF(TAG, "get local rpk info failed. it's empty.")
                return Pair2(4, null)
            }

            if (localRpkInfo!!.cachePath == null) {
                localRpkInfo!!.cachePath = AppFileUtils.getResourceEngineDir(context, loaderInfo.packageName, false).canonicalPath
            }
            val path = localRpkInfo!!.cachePath
            val appInfo = parseManifest(context, path, loaderInfo) ?: return Pair2(5, null)
            appInfo!!.certificate = localRpkInfo!!.oldCertificate
            appInfo!!.signature = localRpkInfo!!.signature
            appInfo!!.certificateValidityTime = localRpkInfo!!.certificateValidityTime
            appInfo!!.hasAllowExpiredCertificate = localRpkInfo!!.firstType
            appInfo!!.isFullPackage = true
            return Pair2(0, appInfo)
        }

        /**
         * Sends the failure, with its reason code, message and the API level, to the maintenance
         * reporting.
         */
        private fun reportLoadError(loaderInfo: LoaderInfo?, reason: Int, msg: String) {
            MaintainDataHianalytics.getInstance().reportFastAppOpenExceptionToBI(request.context, loaderInfo?.packageName, reason, msg, -1, RpkUtils.getApiLevel(request.context))
        }
    }

    /**
     * Loads the app from a download. It waits until download share data exists, maps a failed
     * download code to an external result, parses the downloaded manifest and fills the AppInfo
     * from the share data and the query info.
     */
    inner class LoadRemote(var request: LoadRequest) : BaseLoadConcrete() {
        override fun createBackupStrategy(loadRequest: LoadRequest): BaseLoadConcrete? {
            FastLogUtils.e(TAG, "Remote task do not have backup.")
            return null
        }

        override fun loadAppInfo(): Pair2<Int, AppInfo?> {
            // tag and rpkPath mark the request as a download before any waiting starts.
            request.tag = "startDownload"
            request.listener?.onLoadFinished()
            request.rpkPath = "download"
            return parseDownloadResult()
        }

        private fun parseDownloadResult(): Pair2<Int, AppInfo?> {

            AppStartUpMonitor.setOpenType("download")
            FastLogUtils.iF(TAG, "getAppInfo from remote start")
            // A failed download returns the external code mapped from shareData.code, or from -1
            // when no share data arrived.
            if (!requestRemoteRpk()) {
                FastLogUtils.eF(TAG, "get from remote failed. code:" + request.shareData?.code)
                val result = RealRpkLoadTask.toExternalCode(request.shareData?.code ?: -1)
                return Pair2(result, null)
            }
            // detailType 1 in the query info stops with 12 instead of loading.
            if (null != request.queryInfo && request.queryInfo?.detailType == 1) {
                return Pair2(12, null)
            }
            val data = request.shareData
            // Successful share data must carry a certificate and a signature, because the !!
            // operators throw otherwise.
            val certificate = data!!.certificate!!
            val certificateValidityTime = data.certificateTTL
            val signature = data.signature!!
            //get the path about the package
            val isOldSubPackage = false
            var isFullPackage = true
            // Only a download that is neither a stream nor the old sub-package type counts as a
            // full package and marks the request finished; both branches take appPath from
            // data.path.
            val appPath: String?
            if (!data.isStream && data.rpkType != RemoteRpkType.RPK_OLD_SUB) {
                FastLogUtils.iF(TAG, "downloadResponse isNormal")
                appPath = data.path
                request.finished = true
                FastLogUtils.i(TAG, "Time stamp loader normal doUnzip and check end")
            } else {
                FastLogUtils.iF(TAG, "downloadResponse isStream")
                appPath = data.path
                isFullPackage = false
            }
            val manifestFileContent = QAFileUtils.loadFileOrAsset(appPath + File.separator + "manifest.json", request.context)
            val appInfo = ParserRpk.parseAppInfo(request.context, manifestFileContent)
            //null is returned when the resolution fails, exception processing
            if (appInfo == null) {
                FastLogUtils.eF(TAG, "ParserRpk Exception:$appPath")
                return Pair2(14, null)
            }

            appInfo.enSize = (request.queryInfo?.enSize)
            val loaderInfo = request.loaderInfo
            val appName = loaderInfo!!.taskDescriptionTitle
            // A non-empty task description title overrides the manifest's app name, as in
            // LoadLocal.
            if (!(appName == null || appName!!.isEmpty())) {
                appInfo.appName = appName
            }

            FastLogUtils.iF(TAG, "LoadRemote, appPath: $appPath")
            appInfo.appPath = appPath
            appInfo.certificate = certificate
            appInfo.signature = signature
            appInfo.certificateValidityTime = certificateValidityTime
            appInfo.isOldSubPackage = isOldSubPackage
            appInfo.isFullPackage = isFullPackage

            // When query info is present, it supplies the icon, game flag, detail settings and
            // identifiers to both the AppInfo and loaderInfo.
            if (null != request.queryInfo) {
                val queryInfo = request.queryInfo
                appInfo.iconUrl = queryInfo!!.icon
                val isGame = queryInfo!!.isGame
                appInfo.game = isGame
                loaderInfo?.isGame = isGame
                loaderInfo?.detailType = queryInfo!!.detailType
                loaderInfo?.setShowDetailUrl(queryInfo!!.detailUrl)
                loaderInfo?.setExemptionType(queryInfo!!.exemptionType)
                loaderInfo?.appId = queryInfo!!.appId
                loaderInfo?.hash = queryInfo!!.hash
                loaderInfo?.iconUrl = queryInfo!!.icon
                loaderInfo?.tagName = queryInfo!!.tagName
                loaderInfo?.setLeagueAppId(queryInfo!!.leagueAppId)
            }

            OperationDataHianalytics.getInstance().setInstallFinishTime(System.currentTimeMillis().toString())
            if (request.context != null) {
                PerfRecorder.recordLoad(request.context!!)
            }
            return Pair2(0, appInfo)
        }

        private fun requestRemoteRpk(): Boolean {
            FastLogUtils.iF(TAG, "getFromRemote")
            AppStartUpMonitor.getTask("RpkDownload").markStart()
            OperationDataHianalytics.getInstance().setLaunchType("0")
            if (request.shareData == null) {
                FastLogUtils.d(TAG, "wait rpk download begin.")
                // Blocks with no timeout until installLatch is counted down, and skips the wait
                // when the latch is null. reset also counts it down and clears shareData, which
                // then makes this method return false.
                request.installLatch?.await()
                FastLogUtils.d(TAG, "wait rpk download end.")
                OperationDataHianalytics.getInstance().setDownloadFinishTime(System.currentTimeMillis().toString())
                if (request.context != null) {
                    PerfRecorder.recordDownload(request.context!!)
                }
            }
            AppStartUpMonitor.getTask("RpkDownload").markEnd()
            if (request.shareData == null) {
                FastLogUtils.eF(TAG, "receive download rpk share data is empty.")
                return false
            }
            // Success only when the share data code is 0.
            val isLoadSuccess = request.shareData!!.code == 0
            FastLogUtils.d(TAG, "getFromRemote return $isLoadSuccess")
            return isLoadSuccess
        }
    }

    /**
     * Strategy base: loadAppInfo returns a result code with an optional AppInfo,
     * createBackupStrategy returns the single fallback, and checkForceUpdate is shared by the
     * preload and local strategies.
     */
    abstract inner class BaseLoadConcrete {
        /**
         * Null means load the current copy. It comes back when offline, on a reopen (needUpdate),
         * when bit 8 of rpkStatus is clear, when the time throttle skips the check, when the wait
         * is interrupted, or when the versions match. 18 means no query info arrived, and 19 means
         * the versions differ.
         */
        fun checkForceUpdate(loadRequest: LoadRequest, appInfo: AppInfo, rpkStatus: Int): Pair2<Int, AppInfo?>? {
            if (!NetworkStatusUtils.isActiveNetworkAvailable(loadRequest.context)) {
                FastLogUtils.wF(TAG, "checkRpkForceUpdate: network is not available.")
                return null
            }
            if (loadRequest.needUpdate) {
                FastLogUtils.iF(TAG, "reopen do not check the force update.")
                return null
            }

            if ((rpkStatus and 8) != 0) {
                FastLogUtils.iF(TAG, "check update rpk. whether need to wait lock.")
                if (!shouldCheckUpdate(loadRequest.context, loadRequest.loaderInfo, appInfo)) {
                    FastLogUtils.d(TAG, "do not check rpk update for time limit.")
                    return null
                }

                FastLogUtils.iF(TAG, "start to wait rpk query result for rpk need to be update.")
                try {
                    // Waits at most 10 s. A timeout throws nothing, so the code carries on and, if
                    // query info is still missing, returns 18.
                    loadRequest.unzipLatch?.await(10, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    FastLogUtils.eF(TAG, "wait query result timeout, load this time.")
                    return null
                }


                FastLogUtils.iF(TAG, "check force update end.")
                val queryInfo = loadRequest.queryInfo ?: return Pair2(18, null)
                // A remote version code of 0 skips the version code comparison.
                val zeroVersionCode: Boolean =
                    if (null != queryInfo.versionCode && queryInfo.versionCode == 0L) {
                        true
                    } else {
                        false
                    }
                // A match needs equal version codes (or a remote code of 0) and equal version
                // names (or an empty remote name). Local 5/"1.0" against remote 0/"" matches,
                // while local 5 against remote 6 returns 19.
                if (!((zeroVersionCode || appInfo.versionCode == queryInfo.versionCode)
                            && (TextUtils.isEmpty(queryInfo.versionName) || TextUtils.equals(appInfo.versionName, queryInfo.versionName)))) {
                    FastLogUtils.iF(TAG, "rpk force update check. version not matching. remote version:" + queryInfo.versionCode
                            + " currentVersion:" + appInfo.versionCode)
                    return Pair2(19, appInfo)
                }
            }

            return null
        }

        /**
         * Missing context or loader info always checks, and special run mode never checks. A
         * non-zero cacheType always checks. Otherwise checks are throttled per package by
         * CHECK_RPK_INTERVAL.
         */
        private fun shouldCheckUpdate(context: Context?, loaderInfo: LoaderInfo?, appInfo: AppInfo): Boolean {
            if (context == null || loaderInfo == null) {
                return true
            }
            if (loaderInfo.isSpecialRunMode) {
                return false
            }

            FastLogUtils.d(TAG, "rpk update cache type is:" + loaderInfo.cacheType)
            if (loaderInfo.cacheType != 0) {
                return true
            }

            // Once a check is due, the current time is stored before returning true. With a stored
            // 1,000 and now at 86,400,500, the difference of 86,399,500 is not above the interval,
            // so the result is false.
            val key = CHECK_RPK_TIME_PREFIX + appInfo.packageName
            val prefs = CheckRpkUpdatePreferences.getInstance(context)
            val lastTime = prefs.getLong(key, -1)
            val now = System.currentTimeMillis()
            return if (-1L == lastTime || now - lastTime > CHECK_RPK_INTERVAL) {
                FastLogUtils.iF(TAG, "isOver time true, need check rpk update.")
                prefs.putLong(key, now)
                true
            } else {
                FastLogUtils.iF(TAG, "Not past a day, do not check rpk update.")
                false
            }
        }

        abstract fun createBackupStrategy(loadRequest: LoadRequest): BaseLoadConcrete?

        abstract fun loadAppInfo(): Pair2<Int, AppInfo?>
    }
}
