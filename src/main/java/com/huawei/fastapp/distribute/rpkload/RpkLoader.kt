/*
 * Loads a quick-app package as a process-wide singleton: startLoad resets the shared LoadRequest,
 * gives it fresh latches and listeners, and hands a RealRpkLoadTask to a one-thread executor.
 * Remote events reach it through dispatchShareData and handleQueryInfo. Until a load has started,
 * those events are buffered in pendingTasks, and startPendingTasks replays them in arrival order.
 * Each event stores its data on the LoadRequest and counts down latches; a main-package error
 * instead counts down every latch but the subpackage one and marks loading stopped. Page lookups
 * send a URI to router-path, router-name or page-filter matching, and update events are recorded
 * in the update table instead of feeding the load.
 */
package com.huawei.fastapp.distribute.rpkload

import android.content.Context
import android.net.Uri
import com.huawei.fastapp.app.AppManager
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.Display
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.bean.PageInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.creator.NamedThreadFactory
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.helper.LoaderHelper
import com.huawei.fastapp.app.profile.AppStartUpMonitor
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.ipcapi.RpkInfoManager
import com.huawei.quickapp.ipcapi.bean.RpkInfo
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Obtained through getInstance; every load goes through this one object, so a new startLoad works
 * on the state the previous load left behind.
 */
class RpkLoader {
    /**
     * One request object is reused for every load: startLoad resets and refills it rather than
     * creating a new one, so code holding a reference sees the new load's fields.
     */
    val loadRequest = LoadRequest()

    /**
     * One worker thread with an unbounded queue, so load tasks run one at a time in submission
     * order.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(), NamedThreadFactory("Loader", "Loader"),
            ThreadPoolExecutor.CallerRunsPolicy())

    /**
     * Set by startPendingTasks and cleared by resetLoading; while false, share and query events
     * are buffered instead of handled. Volatile so the unlocked checks in dispatchShareData and
     * handleQueryInfo see the latest value.
     */
    @Volatile
    private var started: Boolean = false

    /**
     * Only touched inside the synchronized add, start and reset methods, which all lock this
     * object.
     */
    private val pendingTasks = arrayListOf<Runnable>()

    /**
     * Set from outside; processRpkUpdate reads it to build the update record and then clears it,
     * so each value serves one update event.
     */
    var updateInfo: RpkUpdateInfo? = null

    var appInfo: AppInfo? = null
    var updateListener: OnRpkUpdateReadyListener? = null

    /**
     * Written on the thread that delivers share data and read from others, hence volatile.
     */
    @Volatile
    var isLoadSuccess: Boolean = false
    @Volatile
    var isLoadComplete: Boolean = false
    /**
     * Set by stopLoading after a main-package error and cleared by startLoad; while true,
     * checkPageMissing checks script files on disk.
     */
    @Volatile
    var isLoadStopped: Boolean = false

    /**
     * Registered by setMissPageCallback. It is answered true once a finished subpackage makes
     * missPagePath exist, or false when the load completes or stops first.
     */
    private var missPageCallback : MissPageCallback? = null
    private var missPagePath: String? = null

    companion object {
        const val LOAD_CODE = 1060
        const val TAG = "RpkLoaderTask"

        /**
         * Not volatile; every access goes through the synchronized getInstance, which gives the
         * needed visibility.
         */
        private var instance: RpkLoader? = null

        /**
         * Creates the instance on the first call and relies on the caller holding the companion
         * lock.
         */
        private fun ensureInstance(): RpkLoader {
            if (instance == null) {
                instance = RpkLoader()
            }
            return instance!!
        }

        @Synchronized
        fun getInstance(): RpkLoader {
            return ensureInstance()
        }
    }

