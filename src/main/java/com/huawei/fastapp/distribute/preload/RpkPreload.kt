/*
 * Downloads rpk packages in the background before they are opened, records each finished download
 * as a row in the Room preload table, and re-downloads a preloaded package when an update check
 * reports a newer one. preload() decides the path: it skips loader mode, empty input, duplicates
 * and already-installed packages; it runs an update check for packages already preloaded;
 * otherwise it starts a remote download. One shared transfer listener caches QueryInfo per
 * package, then writes the row on the finished share result. preloadingPackages blocks duplicate
 * downloads until a failure or finished result clears it. startPreload separately drives RpkLoader
 * and forwards app info or errors to an OnloadRPKListener.
 */
package com.huawei.fastapp.distribute.preload

import android.content.Context
import androidx.annotation.WorkerThread
import com.huawei.fastapp.app.ParserRpk
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.Display
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.bean.PageInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.ITransferDataCallback
import com.huawei.fastapp.distribute.TransferDataListenerImpl
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry
import com.huawei.fastapp.distribute.rpkload.LoadEventListener
import com.huawei.fastapp.distribute.rpkload.RpkLoader
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask
import com.huawei.fastapp.download.ITransferDataListener
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.HostUtil
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.fastapp.distribute.tasks.DownloadUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicLong

open class RpkPreload {
    /**
     * Package names whose download is in flight. Only preload() adds to it, and the transfer
     * callbacks remove a name on failure or on a finished result.
     */
    var preloadingPackages: CopyOnWriteArraySet<String> = CopyOnWriteArraySet<String>()
    /**
     * Source of unique request ids shared by preload() and the update re-download, e.g. the first
     * call yields "preload0" and the next "preload1".
     */
    private val preloadCounter = AtomicLong(0)
    /**
     * A single field that each startPreload call overwrites, so loader results go to the most
     * recently supplied listener.
     */
    private var onloadRPKListener: OnloadRPKListener? = null
    private var preloadListener: OnPreloadListener? = null

    // packageName, queryInfo
    private val queryInfoMap: ConcurrentHashMap<String, QueryInfo> =
        ConcurrentHashMap<String, QueryInfo>()

    private val rpkLoader: RpkLoader
    /**
     * Stored as the type column of every entry this class writes.
     */
    private val preloadType = "preload"
    private val transferDataListener: ITransferDataListener

    /**
     * The transfer listener is built once and registered under every request id, so all downloads
     * share these callbacks and the two maps.
     */
    init {
        rpkLoader = RpkLoader.getInstance()
        transferDataListener = TransferDataListenerImpl(object : ITransferDataCallback {
            override fun onShareData(result: RpkShareData) {
                // On failure the cached query info and the in-flight mark are dropped, so a later
                // preload() call for the same package can retry.
                if (!result.isAllSuccess) {
                    FastLogUtils.e(TAG, "preload failed for error:" + result.code)
                    queryInfoMap.remove(result.packageName)
                    preloadingPackages.remove(result.packageName)
                    return
                }
                // Successful but unfinished results are ignored. The row is written before the
                // package leaves preloadingPackages, so a concurrent preload() is still rejected
                // during the write.
                if (result.isTaskFinished) {
                    procPreloadSuccess(result)
                    preloadingPackages.remove(result.packageName)
                }
            }

            override fun onQueryInfo(queryInfo: QueryInfo) {
                // Results without a package name are dropped. The stored info supplies version,
                // hash and app ids to procPreloadSuccess, so it must arrive before the finished
                // share result.
                val pkgName = queryInfo.packageName ?: return
                queryInfoMap[pkgName] = queryInfo
            }

            override fun onGameProgress(result: RpkGameProgressData) {
                FastLogUtils.e(TAG, "rpk load progress")
            }
        })
    }

