/*
 * Drives loading of an rpk package and the pages inside it, with one shared instance handed out by
 * the companion object. loadRpk resets the shared taskState, gives it fresh latches and callbacks,
 * replays share data and queries that arrived before the load started, and then queues a LoadCall
 * on a single-thread executor. Share data and query results arriving from the distribution side
 * are routed through handleShareData and handleQuery, which store results in taskState and count
 * down its latches. Page requests are resolved through PageRouter, with an error page as fallback.
 * Update informs are written to the local database.
 */
package com.tortetia.litegames

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.huawei.fastapp.app.PageRouter
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.bean.PageDisplayConfig
import com.huawei.fastapp.app.bean.PageInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.tasks.processor.RpkType
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.HostUtil
import com.huawei.quickapp.framework.QAEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RpkLoaderTask {

    private var updateInfo: RpkUpdateInfo? = null

    private var updateCallback: UpdateCallback? = null

    /**
     * One core and one maximum thread, so queued LoadCalls run one at a time in submission order.
     * The queue is unbounded, so tasks are never rejected for capacity while the executor is
     * running.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(
            1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue(),
            NamedThreadFactory2("Loader", "Loader"),
            ThreadPoolExecutor.CallerRunsPolicy())

    /**
     * State shared with LoadCall and the callbacks below: latches, share data, query info, context
     * and app bean. loadRpk and reset rebuild it for each load.
     */
    val taskState: RpkLoadTask = RpkLoadTask()

    /**
     * Replays for data that arrived before startPendingTasks. It is touched only inside the
     * synchronized methods, which share the instance lock.
     */
    private val pendingTasks: MutableList<Runnable> = mutableListOf()

    @Volatile
    private var loadSuccess = false

    /**
     * Gates whether incoming share data and queries are handled at once or queued.
     * startPendingTasks sets it and reset clears it. It is volatile because handleShareData and
     * handleQuery read it without the lock.
     */
    @Volatile
    private var started = false

    @Volatile
    private var loadFinished = false

    /**
     * Set once a main package error has released the latches, and cleared at the start of each
     * full loadRpk.
     */
    @Volatile
    private var errorPageShown = false

    /**
     * A page waiting for a subpackage: finishPendingPage reports true once the file at pagePath
     * exists, while a finished load or a main error reports false.
     */
    private var pageCallback: PageCallback? = null

    private var pagePath: String? = null

    val isLoadFinished: Boolean
        get() = loadFinished

    interface UpdateCallback {
        fun onUpdate()
    }

    /**
     * Rechecks started under the lock, since callers test it unlocked. If startPendingTasks ran in
     * between, the query is handled now instead of going into a list that has already been
     * drained.
     */
    @Synchronized
    private fun addPendingQuery(query: QueryInfo) {
        if (started) {
            handleQuery(query)
            return
        }
        FastLogUtils.iF(TAG, "Rpk load not start, add rpk query data to pending list.")
        pendingTasks.add(Runnable { replayQuery(this, query) })
    }

    @Synchronized
    private fun addPendingShareData(data: RpkShareData) {
        if (started) {
            handleShareData(data)
            return
        }
        FastLogUtils.iF(TAG, "Rpk load not start, add rpk share data to pending list.")
        pendingTasks.add(Runnable { replayShareData(this, data) })
    }

    /**
     * The page callback is not cleared here, so a page still waiting when the task finishes gets
     * false.
     */
    private fun onLoadResult(data: RpkShareData) {
        loadFinished = true
        loadSuccess = data.isAllSuccess
        taskState.release()
        pageCallback?.onResult(false)
    }

    fun isErrorPageShown(): Boolean {
        return errorPageShown
    }

    /**
     * Returns true, after reporting state 33, only in the error state and only when the page file
     * is missing. The path is relative: appId "a", pageDir "Main" and pageName "index" give
     * "a/Main/index.js", resolved against the process working directory.
     */
    private fun checkErrorPageExists(callback: FastAppCallback, appInfo: AppLaunchInfo, pageInfo: PageInfo): Boolean {
        if (!errorPageShown) {
            return false
        }
        val pageFilePath = appInfo.appId + File.separator + pageInfo.pageDir + File.separator + pageInfo.pageName + ".js"
        val canonicalPath = File(pageFilePath).canonicalPath
        if (canonicalPath.contains("../")) {
            return false
        }
        val file = File(canonicalPath)
        if (!file.exists()) {
            callback.onState(33, appInfo, "check load error, error page not exist")
            return true
        }
        return false
    }

    /**
     * Only successful data carrying a subpackage name counts. Once the page file exists the
     * callback is cleared, so it fires once. If the file is still missing, it stays armed for a
     * later subpackage.
     */
    private fun finishPendingPage(data: RpkShareData) {
        if (!data.hasSubPackageName()) {
            return
        }
        if (data.code != 0) {
            return
        }
        taskState.notifySubPackageReady(data.subPackageName)
        if (pagePath == null) {
            return
        }
        // Rereads the mutable property, because the null check above does not smart-cast a var.
        val file = File(pagePath ?: return)
        if (file.exists()) {
            pageCallback?.onResult(true)
            pageCallback = null
            pagePath = null
        }
    }

    private fun notifyPageLoadFailed() {
        pageCallback?.onResult(false)
    }

    /**
     * A host app type that is set with targetVersion 1050 falls back to the current page. Version
     * 1060 or above, or no host type, gets the error page.
     */
    private fun getErrorPage(context: Context?, appInfo: AppLaunchInfo): PageInfo? {
        FastLogUtils.eF("RealRpkLoadTask", "load page null")
        return if (HostUtil.isHostAppTypeSet && appInfo.targetVersion < 1060) {
            PageRouteUtils.getCurrentPage(appInfo)
        } else {
            PageRouteUtils.getErrorPage(appInfo)
        }
    }

    /**
     * Without a scheme, "/pages/home" is looked up as a path and "home" as a key. Any uri with a
     * scheme goes to getPageByUri.
     */
    private fun findPage(uri: String): PageInfo? {
        return if (Uri.parse(uri).scheme == null) {
            if (uri.startsWith("/")) {
                PageRouter.instance.getPageByPath(uri)
            } else {
                PageRouter.instance.getPageByKey(uri)
            }
        } else {
            PageRouter.instance.getPageByUri(uri)
        }
    }

    /**
     * Skipping further loads and failing the waiting page keeps a page request from hanging after
     * the main package fails.
     */
    private fun markErrorState() {
        errorPageShown = true
        taskState.setSkipLoad(true)
        notifyPageLoadFailed()
    }

    /**
     * Applies when the subpackage name is empty or the data is the base package; other subpackage
     * errors return false and continue in handleShareData. Counting down the load, install, ready
     * and depend latches releases any thread waiting on them. The share data is stored first so a
     * released waiter can read the error code.
     */
    private fun releaseLockOnMainError(data: RpkShareData): Boolean {
        if (!data.isSubPackageNameEmpty && !data.isBase) {
            return false
        }
        FastLogUtils.d(TAG, "main package error, release lock.")
        taskState.setShareData(data)
        taskState.loadLatch?.countDown()
        taskState.installLatch?.countDown()
        taskState.readyLatch?.countDown()
        taskState.dependLatch?.countDown()
        markErrorState()
        return true
    }

    /**
     * started is set before replaying so replayed handlers process the data directly instead of
     * queuing it again. Running under the lock keeps arrival order and stops new data from
     * slipping into the list while it is drained.
     */
    @Synchronized
    fun startPendingTasks() {
        started = true
        for (runnable in pendingTasks) {
            runnable.run()
        }
        pendingTasks.clear()
    }

    /**
     * Acts only on a fully successful inform with code 0, a pending updateInfo and a locally
     * installed package. Any miss just logs and returns.
     */
    fun processUpdateInform(data: RpkShareData?) {
        if (data == null) {
            return
        }
        if (!data.isAllSuccess) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update for task not success finished.")
            return
        }
        if (data.code != 0) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update rpk code is not success.")
            return
        }
        val info = updateInfo
        if (info == null) {
            FastLogUtils.eF(TAG, "Do not need to proc rpk update for rpk update info is empty.")
            return
        }
        FastLogUtils.iF(TAG, "Start to proc rpk update inform. package:${data.packageName}")
        val manager = FastAppDBManager(QAEnvironment.getApplication())
        val installedApp = manager.queryInstalledAppByName(data.packageName)
        if (installedApp == null) {
            FastLogUtils.eF(TAG, "RPK update event receive but rpk not exist in local package:${data.packageName}, ignore update result.")
            return
        }

        // 1.把信息插入到缓存数据中
        val dao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).getThirdDao()
        // The entry takes its hash, version and url from the RpkUpdateInfo given to setUpdateInfo,
        // not from the share data.
        val entry = UpdateInfoEntry(data.packageName!!)
        entry.setAppSha256(info.sha)
        entry.versionCode = info.versionCode
        entry.appUrl = info.url
        dao?.insert(entry)

        // 2.更新本地安装记录的状态
        installedApp.needUpdate = 2
        manager.insertInstalledApps(listOf(installedApp))

        // 3.更新完缓存之后，清除然后回调
        updateInfo = null
        updateCallback?.onUpdate()
        FastLogUtils.iF(TAG, "proc rpk update inform info success.")
    }

    /**
     * After this, incoming data is queued again until the next loadRpk calls startPendingTasks.
     */
    @Synchronized
    fun reset() {
        FastLogUtils.d(TAG, "reset loading tasks.")
        started = false
        pendingTasks.clear()
        taskState.reset()
    }

    /**
     * A cancelled task keeps its latches and state: only the rpk path, bean and callbacks are
     * replaced before LoadCall is queued again. Otherwise taskState is rebuilt with latches of
     * count 1. Share data for the base or a normal package releases load, a query releases
     * install, and base resources release depend.
     */
    fun loadRpk(context: Context, packageName: String?, loaderInfo: AppInfo2, loaderCallback: FastAppCallback) {
        if (loaderInfo.needsReload()) {
            loaderInfo.setLoadStatus(1)
        }
        FastLogUtils.d(TAG, "Receive on rpk load event")
        if (taskState.isCancelled) {
            FastLogUtils.d(TAG, "current load is grade restrict continue scene.")
            taskState.setRpkPath("")
            taskState.setAppBean(loaderInfo)
            taskState.setLoader(ListenerProxy(loaderCallback))
            taskState.setCallback(ReloadStatusCallback(loaderInfo, loaderCallback))
            val loadCall: Runnable = LoadCall(taskState)
            executor.execute(loadCall)
            return
        }
        FastLogUtils.d(TAG, "reset request before load start.")
        taskState.reset()
        taskState.setAvailableFromFlags(loaderInfo.rpkStatus)
        taskState.setContext(context)
        taskState.setPackageName(packageName)
        taskState.setAppBean(loaderInfo)
        taskState.setReadyLatch(CountDownLatch(1))
        taskState.setLoadLatch(CountDownLatch(1))
        taskState.setInstallLatch(CountDownLatch(1))
        // The latches must exist before startPendingTasks replays early data. Otherwise the
        // ?.countDown calls would hit null and the signal would be lost.
        taskState.setDependLatch(CountDownLatch(1))
        taskState.setExtractLatch(CountDownLatch(1))
        errorPageShown = false
        taskState.setLoader(ListenerProxy(loaderCallback))
        taskState.setCallback(ReloadStatusCallback(loaderInfo, loaderCallback))
        startPendingTasks()
        val loadCall: Runnable = LoadCall(taskState)
        executor.execute(loadCall)
        AppStartupTimer.get("RpkLoad").markStart()
    }

    fun setAppInfo(context: Context?, appInfo: AppLaunchInfo, listener: LoadCall.LoadResultCallback?) {
        taskState.setInstalledInfo(appInfo)
        taskState.getAppBean()?.setAppInfo(appInfo)
        taskState.setListener(listener)
        prepareApp(context, appInfo)
    }

    fun setLoadingFlag(loading: Boolean) {
        taskState.setChecked(loading)
    }

    fun setPageCallback(path: String, callBack: PageCallback) {
        pagePath = path
        pageCallback = callBack
    }

    fun setUpdateInfo(info: RpkUpdateInfo?) {
        updateInfo = info
    }

    /**
     * The first installed info set for a load is kept. Later calls only refresh the history
     * version.
     */
    fun prepareApp(context: Context?, appInfo: AppLaunchInfo?) {
        if (appInfo == null) {
            return
        }
        if (taskState.getInstalledInfo() == null) {
            taskState.setInstalledInfo(appInfo)
        }
        RpkHistoryManager.updateRpkHistoryVersion(context, appInfo)
    }

    /**
     * Match uri with page filter defined in the manifest file
     */
    fun matchPageFilter(uri: String?): Boolean {
        var message: String
        val appInfo = PageRouter.instance.currentApp
        if (appInfo == null) {
            message = "match page filter failed, appInfo is null"
            FastLogUtils.eF("RealRpkLoadTask", message)
            return false
        }
        // Uses only the by-uri lookup, whatever the uri's form, unlike resolvePage.
        val pageInfo = PageRouter.instance.getPageByUri(uri)
        if (pageInfo != null) {
            message = "match page filter successfully, jump inner page"
            FastLogUtils.iF("RealRpkLoadTask", message)
            return true
        } else {
            message = "match page filter failed, filter is not defined in manifest file"
            FastLogUtils.eF("RealRpkLoadTask", message)
            return false
        }
    }

    /**
     * Same lookup rules as findPage, but a null or empty uri returns null instead of being looked
     * up.
     */
    fun resolvePage(uri: String?): PageInfo? {
        if (TextUtils.isEmpty(uri)) {
            FastLogUtils.eF("RealRpkLoadTask", "the uri is still empty, page on found")
            return null
        }
        val parsedUri: Uri = Uri.parse(uri)
        return if (parsedUri.getScheme() == null) {
            // without a scheme the uri is a page path or a page key
            if (uri!!.startsWith("/")) {
                PageRouter.instance.getPageByPath(uri)
            } else {
                PageRouter.instance.getPageByKey(uri)
            }
        } else {
            PageRouter.instance.getPageByUri(uri)
        }
    }

    /**
     * Missing app or page info gives an empty string rather than null, so callers get a String
     * either way.
     */
    fun getPagePath(appInfo: AppLaunchInfo?, pageInfo: PageInfo?): String? {
        if (appInfo == null || pageInfo == null) {
            return ""
        }
        val pageFilePath = appInfo.appId + File.separator + pageInfo.pageDir + File.separator + pageInfo.pageName + ".js"
        val canonicalPath = File(pageFilePath).canonicalPath
        if (canonicalPath.contains("../")) {
            return ""
        }
        return canonicalPath
    }

    /**
     * Update informs are processed even before the load starts. Everything else is queued until
     * started. finishPendingPage runs before onLoadResult so a page satisfied by this data is
     * cleared before the load-finished false can reach it.
     */
    fun handleShareData(rpkShareData: RpkShareData) {
        FastLogUtils.iF(TAG, "Receive rpk inform data:$rpkShareData")
        if (rpkShareData.isUpdate()) {
            processUpdateInform(rpkShareData)
            return
        }
        if (!started) {
            FastLogUtils.e(TAG, "rpk load not start. pending tasks.")
            addPendingShareData(rpkShareData)
            return
        }
        if (rpkShareData.code != 0) {
            val handled = releaseLockOnMainError(rpkShareData)
            if (handled) return
        }
        finishPendingPage(rpkShareData)
        if (rpkShareData.isTaskFinished()) {
            onLoadResult(rpkShareData)
        }
        // Base or normal package data becomes the main share data and releases the load latch.
        // Base resources release the depend latch. Both can happen for the same data.
        if (rpkShareData.isBase || rpkShareData.rpkType == RpkType.RPK_NORMAL) {
            taskState.setShareData(rpkShareData)
            taskState.loadLatch?.countDown()
        }
        if (rpkShareData.isBaseRes) {
            taskState.dependLatch?.countDown()
        }
    }

    fun handleQuery(queryInfo: QueryInfo) {
        FastLogUtils.iF(TAG, "get query info from remote.")
        // before the load starts, the query is queued until startPendingTasks
        if (!started) {
            addPendingQuery(queryInfo)
            return
        }
        // The query is stored before the latch opens so the released waiter can read it.
        taskState.setQueryInfo(queryInfo)
        taskState.installLatch?.countDown()
    }

    /**
     * Reports 32 for an empty uri, 31 when no app is current, and 33 when neither the page nor an
     * error page is found. An unknown uri is kept in loaderInfo.pageUri before falling back. On
     * success the app is marked silent and onRequest fires before onDownload gets the resolved
     * page config.
     */
    fun loadPage(context: Context?, loaderInfo: AppInfo2?, uri: String?, callback: FastAppCallback) {
        FastLogUtils.iF("RealRpkLoadTask", "load page: $uri")
        if (uri == null || uri.isEmpty()) {
            FastLogUtils.eF("RealRpkLoadTask", "load page uri isEmpty")
            callback.onState(32, null, "load page uri isEmpty")
            return
        }
        val appInfo: AppLaunchInfo? = PageRouter.instance.currentApp
        if (appInfo == null) {
            FastLogUtils.eF("RealRpkLoadTask", "getActiveApp null")
            callback.onState(31, null, "getActiveApp null")
            return
        }
        var pageInfo = findPage(uri)
        if (pageInfo == null) {
            if (loaderInfo != null) {
                loaderInfo.pageUri = uri
            }
            pageInfo = getErrorPage(context, appInfo)
            if (pageInfo == null) {
                FastLogUtils.eF("RealRpkLoadTask", "load page, get error page failed.")
                callback.onState(33, appInfo, "load page,get error page failed.")
                return
            }
        }
        if (checkErrorPageExists(callback, appInfo, pageInfo)) {
            return
        }
        appInfo.setSilent(true)
        callback.onRequest(pageInfo, appInfo)
        val page = PageRouteUtils.resolvePageConfig(context, pageInfo.pageDir, appInfo)
        callback.onDownload(page, appInfo.getAppSource())
    }

    companion object {

        private const val TAG = "RpkLoaderTask"

        private var instance: RpkLoaderTask? = null

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @Synchronized
        fun obtainInstance():RpkLoaderTask {
            return createInstance()!!
        }

        private fun createInstance(): RpkLoaderTask? {
            if (instance == null) {
                instance = RpkLoaderTask()
            }
            return instance
        }

        /**
         * Replays go back through handleShareData and handleQuery, so they still see the started
         * check and the error handling.
         */
        private fun replayShareData(loader: RpkLoaderTask, data: RpkShareData) {
            loader.handleShareData(data)
        }

        private fun replayQuery(loader: RpkLoaderTask, queryInfo: QueryInfo) {
            loader.handleQuery(queryInfo)
        }
    }

    /**
     * Forwards to the wrapped callback. onRequest and onProgress also end the "RpkLoad" timer
     * started by loadRpk. onProgress turns its code into a reason through LoadCall.getErrorReason
     * and reports it as onState.
     */
    inner class ListenerProxy(private val loaderEventListener: FastAppCallback) :
            FastAppCallback {

        override fun onEvent(event: String?, message: String?) {
            loaderEventListener.onEvent(event, message)
        }

        override fun onError(icon: String?, appName: String?) {
            loaderEventListener.onError(icon, appName)
        }

        override fun onClose() {
            loaderEventListener.onClose()
        }

        override fun onProgress(data: String?, code: Int) {
            AppStartupTimer.get("RpkLoad").markEnd()
            val reason: String = LoadCall.getErrorReason(code)
            FastLogUtils.eF(TAG, "Receive loadFailure event code:$code reason:$reason")
            loaderEventListener.onState(code, data, reason)
        }

        override fun onResult2(appInfo: AppLaunchInfo?) {
            loaderEventListener.onResult2(appInfo)
        }

        override fun onState(code: Int, data: Any?, message: String?) {
            loaderEventListener.onState(code, data, message)
        }

        override fun onRequest(pageInfo: PageInfo?, appInfo: AppLaunchInfo?) {
            AppStartupTimer.get("RpkLoad").markEnd()
            loaderEventListener.onRequest(pageInfo, appInfo)
        }

        override fun onCancel() {
            loaderEventListener.onCancel()
        }

        override fun onDownload(config: PageDisplayConfig?, source: String?) {
            loaderEventListener.onDownload(config, source)
        }
    }

    /**
     * Inner class, so reset, loadRpk and taskState here refer to the enclosing loader.
     */
    inner class ReloadStatusCallback(private val loaderInfo: AppInfo2,
                                     private val loaderEventListener: FastAppCallback) : StatusCallback {

        /**
         * Needs both the app info and a stored query. It then requests a forced remote download
         * with the bundle certificate, resets the loader and reloads with the same context,
         * package and bean.
         */
        override fun onStart() {
            FastLogUtils.d(TAG, "reload rpk from remote. redispatch task")
            val appInfo = loaderInfo.appInfo
            if (appInfo == null) {
                FastLogUtils.e(TAG, "cannot reload from update for appInfo is empty")
                return
            }
            val info: QueryInfo? = taskState.queryInfo
            if (info == null) {
                FastLogUtils.e(TAG, "cannot reload for query is empty")
                return
            }
            loaderInfo.setLoadStatus(1)
            loaderEventListener.onError(info.icon, info.appName)
            val request: RpkDownloadRequest = RpkDownloadRequest.Builder().withRequestId(loaderInfo.appPackage).withPackageName(loaderInfo.appPackage).withCertificate(appInfo.getBundleName()).withRpkStatus(loaderInfo.rpkStatus).isForceUpdate(true).build()
            DistributeClient.getInstance().startRemoteDownload(request)
            reset()
            loaderInfo.setReloading(true)
            loadRpk(taskState.context!!, taskState.packageName, taskState.appBean!!, loaderEventListener)
        }

        /**
         * Starts the remote download without the force flag or certificate, after closing the
         * listener and resetting both taskState and the loader.
         */
        override fun onFinish() {
            loaderInfo.setLoadStatus(1)
            taskState.reset()
            reset()
            loaderEventListener.onClose()
            val request: RpkDownloadRequest = RpkDownloadRequest.Builder().withRequestId(loaderInfo.appPackage).withPackageName(loaderInfo.appPackage).withRpkStatus(loaderInfo.rpkStatus).build()
            DistributeClient.getInstance().startRemoteDownload(request)
            loadRpk(taskState.context!!, taskState.packageName, taskState.appBean!!, loaderEventListener)
        }

        override fun onResult(appInfo: AppLaunchInfo?) {
            FastLogUtils.d(TAG, "start download subpackages.")
            // Status 16 and the bundle name of the delivered app info go into this request. A null
            // appInfo passes a null certificate.
            val request: RpkDownloadRequest = RpkDownloadRequest.Builder().withRequestId(loaderInfo.appPackage).withPackageName(loaderInfo.appPackage).withRpkStatus(16).withCertificate(appInfo?.getBundleName()).build()
            DistributeClient.getInstance().startRemoteDownload(request)
        }
    }
}