    /**
     * Rechecks started under the lock. If startPendingTasks ran after the caller's unlocked check,
     * the query is handled at once instead of sitting in a list that would not be replayed until
     * the next start.
     */
    @Synchronized
    private fun addPendingQuery(queryInfo: QueryInfo) {
        if(started) {
            handleQueryInfo(queryInfo)
            return
        }
        FastLogUtils.iF(TAG, "Rpk load not start, add rpk query data to pending list.")
        pendingTasks.add(Runnable {
            handleQueryInfo(queryInfo)
        })
    }

    /**
     * Same recheck as addPendingQuery, for share data.
     */
    @Synchronized
    private fun addPendingShare(rpkShareData: RpkShareData) {
        if(started) {
            dispatchShareData(rpkShareData)
            return
        }
        FastLogUtils.iF(TAG, "Rpk load not start, add rpk share data to pending list.")
        pendingTasks.add(Runnable {
            dispatchShareData(rpkShareData)
        })
    }

    private fun onShareDataReady(rpkShareData: RpkShareData) {
        // Completion flags are set before finish, so anything it wakes sees them. A
        // pending miss-page callback is answered with false.
        isLoadComplete = true
        isLoadSuccess = rpkShareData.isAllSuccess
        loadRequest.finish()
        missPageCallback?.onResult(false)
    }

    /**
     * After loading has stopped, reports an error when the script file of the page does not exist.
     */
    private fun checkPageMissing(callback: LoadEventListener, appInfo: AppInfo,
                                 page: PageInfo): Boolean {
        var missing = false
        if (isLoadStopped) {
            // Example: appPath /data/app, pageName Home and component index give
            // /data/app/Home/index.js.
            val pageFile = File(
                "${appInfo.appPath}" +
                        "${File.separator}${page.pageName}${File.separator}" +
                        "${page.component}.js"
            )
            val canonicalPath = pageFile.canonicalPath
            if (canonicalPath.contains("../")) {
                return false
            }
            if (!File(canonicalPath).exists()) {
                // Code 33 is also what loadPage reports when no error page can be found.
                callback.onError(33, appInfo, "check load error, error page not exist")
                missing = true
            }
        }
        return missing
    }

    /**
     * Only a finished, successful task counts. It tells the request that the subpackage is ready.
     * Then, if a miss-page path was registered and now exists on disk, the callback gets true and
     * both fields are cleared, so the callback is answered only once.
     */
    private fun checkMissPageFile(rpkShareData: RpkShareData) {
        if (!rpkShareData.isTaskFinished) {
            return
        }
        if (rpkShareData.code != 0) {
            return
        }
        loadRequest.notifySubPackageReady(rpkShareData.subPackageName)
        val missPageFile = missPagePath?.run {
            File(this)
        } ?: return
        if(missPageFile.exists()) {
            missPageCallback?.onResult(true)
            missPageCallback = null
            missPagePath = null
        }
    }

    /**
     * Unlike checkMissPageFile, this leaves the callback registered, so a later successful
     * subpackage can still answer it true.
     */
    private fun notifyMissPageCallback() {
        missPageCallback?.onResult(false)
    }

