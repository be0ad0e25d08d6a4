/*
 * Mutable state carried through one rpk load: callbacks, loader and app info, download share data,
 * query results, flags, and five countdown latches that stages wait on. A private monitor lets a
 * thread block in waitForSubPackage until notifySubPackageReady names the same sub package, or
 * until finish or reset wakes every waiter. reset clears results, counts down each latch once and
 * then drops it.
 */
package com.huawei.fastapp.distribute.rpkload

import android.content.Context
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry
import com.huawei.fastapp.utils.FastLogUtils
import java.util.concurrent.CountDownLatch

/**
 * 加载请求实体
 */
class LoadRequest {
    var callback: LoaderCallback? = null
    var loaderInfo: LoaderInfo? = null
    var listener: LoadEventListener? = null
    var updateCallback: RealRpkLoadTask.UpdateAppInfoCallBack? = null
    var shareData: RpkShareData? = null
    var pendingAppInfo: AppInfo? = null
    var appInfo: AppInfo? = null

    var tag = ""
    var status = 0
    var rpkPath = ""
    var context: Context? = null
    var queryInfo: QueryInfo? = null
    /**
     * Name of the sub package a blocked thread is waiting for; it is guarded by lock, and null
     * means nobody is waiting.
     */
    private var waitSubpackageName: String? = null

    var rpkName: String? = null
    var retryCount = 0
    var needUpdate = false
    var isLocal = false
    var isSilent: Boolean = false
    var isInstalled = false


    var finished = false
    var isCancelled = false
    private val lock = java.lang.Object()

    var loadLatch: CountDownLatch? = null
    var installLatch: CountDownLatch? = null
    var unzipLatch: CountDownLatch? = null
    var verifyLatch: CountDownLatch? = null
    var subpackageLatch: CountDownLatch? = null

    /**
     * 完成此次请求
     */
    fun finish() {
        // Wakes every thread parked in waitForSubPackage before marking the request finished; a
        // thread woken this way returns true from waitForSubPackage.
        synchronized(lock) {
            lock.notifyAll()
        }

        finished = true

        if (loadLatch != null) {
            loadLatch!!.countDown()
        }
    }

    /**
     * Blocks until loadLatch reaches zero, and does nothing when the latch is null.
     */
    fun awaitLoadLatch() {
        if (loadLatch != null) {
            loadLatch!!.await()
        }
    }

    /**
     * 检查是否有subPackage需要加载
     * 需要加载则等待加载完成后再继续。
     */
    fun waitForSubPackage(appInfo: AppInfo, subPackageName: String?): Boolean {
        synchronized(lock) {
            val dao = BaseRoomDatabase.getInstance(
                context!!
            )
                .subPackageDao()
            // Scans every DB row for this package. Only a row with the requested name and status
            // 100 counts as ready, so status 40 keeps the scan going and then leads to waiting.
            val entryList: List<SubPackageEntry?>? =
                dao?.queryByPackage(appInfo.packageName)
            var ready = false
            var progress = 0
            if (entryList != null) {
                for (entry: SubPackageEntry? in entryList) {
                    if (entry!!.subpackageName == subPackageName) {
                        progress = entry.status
                        // 100 表示子包已加载完成
                        if (progress == 100) {
                            ready = true
                            break
                        }
                    }
                }
            }
            if (ready) {
                FastLogUtils.d("RealRpkLoadTask", "sub package is ready,start to load.")
                return true
            } else {
                FastLogUtils.eF(
                    "RealRpkLoadTask", "sub package not ready, start to wait. name:${subPackageName}"
                )
            }
            // Recorded inside the same synchronized block before wait releases the monitor, so a
            // notifySubPackageReady arriving afterwards finds the name to match.
            waitSubpackageName = subPackageName
            try {
                // There is no timeout: the thread stays here until notify, until notifyAll from
                // finish or reset, or until an interruption, which returns false.
                lock.wait()
            } catch (e: InterruptedException) {
                FastLogUtils.d("RealRpkLoadTask", "subPackage waiting is interrupted.")
                return false
            }

            FastLogUtils.iF(
                "RealRpkLoadTask",
                "sub package is ready, end to wait. name:" + subPackageName
            )
            return true
        }
    }

    /**
     * 如果子包正在等待加载，加载完成后通知
     */
    fun notifySubPackageReady(subPackageName: String?) {
        synchronized(lock) {
            // With no waiter the call does nothing, so a ready notice that arrives before anyone
            // waits is not remembered.
            if (waitSubpackageName.isNullOrEmpty()) {
                return
            }
            FastLogUtils.d(
                "RealRpkLoadTask", "notify subpackage ready. subpackageName:"
                        + subPackageName + " waitSubpackageName:" + waitSubpackageName
            )
            if (subPackageName == waitSubpackageName) {
                waitSubpackageName = null
                // notify wakes one thread, and clearing the name first makes a repeated notice for
                // the same name do nothing.
                lock.notify()
            }
        }
    }

    fun reset() {
        appInfo = null
        status = 0
        shareData = null
        isLocal = false
        queryInfo = null
        retryCount = 0
        pendingAppInfo = null
        isCancelled = false
        finished = false
        // Clears the waited name and wakes all waiters, which then return true from
        // waitForSubPackage.
        synchronized(lock) {
            waitSubpackageName = null
            lock.notifyAll()
        }
        rpkPath = ""
        // Each latch is counted down once before being set to null, and the null latches
        // afterwards make awaitLoadLatch and the ?.await calls in LoadInfoInterceptor return
        // immediately.
        if (loadLatch != null) {
            loadLatch!!.countDown()
            loadLatch = null
        }
        if (installLatch != null) {
            installLatch!!.countDown()
            installLatch = null
        }
        if (unzipLatch != null) {
            unzipLatch!!.countDown()
            unzipLatch = null
        }
        if (verifyLatch != null) {
            verifyLatch!!.countDown()
            verifyLatch = null
        }
        if (subpackageLatch != null) {
            subpackageLatch!!.countDown()
            subpackageLatch = null
        }
    }

    /**
     * True when the shared download data reports a failure: a non-zero code, or all tasks
     * finished without all of them succeeding.
     */
    fun hasDownloadError(): Boolean {
        val data = shareData ?: return false
        return data.code != 0 || (data.isTaskFinished && !data.isAllSuccess)
    }

    /**
     * Bit 1 or bit 0x10 in status leaves the request unfinished, and any other value marks it
     * finished; 0x11 and 0x10 keep finished false, while 2 sets it true.
     */
    fun updateFinishedState(status: Int) {
        if (((status and 1) != 0) ||
            ((status and 0x10) != 0)
        ) {
            finished = false
            return
        }
        finished = true
    }
}
