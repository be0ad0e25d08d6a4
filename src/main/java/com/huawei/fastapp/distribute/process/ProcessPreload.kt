/*
 * Picks the first launcher process slot not already bound to a client and warms it up. It sends a
 * broadcast to that slot's numbered preloader receiver and starts that slot's numbered sandbox
 * service. One shared instance records the chosen slot in processIndex, which goes back to -1 when
 * every slot is taken.
 */
package com.huawei.fastapp.distribute.process

import android.content.Context
import android.content.Intent
import com.huawei.fastapp.commons.constants.QuickAppConstants
import com.huawei.fastapp.distribute.service.DistributeService

/**
 * 进程预加载管理类
 */
class ProcessPreload {
    /**
     * 当前预加载快应用进程下标，-1表示未预加载
     */
    var processIndex = -1

    /**
     * 重置进程下标
     */
    private fun resetProcessIndex() {
        processIndex = -1
    }

    /**
     * 空白快应用预加载逻辑
     */
    fun preloadDummyApp(context: Context, clientBinderList: List<DistributeService.ClientBinder>) {
        val count: Int = ProcessManager.getLauncherProcessCount()
        val processNames = arrayOfNulls<String>(count)
        for (i in 0 until count) {
            processNames[i] = QuickAppConstants.APP_LAUNCHER + i
        }

        // Slot i is free when no client binder reports the process name APP_LAUNCHER + i. For
        // example, with a count of 4 and clients on slots 0 and 1, appIndex becomes 2.
        var appIndex = -1
        for (i in 0 until count) {
            var used = false
            for (j in clientBinderList.indices) {
                if (processNames[i] == clientBinderList[j].processName) {
                    used = true
                    break
                }
            }
            if (!used) {
                appIndex = i
                break
            }
        }
        if (appIndex != -1) {
            startPreloadProcess(context, appIndex)
        } else {
            resetProcessIndex()
        }
    }

    /**
     * 启动预加载快应用
     *
     * @param appIndex int
     */
    @JvmName("startPreloadProcess")
    fun startPreloadProcess(context: Context, appIndex: Int) {
        // The index is recorded before the broadcast and the service start, and the receiver and
        // service class names get that same index appended as a suffix.
        processIndex = appIndex
        var receiverName: String =
                "com.huawei.fastapp.preload.PreLoaderReceiver\$PreLoaderReceiver" + appIndex
        var intent = Intent()
        intent.setClassName(context.packageName, receiverName)
        intent.putExtra("killProcess", false)
        context.sendBroadcast(intent)
        val sandboxCls: String =
                "com.huawei.hbs2.sandbox.HbsWebAppSandbox\$SandboxInstance" + appIndex
        intent = Intent()
        intent.setClassName(context.packageName, sandboxCls)
        context.startService(intent)
    }

    companion object {
        private const val TAG = "ProcessPreload"
        private val INSTANCE = ProcessPreload()

        /**
         * 获取预加载管理单例
         */
        @JvmStatic
        val sharedInstance: ProcessPreload
            get() {
                return INSTANCE
            }
    }
}