    /**
     * Two paths. A cancelled request is resumed as is, keeping its latches, context and other
     * state; only the listeners are replaced and the tag cleared before the task is resubmitted.
     * Otherwise the request is reset and rebuilt for a fresh load.
     */
    fun startLoad(
        context: Context,
        processName: String?,
        loaderInfo: LoaderInfo,
        loaderCallback: LoadEventListener
    ) {
        /* 因为特殊状态引起的重载Loader，重置rpk状态 */
        if (loaderInfo.isSpecialRunMode) {
            loaderInfo.rpkStatus = 1
        }

        FastLogUtils.d(TAG, "Receive on rpk load event")
        // The resume path neither resets the request nor replays pending tasks, so started and the
        // existing latches carry over unchanged.
        if (loadRequest.isCancelled) {
            FastLogUtils.d(TAG, "current load is grade restrict continue scene.")
            loadRequest.tag = ""
            loadRequest.loaderInfo = loaderInfo
            loadRequest.listener = InnerLoadEventProxy(loaderCallback)
            loadRequest.callback = LoadEventCallbackImpl(loaderInfo, loaderCallback)

            val loadTask = RealRpkLoadTask(loadRequest)
            executor.execute(loadTask)

            return
        }

        FastLogUtils.d(TAG, "reset request before load start.")
        loadRequest.reset()
        // Runs after reset and after the special-run-mode override above, so the finished state
        // follows the status actually used.
        loadRequest.updateFinishedState(loaderInfo.rpkStatus)

        loadRequest.context = context
        loadRequest.rpkName = processName
        loadRequest.loaderInfo = loaderInfo
        // Each latch starts at one, and a single countDown from the matching event releases it.
        // They are created before startPendingTasks so that replayed events count down this load's
        // latches.
        loadRequest.loadLatch = CountDownLatch(1)
        loadRequest.installLatch = CountDownLatch(1)
        loadRequest.unzipLatch = CountDownLatch(1)
        loadRequest.verifyLatch = CountDownLatch(1)
        loadRequest.subpackageLatch = CountDownLatch(1)

        // Cleared so checkPageMissing does not go on checking files because an earlier load
        // stopped.
        isLoadStopped = false

        loadRequest.listener = InnerLoadEventProxy(loaderCallback)
        loadRequest.callback = LoadEventCallbackImpl(loaderInfo, loaderCallback)

        // Buffered events run on this thread before the task is queued, so their data is already
        // on the request when the task starts.
        startPendingTasks()

        val loadTask = RealRpkLoadTask(loadRequest)
        executor.execute(loadTask)
        AppStartUpMonitor.getTask("RpkLoad").markStart()
    }

    /**
     * Same as startLoad, with isSilent first set from isPreloadRpk.
     */
    fun startPreload(
        context: Context,
        processName: String?,
        loaderInfo: LoaderInfo,
        loaderCallback: LoadEventListener,
        isPreloadRpk: Boolean
    ) {
        loadRequest.isSilent = isPreloadRpk
        startLoad(context, processName, loaderInfo, loaderCallback)
    }

    /**
     * Because pendingAppInfo is set here first, the saveAppInfo call below keeps it and only
     * writes the history versions.
     */
    fun updateAppInfo(
        context: Context?,
        appInfo: AppInfo,
        callback: RealRpkLoadTask.UpdateAppInfoCallBack?
    ) {
        loadRequest.pendingAppInfo = appInfo
        loadRequest.loaderInfo?.appInfo = appInfo
        loadRequest.updateCallback = callback
        saveAppInfo(context, appInfo)
    }

    fun setReopen(reopen: Boolean) {
        loadRequest.needUpdate = reopen
    }

    fun setMissPageCallback(path: String, callBack: MissPageCallback) {
        missPagePath = path
        missPageCallback = callBack
    }

    /**
     * A null appInfo does nothing. An existing pendingAppInfo is kept, so the first app info of a
     * load wins, while the history record is written on every call.
     */
    fun saveAppInfo(context: Context?, appInfo: AppInfo?) {
        appInfo ?: return
        if (loadRequest.pendingAppInfo == null) {
            loadRequest.pendingAppInfo = appInfo
        }
        RpkLoadDataBase.updateRpkHistoryVersions(context, appInfo)
    }

    /**
     * Sets started before running the buffered tasks, so each replayed handleQueryInfo or
     * dispatchShareData passes its started check instead of queueing itself again. The tasks run
     * in arrival order on the caller's thread while the lock is held.
     */
    @Synchronized
    fun startPendingTasks() {
        started = true
        pendingTasks.forEach { it.run() }
        pendingTasks.clear()
    }

