/*
 * Runs headless RPK preloads: startPreload decides whether to re-check an installed package,
 * re-check an earlier preload, or send a fresh remote download through DistributeClient. The
 * listener set up by registerDownloaderInternalCallback turns the transfer events that come back
 * into calls on the caller's DownloaderInternalCallback. Query metadata arrives through
 * onQueryInfo and is kept in queryMap by package name, so procPreloadSuccess can merge it with the
 * finished share data into a PreloadInfoEntry row. Callback, retry count and cancel flag are keyed
 * by request id. A caller must register before startPreload for its error and completion calls to
 * arrive, and unregister afterwards to drop that state.
 */
package com.huawei.fastapp.distribute.preload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.WorkerThread
import com.huawei.fastapp.api.utils.FileUtil
import com.huawei.fastapp.app.ParserRpk
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.app.utils.BitmapUtils
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.ITransferDataCallback
import com.huawei.fastapp.distribute.TransferDataListenerImpl
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.preload.database.PreloadDao
import com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.HostUtil
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 无界面方式的预加载功能.
 */
class OpenDownloadRpkPreload : RpkPreload() {

    private val maxRetryCount = 2
    /**
     * Pause in milliseconds before each resend; it is spent with Thread.sleep on the thread that
     * delivers the failed share data.
     */
    private val retryDelay = 1_000
    /**
     * Keyed by package name, not request id; filled by onQueryInfo, read when the task finishes,
     * and removed only when retries run out.
     */
    private val queryMap = ConcurrentHashMap<String, QueryInfo>()
    private val callbackMap = ConcurrentHashMap<String, DownloaderInternalCallback>()
    private val retryCounts = ConcurrentHashMap<String, Int>()
    /**
     * Only the presence of a key matters; every value stored is true.
     */
    private val cancelledRequests = ConcurrentHashMap<String, Boolean>()

