/*
 * Loads a game's subpackages on demand, either through a per-package SubpackageInfoWrap set up by
 * initSubPackages or, when none exists, from the subpackage record in the database. loadSubPackage
 * picks the path: a wrap takes over the request, while a database record with status 100 reports
 * loaded at once, and status 0 or -1 registers the listener and calls startDownload. startDownload
 * queues the work on a single-thread executor, runs the request through an interceptor chain, then
 * reports the result through the wrap or the listener map. On success it writes status 100 back to
 * the record. onDownloadProgress sends progress events along the same two paths. The two routes
 * share the wraps map, keyed by packageName, and the listeners map, keyed by
 * packageName_subpackageName, which is read from the executor thread.
 */
package com.huawei.fastapp.distribute.tasks.subpackage.game

import android.os.RemoteException
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo
import com.huawei.fastapp.distribute.installer.InstallCounter
import com.huawei.fastapp.distribute.tasks.processor.BridgeInterceptor
import com.huawei.fastapp.distribute.tasks.processor.DownloadInterceptor
import com.huawei.fastapp.distribute.tasks.processor.InstallInterceptor
import com.huawei.fastapp.distribute.tasks.processor.Interceptor
import com.huawei.fastapp.distribute.tasks.processor.ReDispatchInterceptor
import com.huawei.fastapp.distribute.tasks.processor.RealInterceptorChain
import com.huawei.fastapp.distribute.tasks.processor.RequestChain
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry
import com.huawei.fastapp.module.updater.ISubpackageUpdaterListener
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickgame.api.PluginsManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService

class GameSubPackageTask {