    /**
     * Load page
     *
     * @param context    Context
     * @param loaderInfo loader info
     * @param uri        page uri to load
     * @param callback   callback
     */
    fun loadPage(
        context: Context?,
        loaderInfo: LoaderInfo?,
        uri: String?,
        callback: LoadEventListener
    ) {
        FastLogUtils.iF("RealRpkLoadTask", "load page: $uri")

        // Error codes: 32 for an empty uri, 31 without an active app, and 33 when neither the page
        // nor an error page resolves, or when the script file is missing.
        if (uri.isNullOrEmpty()) {
            FastLogUtils.eF("RealRpkLoadTask", "load page uri isEmpty")
            callback.onError(32, null, "load page uri isEmpty")
            return
        }

        val appInfo = AppManager.getInstance().activeApp

        if (appInfo == null) {
            FastLogUtils.eF("RealRpkLoadTask", "getActiveApp null")
            callback.onError(31, null, "getActiveApp null")
            return
        }

        // An unresolved uri is kept in loaderInfo.pageUri before falling back to the app's error
        // page.
        var pageInfo = resolvePage(uri)
        if (pageInfo == null) {
            loaderInfo?.pageUri = uri
            pageInfo = getErrorPage(context, appInfo)
            if (pageInfo == null) {
                FastLogUtils.eF("RealRpkLoadTask", "load page, get error page failed.")
                callback.onError(33, appInfo, "load page,get error page failed.")
                return
            }
        }
        // the page may be resolved while its script file is missing
        if (checkPageMissing(callback, appInfo, pageInfo)) {
            return
        }
        appInfo.isAvailable = true
        callback.onPageInfoReady(pageInfo, appInfo)
        callback.onDisplayReady(
            LoaderHelper.getPageDisplay(context, pageInfo.pageName, appInfo),
            appInfo.appType)
    }

    /**
     * Only main-package errors (normal type or base) are handled here. The shared data is stored,
     * and four latches are counted down so anything waiting on them is released. The subpackage
     * latch is left as is, and loading is marked stopped. Subpackage errors return false and go on
     * as ordinary events.
     */
    private fun handleMainPackageError(rpkShareData: RpkShareData): Boolean {
        if (!(rpkShareData.rpkType == RemoteRpkType.RPK_NORMAL || rpkShareData.isBase)) {
            return false
        }
        FastLogUtils.d(TAG, "main package error, release lock.")
        loadRequest.shareData = rpkShareData

        loadRequest.installLatch?.countDown()
        loadRequest.unzipLatch?.countDown()
        loadRequest.loadLatch?.countDown()
        loadRequest.verifyLatch?.countDown()

        stopLoading()
        return true
    }

    /**
     * Order: update events bypass the load entirely, events that arrive before the start are
     * buffered, and main-package errors stop the load. After that, the miss-page check and
     * completion run before the data is stored and the install latch is released.
     */
    fun dispatchShareData(rpkShareData: RpkShareData) {
        FastLogUtils.iF(TAG, "Receive rpk inform data:" + rpkShareData)

        /* RPK更新事件 */
        if (rpkShareData.isUpdate) {
            processRpkUpdate(rpkShareData)
            return
        }

        if(!started){
            FastLogUtils.e(TAG, "rpk load not start. pending tasks.")
            addPendingShare(rpkShareData)
            return
        }

        // Subpackage errors fall through, and refreshSubPackage below gets false for them.
        if (rpkShareData.code != 0 && handleMainPackageError(rpkShareData)) {
            return
        }
        // Runs before onShareDataReady. A finished, successful subpackage whose missing page now
        // exists answers the callback true and clears it, so the false sent on completion never
        // reaches it.
        checkMissPageFile(rpkShareData)
        if (rpkShareData.isTaskFinished) {
            onShareDataReady(rpkShareData)
        }

        /* 事件数据生命周期保存 */
        if (rpkShareData.isBase || rpkShareData.rpkType == RemoteRpkType.RPK_NORMAL) {
            loadRequest.shareData = rpkShareData
            loadRequest.installLatch?.countDown()
        } else {
            SubpackageManager.instance.refreshSubPackage(
                loadRequest.context, rpkShareData.packageName, rpkShareData.subPackageName,
                rpkShareData.code == 0
            )
        }

        // A base resource event releases the verify latch, separately from the install latch
        // above; one event can release both.
        if (rpkShareData.isBaseRes) {
            loadRequest.verifyLatch?.countDown()
        }
    }