    /**
     * Reads manifest.json from the preload temp dir, parses it into AppInfo and asks RpkUpdateTask
     * for an update. When one exists, the old files and row are removed and the package is
     * downloaded again using the sha, url and size from the update info.
     */
    private fun checkPreloadUpdate(context: Context, pkgName: String) {
        val ctx: Context = context
        val preloadTmpDir = AppFileUtils.getPreloadTmpDir(ctx, pkgName, false)
        val strPath = preloadTmpDir.canonicalPath + File.separator + "manifest.json"
        val appConfig = QAFileUtils.loadFileOrAsset(strPath, ctx)
        val appInfo = ParserRpk.parseAppInfo(ctx, appConfig)
        // A missing or unparsable manifest yields null, and then no update check runs.
        if (appInfo == null) {
            FastLogUtils.d(TAG, "cannot start preload check update for appInfo is empty.")
            return
        }
        RpkUpdateTask.checkRpkUpdateAsync(context, appInfo, object : RpkUpdateTask.RpkUpdateCallback {
            override fun onResult(rpkUpdateInfo: RpkUpdateInfo?) {
                if (rpkUpdateInfo == null) {
                    // 无更新
                    return
                }
                FastLogUtils.d(TAG, "rpk preload update event:" + pkgName + ", delete and download again.")
                // delete pre-load path
                DownloadUtils.deleteRecursively(preloadTmpDir)
                // delete db
                val dao = BaseRoomDatabase.getInstance(context.applicationContext).preloadDao()
                // Without the row, isPreloaded reports false until the new download finishes and
                // writes a fresh entry.
                dao?.delete(PreloadInfoEntry(pkgName))

                val requestId = "preload" + preloadCounter.getAndIncrement()
                val rpkDownloadRequest: RpkDownloadRequest = RpkDownloadRequest.RpkDownloadRequestBuilder()
                    .withRequestId(requestId)
                    .withPackageName(pkgName)
                    .withBackground(true)
                    .withHash(rpkUpdateInfo.sha)
                    .withUrl(rpkUpdateInfo.url)
                    .withSize(rpkUpdateInfo.size)
                    .build()
                // Keying the shared listener by this request id routes the new download's results
                // to the callbacks in init.
                DistributeClient.getInstance().registerTransferDataListener(requestId, transferDataListener)
                DistributeClient.getInstance().startRemoteDownload(rpkDownloadRequest)
            }
        })
    }

    /**
     * preloadSuccessEvent
     *
     * @param result
     */
    private fun procPreloadSuccess(result: RpkShareData) {
        // Merges the share result (certificate, signature, size, url) with the cached QueryInfo
        // (icon, version, hash, ids) into one preload row.
        FastLogUtils.d(TAG, "receive preload success event:$result")
        val queryInfo = queryInfoMap[result.packageName]
        // Without query info the version and hash are unknown, so nothing is persisted and the
        // package stays unrecorded.
        if (queryInfo == null) {
            FastLogUtils.e(TAG, "cannot procPreloadSuccess for query map is empty.")
            return
        }
        val dao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()
        if (dao == null) {
            FastLogUtils.e(TAG, "cannot procPreloadSuccess for get preload db failed.")
            return
        }
        PreloadHelper.currentTime
        // Throws if the share result carries no package name.
        val entry = PreloadInfoEntry(result.packageName!!)
        entry.certificate = result.certificate
        entry.signature = result.signature
        entry.certificateTTL = result.certificateTTL
        entry.size = result.size
        entry.iconUrl = queryInfo.icon
        entry.versionCode = queryInfo.versionCode
        entry.versionName = queryInfo.versionName
        entry.hash = queryInfo.hash
        entry.game = queryInfo.isGame
        entry.leagueAppId = queryInfo.leagueAppId
        entry.appId = queryInfo.appId
        entry.type = preloadType

        // insertOrReplace makes a repeated success for the same package overwrite its row rather
        // than add a second one.
        dao.insertOrReplace(entry)
        // When a listener is set, it gets the download url as the uri, plus the app id and hash
        // from the query info.
        if (preloadListener != null) {
            val info = LoaderInfo()
            info.appId = queryInfo.appId
            info.packageName = result.packageName
            info.hash = queryInfo.hash
            info.uri = result.url
            preloadListener?.onPreload(info)
        }
    }

    /**
     * Returns null for a null or empty name, when the DAO is unavailable, or when no row exists.
     */
    fun getPreloadInfoEntry(packageName: String?): PreloadInfoEntry? {
        if (packageName.isNullOrEmpty()) return null
        return BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()?.findByPackageName(packageName!!)
    }

    /**
     * This is the official resource location; if it already exists, preload() treats the rpk as
     * installed and downloads nothing.
     */
    protected fun getAppResDir(context: Context, pkgName: String): File {
        return AppFileUtils.getResourceEngineDir(context, pkgName, false)
    }

    /**
     * Checks the same resource engine dir that getAppResDir returns.
     */
    private fun isResourceDirExists(context: Context, pkgName: String): Boolean {
        val resDir = AppFileUtils.getResourceEngineDir(context, pkgName, false)
        return if (resDir.exists()) {
            true
        } else false
    }

    /**
     * whether preload finished
     *
     * @param context
     * @param pkgName
     * @return
     */
    protected fun isPreloaded(context: Context, pkgName: String): Boolean {
        // Both the temp dir and a DB row must exist. If either is missing, the result is false and
        // preload() downloads from scratch.
        val ctx = context
        val preloadDir = AppFileUtils.getPreloadTmpDir(ctx, pkgName, false)
        if (!preloadDir.exists()) {
            return false
        }
        val dao = BaseRoomDatabase.getInstance(context.applicationContext).preloadDao()
        return dao != null && dao.findByPackageName(pkgName) != null
    }