    companion object {
        /**
         * One process-wide instance, built on first access under a lock so callers that race to
         * get it first still share it.
         */
        val gameSubpackageTask: GameSubPackageTask by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameSubPackageTask() }
    }

    /**
     * Single thread, so queued downloads run one at a time in submission order; it is created
     * once and reused by later initSubPackages calls.
     */
    private var executor: ExecutorService? = null

    /**
     * When a package has an entry here, results and progress for that package go to the wrap and
     * the listeners map is skipped; it is concurrent because the executor thread reads it while
     * callers write it.
     */
    private val wraps: MutableMap<String, SubpackageInfoWrap> = ConcurrentHashMap()

    // listener map: key:packageName_subpackageName
    private val listeners = ConcurrentHashMap<String, ISubpackageUpdaterListener>()

    private val requests: List<SubPackageRequest> = ArrayList()

    data class SubPackageRequest(
        val packageName: String?,
        val subpackageName: String?,
        val isGamePlugin: Boolean,
        val listener: ISubpackageUpdaterListener?
    )

    /**
     * Sets the stored record to status 100, which loadSubPackage later reads as already
     * downloaded, so a later load without a wrap calls onLoaded without downloading; with no
     * record it only logs.
     */
    private fun markSubPackageDone(packageName: String, subPackageName: String) {
        FastLogUtils.d(TAG, "subpackage has been done. update subpackage info db.")
        val subPackageUpdateDao =
            BaseRoomDatabase.getInstance(QAEnvironment.getApplication())
                .subPackageDao()
        var entry: SubPackageEntry? = subPackageUpdateDao?.queryBySubpackage(packageName, subPackageName)
        if (entry == null) {
            FastLogUtils.e(TAG, "update progress, but subpackage entry is empty.")
            return
        }
        entry.status = 100
        subPackageUpdateDao?.insert(entry)
    }

    /**
     * Reports a failed load; a null listener is only logged, and a RemoteException thrown by the
     * listener is caught so the caller goes on.
     */
    private fun notifyError(
        subPackageName: String?,
        listener: ISubpackageUpdaterListener?
    ) {
        if (listener == null) {
            FastLogUtils.e(TAG, "listener is null")
            return
        }
        try {
            listener.onError(subPackageName)
        } catch (e: RemoteException) {
            FastLogUtils.e(TAG, "unexpected exception")
        }
    }

    /**
     * A null or empty packageName is ignored. A later call reuses the executor and replaces this
     * package's wrap.
     */
    fun initSubPackages(packageName: String?, sub: MutableList<SubpackageInfo>) {
        if (packageName.isNullOrEmpty()) {
            return
        }
        FastLogUtils.d(TAG, "init game subpackage info.")
        // startDownload runs the same lazy check, so either call may come first.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        var subpackageInfoWrap: SubpackageInfoWrap = SubpackageInfoWrap()
        subpackageInfoWrap.updateSubpackages(sub)
        wraps[packageName] = subpackageInfoWrap
    }

    fun loadSubPackage(
        packageName: String?,
        subPackageName: String?,
        isGamePlugin: Boolean,
        listener: ISubpackageUpdaterListener?
    ) {
        // With no listener there is nowhere to report, so even bad names are silently ignored.
        if (listener == null) {
            return
        }
        if (packageName.isNullOrEmpty() || subPackageName.isNullOrEmpty()) {
            notifyError(subPackageName, listener)
            return
        }
        val subPackageWrap: SubpackageInfoWrap? = wraps.get(packageName)
        if (subPackageWrap == null) {
            // No wrap in memory: fall back to the subpackage record in the database.
            val subPackageUpdateDao = BaseRoomDatabase.getInstance(
                    QAEnvironment.getApplication())
                    .subPackageDao()
            val entry = subPackageUpdateDao?.queryBySubpackage(packageName, subPackageName)
            if (entry == null) {
                FastLogUtils.e(TAG, "cannot read subpackage info from db:" + packageName + " subpackageName" + ":" + subPackageName + ".")
                notifyError(subPackageName, listener)
                return
            }
            // Status 100 is written by markSubPackageDone, so a subpackage finished earlier is
            // reported loaded with no download.
            if (entry.status == 100) {
                try {
                    FastLogUtils.d("loadSubPackage successfully download")
                    listener.onLoaded(subPackageName)
                } catch (e: RemoteException) {
                    FastLogUtils.e(TAG, "unexpected exception")
                }
            } else if (entry.status == 0 || entry.status == -1) {
                // Registered before the download is queued, because startDownload and
                // onDownloadProgress find the listener by this key; putIfAbsent keeps the first
                // listener, so a second load of game_sub1 while one is pending gets no callbacks.
                listeners.putIfAbsent("${packageName}_${subPackageName}", listener)
                // Download parameters come from the database record, not from the caller.
                startDownload(
                    entry.packageName,
                    entry.subpackageName,
                    entry.url,
                    entry.hash,
                    entry.size,
                    isGamePlugin
                )

            }
        } else {
            subPackageWrap.loadSubpackage(subPackageName, isGamePlugin, listener)
        }
    }


    /**
     * Queues one download; with null or empty names it returns without queuing and calls no
     * listener.
     */
    fun startDownload(packageName: String?, subpackageName: String?, url: String?, hash: String?, size: Long?, isGamePlugin: Boolean){
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }

        if (packageName.isNullOrEmpty() || subpackageName.isNullOrEmpty())
            return

        executor?.execute {
            val sdkContext = QAEnvironment.getApplication()
            // request 多次使用时 需要重新new。
            val chain = RequestChain(sdkContext)
            val installCounter = InstallCounter(0,1)
            chain.installCounter = installCounter
            chain.packageName = packageName
            chain.subpackageName = subpackageName
            chain.subPackage = true
            chain.url = url
            chain.sha256 = hash
            chain.fileSize = size
            // Plugin subpackages install in the plugin dir that PluginsManager checks, built from
            // provider and plugin name. Others keep the chain's default path.
            if (isGamePlugin) {
                val context = QAEnvironment.getApplication()
                chain.installPath = (
                    PluginsManager.getPluginDir(context, packageName, subpackageName, false).canonicalPath
                )
                chain.useDefaultPath = false
            }
            // The chain passes through this list in order, starting at index 0, so
            // ReDispatchInterceptor runs first and DownloadInterceptor last.
            val interceptors = ArrayList<Interceptor>()
            interceptors.add(ReDispatchInterceptor())
            interceptors.add(InstallInterceptor())
            interceptors.add(BridgeInterceptor())
            interceptors.add(DownloadInterceptor())
            val realChain = RealInterceptorChain(interceptors,0,chain)
            // proceed blocks the executor thread until the chain returns, so the next queued
            // download waits for this one.
            val response = realChain.proceed(chain)
            FastLogUtils.d(TAG, "Receive subpackage download result:" + response.resultCode)
            // Read after the download rather than before, so a wrap added or replaced by
            // initSubPackages in the meantime receives the result.
            val subWrap = wraps.get(packageName)
            if (subWrap == null) {
                FastLogUtils.d(TAG, "subpackageInfo wrap is empty. use listener map.")
                var listenerKey = packageName + "_" + subpackageName
                val innerListener = listeners.get(listenerKey)
                // resultCode 0 is success. The 100% event that onDownloadProgress holds back is
                // sent here, with loaded and total both set to response.size, for example
                // onProgress(sub, 100, 2048, 2048) for a 2048-byte result.
                if (response.resultCode == 0) {
                    try {
                        innerListener?.onProgress(subpackageName, 100, response.size.toInt(), response.size.toInt())
                        innerListener?.onLoaded(subpackageName)
                    } catch (e: RemoteException) {
                        FastLogUtils.e(TAG, "unexpected exception")
                    }
                    // Removed after either outcome, so a later load for this key registers anew
                    // through putIfAbsent.
                    listeners.remove(listenerKey)
                    // Only success marks the record, so after a failure it keeps its old status
                    // and a later load downloads again.
                    markSubPackageDone(packageName, subpackageName)
                } else {
                    try {
                        innerListener?.onError(subpackageName)
                    } catch (e: RemoteException) {
                        FastLogUtils.e(TAG, "unexpected exception")
                    }
                    listeners.remove(listenerKey)
                }
            } else {
                if (response.resultCode == 0) {
                    FastLogUtils.d(TAG, "load subpackage success.")
                    // The wrap path also marks the record done, so a later load with no wrap finds
                    // status 100.
                    subWrap.onLoadSuccess(subpackageName, response.size.toInt())
                    markSubPackageDone(packageName, subpackageName)
                } else {
                    FastLogUtils.e(TAG, "Get download response failed code" + response.resultCode)
                    subWrap.onLoadFailure(subpackageName)
                }
            }
        }
    }

    /**
     * Sends progress for one subpackage to its wrap or to its registered listener; null or empty
     * names are ignored.
     */
    fun onDownloadProgress(
        packageName: String?, subPackageName: String?, progress: Int, loadSize: Long, totalSize: Long
    ) {
        FastLogUtils.d(
            TAG,
            "receive subpackage progress update event:" + packageName + " sub:" + subPackageName + " process:" + progress
        )
        if (packageName.isNullOrEmpty() || subPackageName.isNullOrEmpty()) {
            return
        }

        var subWrap = wraps.get(packageName)
        if (subWrap == null) {
            // No wrap: report progress through the listener map.
            val listenerKey = "${packageName}_${subPackageName}"
            val innerListener = listeners.get(listenerKey)
            if (innerListener == null) {
                return
            }
            try {
                // Returns before any callback, since startDownload sends 100% only after the chain
                // succeeds.
                if (progress == 100) {
                    FastLogUtils.d(TAG, "receive progress 100% event. send it after zip success.")
                    return
                }
                // Both byte counts are cut to Int for the listener.
                innerListener.onProgress(subPackageName, progress, loadSize.toInt(), totalSize.toInt())
                // -1 marks a failure: the listener gets the -1 progress, then onError, and is
                // removed, so the later lookup in startDownload finds no listener and its safe
                // calls do nothing.
                if (progress == -1) {
                    innerListener.onError(subPackageName)
                    listeners.remove(listenerKey)
                } else {
                    FastLogUtils.d(TAG, "update sub package progress.")
                }
            } catch (e: RemoteException) {
                FastLogUtils.e(TAG, "unexpected exception")
            }
            return
        }
        // Every value goes to the wrap, including 100 and -1; note the argument order here is
        // loadSize, totalSize, progress.
        subWrap.onLoadProgress(subPackageName, loadSize, totalSize, progress)
    }
}