    /**
     * A missing versionCode is recorded as 0. The unzip latch is released only after queryInfo is
     * stored.
     */
    fun handleQueryInfo(queryInfo: QueryInfo) {
        FastLogUtils.iF(TAG, "get query info from remote.")
        if(!started){
            addPendingQuery(queryInfo)
            return
        }
        RpkInfoManager.getInstance().setRpkInfo(RpkInfo(queryInfo.packageName,
                queryInfo.versionCode ?: 0L, false, queryInfo.signature))
        loadRequest.queryInfo = queryInfo
        loadRequest.unzipLatch?.countDown()
    }

    /**
     * Logs, then takes the app's error page from LoaderHelper.
     */
    private fun getErrorPage(context: Context?, appInfo: AppInfo): PageInfo? {
        FastLogUtils.eF("RealRpkLoadTask", "load page null")
        return LoaderHelper.getErrorPage(appInfo)
    }

    /**
     * Example: /pages/detail is a router path and Detail is a router name, while a uri with a
     * scheme such as https goes to page-filter matching.
     */
    private fun resolvePage(uri: String): PageInfo? {
        val parsed = Uri.parse(uri)
        return if (parsed.scheme == null) {
            if (uri.startsWith("/")) {
                AppManager.getInstance().getPageInfoByRouterPath(uri)
            } else {
                AppManager.getInstance().getPageInfoByRouterName(uri)
            }
        } else {
            AppManager.getInstance().getPageInfoByPageFilterUri(uri)
        }
    }

    /**
     * Callbacks from the load task; onReload and onFailed restart the whole load through startLoad
     * with the same listener.
     */
    inner class LoadEventCallbackImpl(
        val loaderInfo: LoaderInfo,
        private val loaderEventListener: LoadEventListener
    ) : LoaderCallback {
        /**
         * Called after the main package loads. It asks the remote side to download the remaining
         * packages with rpkStatus 16, using the package name as the request id.
         */
        override fun onLoaded(appInfo: AppInfo?) {

            FastLogUtils.d(TAG, "start download subpackages.")
            DistributeClient.getInstance().startRemoteDownload(RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withPackageName(loaderInfo.packageName)
                    .withRequestId(loaderInfo.packageName)
                    .withRpkStatus(16)
                    .withCertificate(appInfo?.certificate)
                    .build())
        }

        /**
         * Sets status 1 before the download request, so the restart both downloads and loads with
         * it. resetLoading clears started, so events that arrive before startLoad are buffered and
         * then replayed by it.
         */
        override fun onReload() {
            loaderInfo.rpkStatus = 1

            loadRequest.reset()

            resetLoading()

            loaderEventListener.onLoadFinished()
            DistributeClient.getInstance().startRemoteDownload(RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withPackageName(loaderInfo.packageName)
                    .withRequestId(loaderInfo.packageName)
                    .withRpkStatus(loaderInfo.rpkStatus)
                    .build())
            startLoad(loadRequest.context!!, loadRequest.rpkName, loadRequest.loaderInfo!!, loaderEventListener)
        }

        /**
         * Needs both app info, for its certificate, and an earlier query, for icon and name;
         * without either, no reload happens. The forced download is requested before resetLoading,
         * and isForceUpdate is set before startLoad runs again.
         */
        override fun onFailed() {
            FastLogUtils.d(TAG, "reload rpk from remote. redispatch task")
            val appInfo = loaderInfo.appInfo
            if(appInfo == null) {
                FastLogUtils.e(TAG, "cannot reload from update for appInfo is empty")
                return
            }
            val query = loadRequest.queryInfo
            if(query == null) {
                FastLogUtils.e(TAG, "cannot reload for query is empty")
                return
            }

            loaderInfo.rpkStatus = 1

            // 通知前端更新应用图标。
            loaderEventListener.onRpkInfoReady(query.icon, query.appName)

            DistributeClient.getInstance().startRemoteDownload(RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withPackageName(loaderInfo.packageName)
                    .withRequestId(loaderInfo.packageName)
                    .withCertificate(appInfo.certificate)
                    .withRpkStatus(loaderInfo.rpkStatus)
                    .withForceUpdate(true)
                    .build())

            resetLoading()

            loaderInfo.isForceUpdate = true

            startLoad(loadRequest.context!!, loadRequest.rpkName, loadRequest.loaderInfo!!, loaderEventListener)
        }
    }

