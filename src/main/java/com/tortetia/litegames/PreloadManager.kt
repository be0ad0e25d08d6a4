/*
 * Chooses a free slot among numbered dummy processes and warms it up. preloadDummyAppProcess
 * builds the process names, picks the lowest index that no client record is bound to, and hands it
 * to startPreloadProcess. That method records the index and addresses a receiver and a sandbox
 * service whose class names end in the same index.
 */
package com.tortetia.litegames

import android.content.Context
import android.content.Intent
import com.huawei.fastapp.distribute.service.DistributeService

class PreloadManager {

    companion object {
        @JvmStatic
        val instance = PreloadManager()
    }

    /**
     * Index of the slot last preloaded, or -1 when every slot was found bound.
     */
    var appIndex = -1
        private set

    private fun resetAppIndex() {
        appIndex = -1
    }

    // 找到第一个未被客户端绑定的dummy进程并预加载
    fun preloadDummyAppProcess(context: Context, clientBinders: List<DistributeService.ClientRecord>) {
        val maxAppInstanceNum = ProcessListProvider.instance.getMaxAppInstanceNum()
        val dummyAppIndexList = Array(maxAppInstanceNum) {
            ProcessConstants.PROCESS_NAME + it
        }
        var appIndex = -1
        // With three slots where process name 0 is bound and 1 is free, index 1 is chosen and the
        // scan stops.
        for (index in 0 until maxAppInstanceNum) {
            val processName = dummyAppIndexList[index]
            val isBind = clientBinders.any { it.processName == processName }
            if (!isBind) {
                appIndex = index
                break
            }
        }
        val message = "preloadDummyAppProcess appIndex is $appIndex"
        if (appIndex != -1) {
            startPreloadProcess(context, appIndex)
        } else {
            resetAppIndex()
        }
    }

    fun startPreloadProcess(context: Context, appIndex: Int) {
        this.appIndex = appIndex
        val broadcastIntent = Intent()
        // Appending the index selects the slot's receiver class, so index 1 targets
        // PreLoaderReceiver1.
        val receiverClassName = "com.huawei.fastapp.preload.PreLoaderReceiver\$PreLoaderReceiver" + appIndex
        broadcastIntent.setClassName(context.packageName, receiverClassName)

        broadcastIntent.putExtra("killProcess", false)
        context.sendBroadcast(broadcastIntent)

        //发广播预启动进程，并在启动后直接启动sandbox。
        val serviceName = "com.huawei.hbs.sandbox.HbsWebAppSandbox\$SandboxInstance" + appIndex
        val sandboxIntent = Intent()
        sandboxIntent.setClassName(context.packageName, serviceName)
        context.startService(sandboxIntent)
    }
}
