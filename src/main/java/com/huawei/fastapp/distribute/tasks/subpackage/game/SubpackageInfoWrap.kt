/*
 * Tracks the download state of game subpackages in one process-wide instance and passes download
 * events on to a single listener. updateSubpackages seeds a cache entry for each named subpackage
 * at the failed marker. loadSubpackage then either reports an entry that is already loaded, or
 * starts a download for an entry marked failed, and records the name as loading. The failure,
 * success and progress callbacks act only on names in that loading list and update the cached
 * progress under a shared lock. They then forward to the listener most recently passed to
 * loadSubpackage, catching and logging any listener exception so that the state updates still run.
 */
package com.huawei.fastapp.distribute.tasks.subpackage.game

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo
import com.huawei.fastapp.module.updater.ISubpackageUpdaterListener
import com.huawei.fastapp.utils.FastLogUtils

class SubpackageInfoWrap {

    companion object {

        private const val TAG = "SubpackageInfoWrap"

        const val PROGRESS_START = 0

        const val PROGRESS_COMPLETE = 100

        const val PROGRESS_FAILED = -1

        /**
         * The synchronized lazy delegate creates exactly one instance on first access, even when
         * threads race.
         */
        val instance: SubpackageInfoWrap by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = { SubpackageInfoWrap() }
        )



    }


    /**
     * Keyed by subpackage name; progress is -1 when not started or failed, 0 to 99 while
     * downloading, and 100 once loaded.
     */
    private val subPackageInfos: MutableMap<String, CacheSubPackageInfo> = HashMap()
    /**
     * Names awaiting a result; callbacks for names not in this list are ignored.
     */
    private val loadingNames = mutableListOf<String>()
    var subpackages: List<SubpackageInfo> = ArrayList()
    /**
     * Empty array used only as the monitor for synchronized blocks.
     */
    private val lock = ByteArray(0)
    /**
     * One listener shared by all subpackages; each loadSubpackage call replaces it, so earlier
     * callers stop receiving events.
     */
    private var listener : ISubpackageUpdaterListener? = null

    /**
     * Overwrites cache entries with matching names and resets their progress to -1; entries with a
     * null name are skipped, and cached names absent from the new list are kept.
     */
    fun updateSubpackages(sub: List<SubpackageInfo>) {
        subpackages = sub
        sub.forEach {
            it.name?.let { subpackageName ->
                subPackageInfos[subpackageName] = CacheSubPackageInfo(
                    it.packageName,
                    it.name,
                    it.hash,
                    it.size,
                    it.url,
                    PROGRESS_FAILED
                )
            }
        }
    }

    fun onLoadFailure(subpackageName: String?) {
        synchronized(lock) {
            FastLogUtils.i(TAG, "subpackage:$subpackageName on load failure")
            if (loadingNames.contains(subpackageName)) {
                try {
                    FastLogUtils.d("tox loadSubPackage loadFailure...")
                    listener?.onError(subpackageName)
                } catch (e: Exception) {
                    FastLogUtils.e(
                        TAG,
                        "tox unexpected exception"
                    )
                }
                // Removal happens after the callback, so a repeated failure report for the same
                // name finds nothing and does nothing.
                loadingNames.remove(subpackageName)
                val cacheSubPackageInfo = subPackageInfos[subpackageName]
                if (cacheSubPackageInfo != null) {
                    // Marking the entry failed makes the next loadSubpackage call start the
                    // download again.
                    cacheSubPackageInfo.progress = PROGRESS_FAILED
                }
            }
        }
    }

    fun onLoadSuccess(subpackageName: String?, size: Int) {
        synchronized(lock) {
            FastLogUtils.i(TAG, "subpackage:$subpackageName on load success")
            if (loadingNames.contains(subpackageName)) {
                try {
                    listener?.onProgress(
                        subpackageName,
                        PROGRESS_COMPLETE,
                        size,
                        size
                    )
                    listener?.onLoaded(subpackageName)

                } catch (e: Exception) {
                    FastLogUtils.e(
                        TAG,
                        "tox unexpected exception"
                    )
                }
                loadingNames.remove(subpackageName)
                val cacheSubPackageInfo = subPackageInfos[subpackageName]
                if (cacheSubPackageInfo != null) {
                    cacheSubPackageInfo.progress = PROGRESS_COMPLETE
                }
            }
        }
    }

    fun onLoadProgress(
        subpackageName: String?,
        loadBytes: Long,
        totalBytes: Long,
        progress: Int
    ) { synchronized(lock) {

        if (!loadingNames.contains(subpackageName)) {
            return
        }

        if (progress == PROGRESS_COMPLETE) {
            // 下载完成的进度会在 onLoadSuccess() 中回调
            return
        }
        val cacheSubPackageInfo = subPackageInfos[subpackageName]
        if (cacheSubPackageInfo != null) {
            // A cached value such as 40 is neither -1 nor 100, so loadSubpackage will not start a
            // second download for this entry.
            cacheSubPackageInfo.progress = progress
        }
        try {
            listener?.onProgress(
                subpackageName,
                progress,
                loadBytes.toInt(),
                totalBytes.toInt()
            )
        } catch (e: Exception) {
            FastLogUtils.e(
                TAG,
                "tox unexpected exception"
            )
        }

    } }

    fun loadSubpackage(
        subpackageName: String?,
        isGamePlugin: Boolean,
        listener: ISubpackageUpdaterListener?
    ) { synchronized(lock) {
        this.listener = listener
        // Null, empty or unknown names get onError and leave the cache untouched, although the
        // listener has already been replaced.
        if (subpackageName == null || subpackageName.isEmpty() || !subPackageInfos.containsKey(
                subpackageName
            )
        ) {
            FastLogUtils.e(TAG, "invalid subpackage name.")
            runSafely {
                listener?.onError(subpackageName)
            }
            return
        }

        val cacheSubPackageInfo = subPackageInfos[subpackageName]
        cacheSubPackageInfo?.apply {
            // An already loaded entry is reported at once and is not added to the loading list, so
            // no further callbacks follow for it.
            if (progress == 100) {
                FastLogUtils.i(TAG, "subpackage has load success.")
                runSafely {
                    listener?.onLoaded(subpackageName)
                }
                return
            }
            if (progress == -1) {
                FastLogUtils.i(TAG, "subpackage load not start, restart download task.")
                GameSubPackageTask.gameSubpackageTask.startDownload(
                    packageName,
                    subpackageName,
                    url,
                    hash,
                    size,
                    isGamePlugin
                )
                // Moving from -1 to 0 straight after starting means repeated calls during the
                // download only make sure the name is in the loading list.
                progress = PROGRESS_START
            }
            if (!loadingNames.contains(subpackageName)) {
                loadingNames.add(subpackageName)
            }
        }
    } }

    /**
     * Logs and swallows any Exception from a listener call, so loadSubpackage still returns
     * normally while holding the lock.
     */
    private fun runSafely(runnable: Runnable) {
        try {
            runnable.run()
        } catch (e: Exception) {
            FastLogUtils.eF(TAG, "on subpackage download exception:" + e.message)
        }
    }

}