    /**
     * Loader events arrive on MyLoader, which reports the package name and display orientation, or
     * a failure, to the listener given here.
     */
    @WorkerThread
    fun startPreload(context: Context, loaderInfo: LoaderInfo, listener: OnloadRPKListener) {
        val myLoader = MyLoader()
        onloadRPKListener = listener
        rpkLoader.startPreload(context, "", loaderInfo, myLoader, true)
    }

    /**
     * rpk预下载。
     *
     * @param context
     * @param pkgName
     */
    @WorkerThread
    fun preload(context: Context?, pkgName: String?) {
        // In loader mode no preload is attempted at all.
        if (QAEnvironment.isApkLoader()) {
            FastLogUtils.d(TAG, "cannot start preload for current is loader mode.")
            return
        }
        if (context == null || pkgName.isNullOrEmpty()) {
            FastLogUtils.d(TAG, "cannot start preload for packageName is empty.")
            return
        }
        // A second request for a package already downloading is refused, not queued.
        if (preloadingPackages.contains(pkgName)) {
            FastLogUtils.d(TAG, "cannot start preload for repeat request.")
            return
        }

        // 默认路径下是否存在，存在的话就不会做预加载
        val file = getAppResDir(context, pkgName)
        // In this case the listener receives only the package name and the absolute local path,
        // with no app id or hash.
        if (file.exists()) {
            if (preloadListener != null) {
                val info = LoaderInfo()
                info.packageName = pkgName
                info.uri = file.absolutePath
                preloadListener?.onPreload(info)
            }
            FastLogUtils.d(TAG, "cannot start preload for rpk exist in official path.")
            return
        }
        //1. check whether preload dir exist by context
        if (isPreloaded(context, pkgName)) {
            FastLogUtils.d(TAG, "cannot start preload for preload exist. Start checkUpdate")
            checkPreloadUpdate(context, pkgName)
            return
        }
        // 2. rpk下载

        FastLogUtils.d(TAG, "rpk not exist in preload. start download.")
        // The package is marked before the download starts, so a concurrent call for it is
        // rejected.
        preloadingPackages.add(pkgName)
        val requestId = "preload" + preloadCounter.getAndIncrement()
        // Only the package name is sent here, unlike the update path, which also supplies hash,
        // url and size.
        val rpkDownloadRequest = RpkDownloadRequest.RpkDownloadRequestBuilder()
            .withRequestId(requestId)
            .withPackageName(pkgName)
            .withBackground(true)
            .build()
        // 3.发起下载
        DistributeClient.getInstance().startRemoteDownload(rpkDownloadRequest)
        // Links this request id to the shared callbacks, so the download's query info and share
        // results reach them.
        DistributeClient.getInstance().registerTransferDataListener(requestId, transferDataListener)
    }

    /**
     * Only onAppInfoReady and onError reach the listener; every other loader event is ignored.
     */
    private inner class MyLoader : LoadEventListener {
        override fun onRpkInfoReady(iconUrl: String?, rpkName: String?) {}
        override fun onLoadStart() {}
        override fun onLoadFinished() {}
        override fun onDisplayReady(display: Display?, appType: String?) {}
        override fun onAppInfoReady(appInfo: AppInfo?) {
            // Throws if the loader delivers a null AppInfo.
            FastLogUtils.d(TAG, "onLoadFinished PkgName:" + appInfo!!.packageName
                    + " Orientation:" + appInfo.display.orientation)
            onloadRPKListener?.onLoadSuccess(appInfo.packageName, appInfo.display.orientation)
        }

        override fun onPageInfoReady(pageInfo: PageInfo?, appInfo: AppInfo?) {}
        override fun onCertificateChecked(certificate: String?, signature: String?) {}
        override fun onPackageError(packageName: String?, errorCode: Int) {}
        /**
         * Every loader error maps to a bare onLoadFailure, with no code or message passed on.
         */
        override fun onError(errorCode: Int, param: Any?, errorMsg: String?) {
            FastLogUtils.e(TAG, "onLoadFailure")
            onloadRPKListener?.onLoadFailure()
        }
    }

    /**
     * Receives the outcome of startPreload: the package name and orientation on success, or a
     * failure with no details.
     */
    interface OnloadRPKListener {
        fun onLoadSuccess(pkgName: String, orientation: String)
        fun onLoadFailure()
    }

    /**
     * Called both when the rpk already sits in the official path and when a background preload
     * finishes.
     */
    interface OnPreloadListener {
        fun onPreload(loaderInfo: LoaderInfo)
    }

    companion object {

        private const val TAG = "RpkPreload"

        /**
         * Lazily creates one shared instance under synchronization; the public constructor still
         * allows other instances.
         */
        @JvmStatic
        val instance: RpkPreload by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RpkPreload() }
    }
}