    /**
     * Forwards every event to the wrapped listener. onPackageError and onPageInfoReady also end
     * the RpkLoad startup timing. Package errors reach the listener as onError, with a message
     * from describeCode and the package name as params.
     */
    inner class InnerLoadEventProxy(private val loaderEventListener: LoadEventListener) : LoadEventListener {
        override fun onRpkInfoReady(iconUrl: String?, rpkName: String?) {
            loaderEventListener.onRpkInfoReady(iconUrl, rpkName)
        }

        override fun onDisplayReady(display: Display?, appType: String?) {
            loaderEventListener.onDisplayReady(display, appType)
        }

        override fun onLoadStart() {
            loaderEventListener.onLoadStart()
        }

        override fun onLoadFinished() {
            loaderEventListener.onLoadFinished()
        }

        override fun onPackageError(packageName: String?, errorCode: Int) {
            AppStartUpMonitor.getTask("RpkLoad").markEnd()
            val errorMessage = RealRpkLoadTask.describeCode(errorCode)
            FastLogUtils.eF(TAG, "Receive loadFailure event code:$errorCode reason:$errorMessage")
            loaderEventListener.onError(errorCode, packageName, errorMessage)
        }

        override fun onCertificateChecked(certificate: String?, signature: String?) {
            loaderEventListener.onCertificateChecked(certificate, signature)
        }

        override fun onAppInfoReady(appInfo: AppInfo?) {
            loaderEventListener.onAppInfoReady(appInfo)
        }

        override fun onError(errorCode: Int, params: Any?, errorMsg: String?) {
            loaderEventListener.onError(errorCode, params, errorMsg)
        }

        override fun onPageInfoReady(pageInfo: PageInfo?, appInfo: AppInfo?) {
            AppStartUpMonitor.getTask("RpkLoad").markEnd()
            loaderEventListener.onPageInfoReady(pageInfo, appInfo)
        }
    }

    /**
     * True only when there is an active app whose page filters match the uri.
     */
    fun matchInnerPage(uri: String?): Boolean {
        if (AppManager.getInstance().activeApp == null) {
            FastLogUtils.eF("RealRpkLoadTask", "match page filter failed, appInfo is null")
            return false
        }
        if (AppManager.getInstance().getPageInfoByPageFilterUri(uri) == null) {
            FastLogUtils.eF("RealRpkLoadTask", "match page filter failed, filter is not defined in manifest file")
            return false
        }
        FastLogUtils.iF("RealRpkLoadTask", "match page filter successfully, jump inner page")
        return true
    }

    /**
     * Same routing as resolvePage, plus null for a null or empty uri.
     */
    fun findPage(uri: String?): PageInfo? {
        if (uri.isNullOrEmpty()) {
            FastLogUtils.eF("RealRpkLoadTask", "the uri is still empty, page on found")
            return null
        }

        return Uri.parse(uri).run {
            if (this.scheme == null) {
                if (uri.startsWith("/")) {
                    AppManager.getInstance().getPageInfoByRouterPath(uri)
                } else {
                    AppManager.getInstance().getPageInfoByRouterName(uri)
                }
            } else {
                AppManager.getInstance().getPageInfoByPageFilterUri(uri)
            }
        }
    }

