/*
 * Holds the mutable state of one RPK load and lets threads wait on it. awaitLatch blocks on
 * readyLatch, and waitForSubPackage blocks on a private monitor until notifySubPackageReady names
 * the awaited subpackage. release and reset wake all monitor waiters and count latches down, and
 * reset also clears most fields so the task can be reused.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.utils.FastLogUtils
import java.util.concurrent.CountDownLatch

/**
 * RPK包加载任务
 */
class RpkLoadTask {
    var packageName: String? = null
    var appBean: AppInfo2? = null
    var progress = 0
    private var state = 0
    var available = false
    var appInfo: AppLaunchInfo? = null
    var installedInfo: AppLaunchInfo? = null
    var context: Context? = null
    var queryInfo: QueryInfo? = null
    var shareData: RpkShareData? = null
    var loader: FastAppCallback? = null
    var callback: StatusCallback? = null
    var listener: RpkLoader.LoadResultCallback? = null
    var skipLoad = false
    var checked = false
    var cancelled = false
    var paused = false
        private set
    var subPackageTag: String = ""

    var rpkPath: String = ""

    /**
     * Each latch may be null; every use here is null-safe, and reset counts each one down before
     * dropping it.
     */
    var readyLatch: CountDownLatch? = null
    var loadLatch: CountDownLatch? = null
    var installLatch: CountDownLatch? = null
    var dependLatch: CountDownLatch? = null
    var extractLatch: CountDownLatch? = null

    private var waitSubPackageName: String? = null

    private val lock = Object()

    /**
     * True only when bits 0x1 and 0x10 are both clear: flags 0 gives true, while 0x1, 0x10 or 0x11
     * give false.
     */
    fun setAvailableFromFlags(flags: Int) {
        available = (flags and 1) == 0 &&
                (flags and 0x10) == 0
    }

    fun awaitLatch() {
        readyLatch?.await()
    }

    fun release() {
        synchronized(lock) {
            // Wakes every thread in waitForSubPackage; each then returns true.
            lock.notifyAll()
        }
        available = true
        readyLatch?.countDown()
    }

    fun notifySubPackageReady(subpackageName: String?) {
        synchronized(lock) {
            // With no name recorded the call does nothing; waitForSubPackage checks the database
            // under the same lock before recording one.
            if (!waitSubPackageName.isNullOrEmpty()) {
                FastLogUtils.d("RealRpkLoadTask",
                    "notify subpackage ready. subpackageName:$subpackageName" +
                            " waitSubpackageName:$waitSubPackageName"
                )
                if (subpackageName == waitSubPackageName) {
                    waitSubPackageName = null
                    lock.notify()
                }
            }
        }
    }

    fun reset() {
        appInfo = null
        available = false
        progress = 0
        state = 0
        shareData = null
        skipLoad = false
        queryInfo = null
        installedInfo = null
        cancelled = false
        synchronized(lock) {
            waitSubPackageName = null
            lock.notifyAll()
        }
        subPackageTag = ""
        // Counting down before nulling frees threads already blocked; later awaitLatch calls
        // return at once because readyLatch is null.
        readyLatch?.countDown()
        loadLatch?.countDown()
        installLatch?.countDown()
        dependLatch?.countDown()
        extractLatch?.countDown()

        readyLatch = null
        loadLatch = null
        installLatch = null
        dependLatch = null
        extractLatch = null
    }

    /**
     * Returns true at once if a stored row for this package has subPackageName and status 100;
     * otherwise records the name and blocks, returning false only when interrupted. context must
     * be set, or context!! throws.
     */
    fun waitForSubPackage(appInfo: AppLaunchInfo, subPackageName: String?): Boolean {
        synchronized(lock) {
            val installEntity = BaseRoomDatabase.getInstance(context!!).getSecondDao()?.findByPackageName(appInfo.packageName)
            installEntity?.forEach{
                if (it.getSubpackageName() == subPackageName
                    && it.getStatus() == 100) {
                    FastLogUtils.d("RealRpkLoadTask","sub package is ready,start to load.")
                    return true
                }
            }
            FastLogUtils.eF("RealRpkLoadTask","sub package not ready, start to wait. name:$subPackageName")
            waitSubPackageName = subPackageName
            try {
                // wait releases lock so notifiers can enter; any wake-up, from notify or
                // notifyAll, leads to returning true.
                lock.wait()
            } catch (e: InterruptedException) {
                FastLogUtils.d("RealRpkLoadTask","subPackage waiting is interrupted.")
                return false
            }
            FastLogUtils.iF("RealRpkLoadTask","sub package is ready, end to wait. name:$subPackageName")
            return true
        }
    }

}
