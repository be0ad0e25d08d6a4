/*
 * Finishes an rpk load once download is done. handle takes the task from the chain and runs
 * storeInstallInfo, then tells PreloadHelper the load has finished. storeInstallInfo checks the
 * share data, writes the install and process records, and launches the app unless the task is
 * paused. It then waits for resources in awaitResourceAndReport and hands the launch info to
 * callback.onResult2. The task's appBean and loader must be set before handle runs, since both are
 * force-unwrapped.
 */
package com.tortetia.litegames

import android.content.Context
import android.text.TextUtils
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.tasks.processor.RpkType
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.bireport.api.DfxHelper
import com.huawei.quickgame.bireport.api.OperationDataReporter

class RealRpkLoadInterceptor : RequestHandler {

    /**
     * 执行应用拉起
     */
    private fun launchApp(context: Context?, packageName: String) {
        GameServiceFacade.launchApp(context, packageName)
    }

    /**
     * 设置上报用的 appId, 并等待应用本地资源加载完成
     */
    private fun awaitResourceAndReport(task: RpkLoadTask, appInfo: AppInfo2) {
        // The reporter's appId is set only for a non-empty id.
        val appId = appInfo.appId
        if (!TextUtils.isEmpty(appId)) {
            FastLogUtils.i("loader appId $appId")
            OperationDataReporter.getInstance().setAppId(appId)
        }
        val shareData = task.shareData
        // Only old-style sub rpks wait. They block this thread on dependLatch unless launch info
        // exists with priority 1, and loader.onCancel runs afterwards in every case.
        if (shareData?.rpkType == RpkType.RPK_OLD_SUB) {
            val appLaunchInfo = appInfo.appLaunchInfo
            // 等待本地资源加载完成
            if (appLaunchInfo == null || appLaunchInfo.priority != 1) {
                FastLogUtils.d("RealRpkLoadTask", "stream rpk wait res result start.")
                task.dependLatch?.await()
                FastLogUtils.d("RealRpkLoadTask", "stream rpk wait res result end.")
            }
        }
        task.loader?.onCancel()
    }

    private fun recordAppEvent(packageName: String?) {
        PreloadHelper.onLoadFinished(packageName)
    }

    /**
     * 加载任务完成时安装包管理数据的持久化
     */
    private fun storeInstallInfo(task: RpkLoadTask, loaderInfo: AppInfo2, callback: FastAppCallback) {
        // Null share data is only logged and storing goes on. A missing hash or the skip-load flag
        // returns at once, without onResult2.
        val appInfo = loaderInfo.appLaunchInfo
        val shareData = task.shareData
        if (shareData != null) {
            if (shareData.hash == null) {
                FastLogUtils.e("RealRpkLoadTask", "get certificate failed.")
                return
            } else if (task.isSkipLoad) {
                FastLogUtils.e("RealRpkLoadTask", "some download error occurs.")
                return
            } else {
                appInfo?.bundleName = shareData.hash
                appInfo?.setSha(shareData.url)
                callback.onEvent(shareData.hash, shareData.url)
                applyRpkType(loaderInfo, shareData)
            }
        } else {
            FastLogUtils.d("RealRpkLoadTask", "rpk share data is empty.")
        }
        // Reaching here with a null appInfo returns after callback.onEvent may already have fired.
        if (appInfo == null) {
            FastLogUtils.e("RealRpkLoadTask", "Invalid load task. app info is empty.")
            return
        }
        FastLogUtils.d("RealRpkLoadTask", "start to store install app info.")
        val id = RpkLoadTask2.storeInstalledAppInfo(task.context, loaderInfo, appInfo)
        // The JS install record is inserted only when storeInstalledAppInfo gave an id. The
        // listener is then cleared so it is handed over just once.
        if (id != null) {
            RpkLoadTask2.insertJsInstalledApp(
                task.context!!,
                appInfo,
                id,
                task.listener,
                DfxHelper.isPpsChannelObject(loaderInfo.extras)
            )
            task.listener = null
        }
        RpkLoadTask2.storeProcessInfo(
            task.context,
            task.packageName,
            loaderInfo.pagePath,
            appInfo
        )
        RpkLoadTask2.updateAppInfoToDB(task.context, appInfo)
        RpkLoadTask2.updateRpkShortCut(
            task.context,
            appInfo.packageName,
            appInfo
        )
        // The launch comes before the resource wait, so the app starts while old sub-rpk resources
        // may still be loading.
        if (!task.isPaused) {
            val packageName = loaderInfo.packageName ?: appInfo.packageName
            launchApp(task.context!!, packageName)
        }
        val appBean = task.appBean!!
        awaitResourceAndReport(task, appBean)
        // appBean is cleared only after the wait; then onResult2 gets the launch info.
        task.appBean = null
        callback.onResult2(appInfo)
    }

    /**
     * 存储rpk 类型
     */
    private fun applyRpkType(appInfo: AppInfo2, shareData: RpkShareData) {
        val rpkType = shareData.rpkType
        // RPK_OLD_SUB maps to 1, RPK_NEW_SUB maps to 2, and any other value maps to 0.
        val type = when (rpkType) {
            RpkType.RPK_OLD_SUB -> {
                1
            }

            RpkType.RPK_NEW_SUB -> {
                2
            }

            else -> {
                0
            }
        }
       appInfo.setRpkType(type)
    }

    override fun handle(chain: RequestHandler.LoadCallback) {
        FastLogUtils.iF("RealRpkLoadTask", "load task finish interceptor start.")
        val rpkLoadTask = chain.request()
        val appBean = rpkLoadTask.appBean!!
        val fastAppCallback = rpkLoadTask.loader!!
        this.storeInstallInfo(rpkLoadTask, appBean, fastAppCallback)
        // Runs after storeInstallInfo returns, including after its early returns.
        this.recordAppEvent(appBean.packageName)
    }

}