    companion object {

        private const val TAG = "OpenDownloadRpkPreload"

        // Single shared instance. Both maps are shared by every request; retry state is kept per request id.
        @JvmStatic
        val instance: OpenDownloadRpkPreload by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OpenDownloadRpkPreload()
        }
    }

    private val source = "offline"

    /**
     * Returns the live map itself, so callers see and change the same entries the listeners and
     * error paths read.
     */
    fun getCallbacks(): ConcurrentHashMap<String, DownloaderInternalCallback> {
        return callbackMap
    }

    fun setRetryCancelled(type: Boolean) {
        // true marks only the request ids registered at this moment, so requests registered later
        // can still retry; false clears every cancel flag, including flags for requests still in
        // flight.
        if (type) callbackMap.forEach { (id, _) -> cancelledRequests[id] = true } else cancelledRequests.clear()
    }

    /**
     * Sets only id and package name, with no hash, url or size; the first download and every
     * resend after a failure take this path.
     */
    private fun sendDownloadRequest(requestId: String, packageName: String) {
        // 发出请求
        val request = RpkDownloadRequest.RpkDownloadRequestBuilder()
            .withRequestId(requestId)
            .withPackageName(packageName)       // 包名
            .build()
        val distributeClient = DistributeClient.getInstance()
        distributeClient.startRemoteDownload(request)
    }

    private fun procPreloadSuccess(result: RpkShareData) {
        FastLogUtils.d(TAG, "receive preload success event:" + result)
        // The metadata comes from onQueryInfo for the same package; if it never arrived, nothing
        // is stored, yet the listener still calls onComplete afterwards.
        val queryInfo: QueryInfo? = queryMap.get(result.packageName)
        if (queryInfo == null) {
            FastLogUtils.e(TAG, "cannot procPreloadSuccess for query map is empty.")
            return
        }
        val preloadDao: PreloadDao? = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()
        if (preloadDao == null) {
            FastLogUtils.e(TAG, "cannot procPreloadSuccess for get preload db failed.")
            return
        }
        // packageName is asserted non-null here, and versionCode falls back to 0 when the query
        // carried none.
        val preloadInfoEntry = PreloadInfoEntry(result.packageName!!)
        preloadInfoEntry.certificate = result.certificate
        preloadInfoEntry.signature = result.signature
        preloadInfoEntry.certificateTTL = result.certificateTTL
        preloadInfoEntry.size = result.size
        preloadInfoEntry.iconUrl = queryInfo.icon
        preloadInfoEntry.versionCode = queryInfo.versionCode ?: 0L
        preloadInfoEntry.versionName = queryInfo.versionName
        preloadInfoEntry.hash = queryInfo.hash
        preloadInfoEntry.game = queryInfo.isGame
        preloadInfoEntry.leagueAppId = queryInfo.leagueAppId
        preloadInfoEntry.appId = queryInfo.appId
        // The icon is read from the preload temp directory, so the downloaded files must already
        // be there when the task is reported finished.
        preloadInfoEntry.iconBitmap = loadIcon(QAEnvironment.getApplication().applicationContext, result.packageName!!)
        preloadInfoEntry.appName = queryInfo.appName
        // The row is tagged with source, which differs from the "preload" type PreloadHelper
        // counts for its cache limit, so these rows are never counted or evicted there.
        preloadInfoEntry.type = source
        preloadDao.insertOrReplace(preloadInfoEntry)
    }

    /**
     * Handles a package whose resource directory already exists: it reads that copy's
     * manifest.json, asks RpkUpdateTask asynchronously whether a newer version exists, and reports
     * onComplete when none does. Unlike a fresh download, this path neither adds the package to
     * preloadingPackages nor resets the retry count.
     */
    private fun checkLocalUpdate(context: Context, packageName: String, requestId: String, rpkFile: File) {
        val appInfo: AppInfo? =
            ParserRpk.parseAppInfo(context, QAFileUtils.loadFileOrAsset(rpkFile.canonicalPath + File.separator + "manifest.json", context))
        // A missing or unparsable manifest ends the request with onError, and no update check is
        // made.
        if (appInfo == null) {
            FastLogUtils.d(TAG, "cannot start preload check update for appInfo is empty.")
            val callback: DownloaderInternalCallback? = callbackMap.get(requestId)
            if (callback != null) {
                callback.onError("check update for appInfo is empty")
            }
            return
        }
        RpkUpdateTask.checkRpkUpdateAsync(context, appInfo,
            object : RpkUpdateTask.RpkUpdateCallback {
                override fun onResult(updateInfo: RpkUpdateInfo?) {
                    if (updateInfo == null) {
                        FastLogUtils.d(TAG, "no need rpk preload update event:" + packageName)
                        val callback: DownloaderInternalCallback? = callbackMap.get(requestId)
                        if (callback != null) {
                            callback.onComplete()
                        }
                        return
                    }
                    FastLogUtils.d(TAG, "rpk preload update event:" + packageName + ", delete local and preload again.")
                    // The installed record and files are removed before the new download is sent,
                    // so the old version is gone even if that download later fails.
                    FastAppDBManager(context).removeInstalledApp(packageName)
                    rpkFile.deleteRecursively()
                    // Unlike sendDownloadRequest, this request pins the hash, url and size from
                    // the update info, so the version the check found is the one fetched.
                    val request = RpkDownloadRequest.RpkDownloadRequestBuilder()
                        .withRequestId(requestId)
                        .withPackageName(packageName)       // 包名
                        .withHash(updateInfo.sha)
                        .withUrl(updateInfo.url)
                        .withSize(updateInfo.size)
                        .build()
                    val distributeClient = DistributeClient.getInstance()
                    distributeClient.startRemoteDownload(request)
                }
            })
    }

    /**
     * Follows the same flow as checkLocalUpdate, but for a package that exists only as a preload.
     * On an update it deletes the preload temp directory and its PreloadDao row instead of the
     * installed app record.
     */
    private fun checkPreloadUpdate(context: Context, packageName: String, requestId: String) {
        val preloadRpkDir = AppFileUtils.getPreloadTmpDir(context, packageName, false)
        val appInfo: AppInfo? = ParserRpk.parseAppInfo(context,
            QAFileUtils.loadFileOrAsset(preloadRpkDir.canonicalPath + File.separator + "manifest.json", context))
        if (appInfo == null) {
            FastLogUtils.d(TAG, "cannot start preload check update for appInfo is empty.")
            val callback: DownloaderInternalCallback? = callbackMap.get(requestId)
            if (callback != null) {
                callback.onError("check update for appInfo is empty")
            }
            return
        }
        RpkUpdateTask.checkRpkUpdateAsync(context, appInfo,
            object : RpkUpdateTask.RpkUpdateCallback {
                override fun onResult(updateInfo: RpkUpdateInfo?) {
                    // No update means the existing preload is kept and the request completes at
                    // once.
                    if (updateInfo == null) {
                        FastLogUtils.d(TAG, "rpk preload update event:" + packageName + ", delete and download again.")
                        val callback: DownloaderInternalCallback? = callbackMap.get(requestId)
                        if (callback != null) {
                            callback.onComplete()
                        }
                        return
                    }
                    FastLogUtils.d(TAG, "rpk preload update event:" + packageName + ", delete and download again.")
                    preloadRpkDir.deleteRecursively()
                    val preloadDao: PreloadDao? = BaseRoomDatabase.getInstance(context.applicationContext).preloadDao()
                    preloadDao?.delete(PreloadInfoEntry(packageName))
                    val request = RpkDownloadRequest.RpkDownloadRequestBuilder()
                        .withRequestId(requestId)
                        .withPackageName(packageName)       // 包名
                        .withHash(updateInfo.sha)
                        .withUrl(updateInfo.url)
                        .withSize(updateInfo.size)
                        .build()
                    val distributeClient = DistributeClient.getInstance()
                    distributeClient.startRemoteDownload(request)
                }
            })
    }

    /**
     * Decodes the icon named in the preload manifest and returns it as Base64 text. It returns
     * null when the manifest cannot be parsed or names no icon.
     */
    private fun loadIcon(context: Context, packageName: String): String? {
        val preloadRpkDir = AppFileUtils.getPreloadTmpDir(context, packageName, false)
        val appInfo: AppInfo? = ParserRpk.parseAppInfo(context,
            QAFileUtils.loadFileOrAsset(preloadRpkDir.canonicalPath + File.separator + "manifest.json", context))
        var bitmap: Bitmap? = null
        if (appInfo != null && appInfo.getIcon() != null) {
            var realFilePath: String
            // The join avoids a doubled separator. With directory /a/pkg, the icon "/img/logo.png"
            // gives /a/pkg/img/logo.png, and "logo.png" gives /a/pkg/logo.png.
            if (appInfo.getIcon().startsWith(File.separator)) {
                realFilePath = preloadRpkDir.canonicalPath + appInfo.getIcon()
            } else {
                realFilePath = preloadRpkDir.canonicalPath + File.separator + appInfo.getIcon()
            }
            try {
                // decodeFile gives null for an unreadable image, and the caught errors also leave
                // bitmap null; that null is still passed to bitmapToBase64.
                bitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(realFilePath)))
            } catch (error: OutOfMemoryError) {
                FastLogUtils.e(TAG, "loadIcon decodeFile OutOfMemoryError")
            } catch (exception: IOException) {
                FastLogUtils.d(TAG, "loadIcon decodeFile IOException")
            } catch (illegalArgumentException: IllegalArgumentException) {
                FastLogUtils.e(TAG, "loadIcon decodeFile IllegalArgumentException")
            }
            return BitmapUtils.bitmapToBase64(context, bitmap)
        }
        FastLogUtils.w(TAG, "loadIcon failed for appInfo is empty.")
        return null
    }

    /**
     * 用于OpenDownload请求的回调通知.
     */
    fun registerDownloaderInternalCallback(requestId: String,
                                                         downloadTask: DownloadTask,
                                                         callback: DownloaderInternalCallback?) {
        // Without a callback nothing is registered, so no transfer listener is attached for this
        // request id.
        if (callback == null) {
            FastLogUtils.w(TAG, "internal callback is empty")
            return
        }
        callbackMap.put(requestId, callback)
        // One listener per request id bridges DistributeClient events to the callback. The
        // callback captured here is used directly rather than looked up again in callbackMap.
        DistributeClient.getInstance().registerTransferDataListener(requestId, TransferDataListenerImpl(object : ITransferDataCallback {
            override fun onShareData(result: RpkShareData) {
                // Every failed share data counts as one failed attempt, whatever its code.
                if (!result.isAllSuccess) {
                    FastLogUtils.e(TAG, "preload failed for error:" + result.code)
                    // At most maxRetryCount (2) resends follow the first request, so there are at
                    // most 3 attempts. The count is kept per request id and reset only in
                    // startPreload. A cancel set through setRetryCancelled stops further resends
                    // for the requests registered at that time.
                    val count = retryCounts[requestId] ?: 0
                    if (count < maxRetryCount && !cancelledRequests.containsKey(requestId)) {
                        retryCounts[requestId] = count + 1
                        FastLogUtils.e(TAG, "try again retryCount:${count + 1} time:" +
                            System.currentTimeMillis())
                        // Blocks the delivering thread for retryDelay ms; the resend then goes out
                        // without the hash or url an update check may have set.
                        Thread.sleep(retryDelay.toLong())
                        sendDownloadRequest(requestId, result.packageName.toString())
                    } else {
                        // Giving up clears the query data, the in-progress mark and the retry
                        // count, so a later startPreload for this package is not refused as a
                        // repeat.
                        queryMap.remove(result.packageName)
                        preloadingPackages.remove(result.packageName)
                        retryCounts.remove(requestId)
                        callback.onError(result.toString())
                    }
                    return
                }
                // Successful share data that is not yet finished is ignored; progress arrives
                // separately through onGameProgress.
                if (result.isTaskFinished) {
                    procPreloadSuccess(result)
                    preloadingPackages.remove(result.packageName) // 结束
                    callback.onComplete() // 结果
                }
            }

            override fun onQueryInfo(queryInfo: QueryInfo) {

                // Query info without a package name is dropped, since queryMap is keyed by
                // package.
                val packageName = queryInfo.packageName ?: return

                queryMap.put(packageName, queryInfo)
            }

            override fun onGameProgress(gamProgressData: RpkGameProgressData) {
                callback.onProgress(downloadTask, gamProgressData.progress)
            }
        }))
    }

    /**
     * 注销预加载回调.
     */
    fun unregisterDownloaderInternalCallback(requestId: String) {
        // Clears every entry keyed by this request id and detaches its listener. queryMap and
        // preloadingPackages are keyed by package and are left as they are.
        callbackMap.remove(requestId) // 注销预加载回调
        retryCounts.remove(requestId)
        cancelledRequests.remove(requestId)
        val distributeClient = DistributeClient.getInstance()
        distributeClient.unregisterTransferDataListener(requestId)
    }

    /**
     * start preload for download request
     *
     * @param context     context
     * @param packageName packageName
     */
    @WorkerThread
    fun startPreload(context: Context?, packageName: String?, requestId: String) {
        // The checks run in order: loader mode, arguments, a duplicate package, installed
        // resources, an existing preload, then a fresh download. The loader-mode exit reports
        // nothing, and the other error exits reach the caller only if it registered this request
        // id first.
        if (QAEnvironment.isApkLoader()) {
            FastLogUtils.w(TAG, "cannot start preload for current is loader mode.")
            return
        }
        if (context == null || packageName == null || packageName.isEmpty()) {
            FastLogUtils.e(TAG, "cannot start preload for packageName is empty.")
            val callback: DownloaderInternalCallback? = callbackMap.get(requestId)
            callback?.onError("packageName is empty")
            return
        }
        // A package already being downloaded is refused, even under a different request id.
        if (preloadingPackages.contains(packageName)) {
            FastLogUtils.d(TAG, "cannot start preload for repeat request.")
            callbackMap.get(requestId)?.onError("packageName is repeat")
            return
        }
        // The installed copy is checked first, so a package present both installed and preloaded
        // goes through checkLocalUpdate only.
        val rpkFile = getAppResDir(context, packageName)
        if (rpkFile.exists()) {
            FastLogUtils.d(TAG, "start preload update for rpk exist in official path.")
            checkLocalUpdate(context, packageName, requestId, rpkFile)
            return
        }
        if (isPreloaded(context, packageName)) {
            FastLogUtils.d(TAG, "cannot start preload for preload exist. Start checkUpdate")
            checkPreloadUpdate(context, packageName, requestId)
            return
        }
        FastLogUtils.d(TAG, "rpk not exist in preload. start download.")
        // The package is marked before the request is sent, so a second call for it during the
        // download hits the repeat check above.
        preloadingPackages.add(packageName)
        // Retry state starts fresh for this id, and any cancel flag left by setRetryCancelled is
        // cleared.
        retryCounts[requestId] = 0
        cancelledRequests.remove(requestId)
        sendDownloadRequest(requestId, packageName)
    }
}