    /**
     * Returns an empty string for a null app or page, or when the canonical path contains ../.
     * Otherwise it returns the canonical script path: appPath /a, pageName Detail and component
     * detail give /a/Detail/detail.js.
     */
    fun getPagePath(appInfo: AppInfo?, pageInfo: PageInfo?): String? {
        return appInfo?.run {
            pageInfo ?: return ""
            val canonicalPath = File(
                appPath + File.separator + pageInfo.pageName +
                    File.separator + pageInfo.component + ".js"
            ).canonicalPath
            if (canonicalPath.contains("../")) "" else canonicalPath
        } ?: ""
    }

    /**
     * Records that an update is available rather than applying it. This needs a fully successful
     * event with code 0, a pending updateInfo and the package installed locally.
     */
    fun processRpkUpdate(rpkShareData: RpkShareData?) {
        if (rpkShareData == null) {
            return
        }

        /* 任务未完成，不处理 */
        if (!rpkShareData.isAllSuccess) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update for task not success finished.")
            return
        }

        /* event 是失败状态，不用处理 */
        if (rpkShareData.code != 0) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update rpk code is not success.")
            return
        }

        if (updateInfo == null) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update for rpk update info is empty.")
            return
        }

        FastLogUtils.iF(
            TAG, "Start to proc rpk update inform. package:" + rpkShareData.packageName)

        val manager = FastAppDBManager(QAEnvironment.getApplication())

        val localInfo = manager.queryInstalledAppByName(rpkShareData.packageName)

        if (localInfo == null) {
            FastLogUtils.eF(TAG, "RPK update event receive but rpk not exist " +
                    "in local package:${rpkShareData.packageName}, ignore update result.")
            return
        }

        /* 保存当次更新信息 */
        val updateDao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).updateDao()
        val entry = UpdateInfoEntry(rpkShareData.packageName!!).apply {
            appSha256 = updateInfo!!.sha
            versionCode = updateInfo!!.versionCode
            appUrl = updateInfo!!.url
        }
        updateDao?.insert(entry)

        // The installed-app row is written back with needUpdate set to 2.
        localInfo.apply {
            needUpdate = 2
        }

        manager.insertInstalledApps(listOf(localInfo))

        /* 清空本次更新信息 */
        updateInfo = null

        // The listener is told only after both the update row and the installed-app row are
        // written.
        updateListener?.onRpkUpdateReady()

        FastLogUtils.iF(TAG, "proc rpk update inform info success.")
    }

    /**
     * True while a started package load has not finished; once the package is in place, page
     * loaders of the app load their pages from it.
     */
    fun isRpkMode(): Boolean {
        return started && !loadRequest.finished
    }

    /**
     * The open type and the time spent of the current start, as AppStartUpMonitor records them.
     */
    fun getLoadRecord(): LoadRecord {
        return LoadRecord(AppStartUpMonitor.getOpenType(), AppStartUpMonitor.getCost())
    }

    class LoadRecord(val openType: String?, val cost: String?)

    interface OnRpkUpdateReadyListener {
        fun onRpkUpdateReady()
    }

    /**
     * Marks the package installed and the load stopped, so later loadPage calls check script
     * files. The miss-page callback gets false but stays registered.
     */
    private fun stopLoading() {
        isLoadStopped = true
        loadRequest.isInstalled = true
        notifyMissPageCallback()
    }

    /**
     * Clears started so new events are buffered until the next startPendingTasks, and drops any
     * events buffered so far.
     */
    @Synchronized
    fun resetLoading() {
        FastLogUtils.d(TAG, "reset loading tasks.")
        started = false
        pendingTasks.clear()
        loadRequest.reset()
    }
}
