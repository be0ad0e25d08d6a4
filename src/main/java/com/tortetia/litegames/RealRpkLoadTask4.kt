/*
 * Acts as the first handler of the rpk load chain: it checks that the task names an app, works out
 * the local rpk status when it is still 0, starts a remote download when that status calls for
 * one, and runs the grade check before passing the task on. Failures end the chain by returning
 * without calling onLoaded; a task with neither app id nor package name is reported through the
 * loader's onProgress with code 1.
 */
package com.tortetia.litegames

import android.content.Context
import android.text.TextUtils
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.ProcessUtils

class RealRpkLoadTask4 : RequestHandler {

    /**
     * resolve current rpk local load status flags.
     * Returns 0 for an empty package name and 1 when no usable local rpk is found.
     */
    private fun resolveRpkStatus(context: Context, pkgName: String?, loaderInfo: AppInfo2): Int {
        if (pkgName == null || pkgName.isEmpty()) {
            return 0
        }
        // Flags combine: 4 when the resource engine directory is missing but the preload temp
        // directory exists, 2 when an installed record has both cache path and certificate hash,
        // plus 8 for needUpdate 1 or 0x20 for needUpdate 2, and rpkType 0 or 1 adds 8.
        var rpkStatus = 0
        // whether has preloaded rpk
        var isPreloaded = false
        if (!AppFileUtils.getResourceEngineDir(context, pkgName, false).exists()) {
            if (!AppFileUtils.getPreloadTmpDir(context, pkgName, false).exists()) {
                return 1
            }
            rpkStatus = 4
            isPreloaded = true
        }

        // whether has local installed rpk
        val installedApp = FastAppDBManager(context).queryInstalledAppByName(pkgName)
        if (installedApp != null) {
            if (!TextUtils.isEmpty(installedApp.loadCachePath) && !TextUtils.isEmpty(
                    installedApp.certificateHash
                )
            ) {
                rpkStatus = rpkStatus or 2
                // judge needupdate status
                if (installedApp.needUpdate == 1) {
                    rpkStatus = rpkStatus or 8
                } else if (installedApp.needUpdate == 2) {
                    rpkStatus = rpkStatus or 0x20
                }
                // add quickapp info for check
                loaderInfo.localCacheInfo = AppInfo2.LocalCacheInfo()
                loaderInfo.localCacheInfo.loadCachePath = installedApp.loadCachePath
                loaderInfo.localCacheInfo.certificateHash = installedApp.certificateHash
                loaderInfo.localCacheInfo.certificateValidityTime =
                    installedApp.certificateValidityTime
                loaderInfo.localCacheInfo.certificateValidityIsFirst =
                    installedApp.certificateValidityIsFirst
                loaderInfo.localCacheInfo.signatureHash = installedApp.signatureHash
                loaderInfo.serviceType = installedApp.serviceType
            } else if (!isPreloaded) {
                return 1
            }
        } else if (!isPreloaded) {
            return 1
        }

        if (loaderInfo.rpkType == 1 || loaderInfo.rpkType == 0) {
            rpkStatus = rpkStatus or 8
        }
        // Example: engine directory present, installed record with cache path and hash, needUpdate
        // 1, rpkType 2 gives 2 or 8, which is 10.
        return if (rpkStatus != 0) rpkStatus else 1
    }

    /**
     * Only blocks when an installer exists and its canLaunch returns false; then it reports a
     * gradeRestriction event, marks the task cancelled and returns false. A missing app bean or
     * installer passes.
     */
    private fun checkGradeRestriction(loader: RpkLoadTask): Boolean {
        val installer = ConfigManager.getInstance().quickAppInstaller
        val loaderInfo = loader.appBean ?: return true
        // Bit 2 set marks the app as a plugin before canLaunch sees it.
        if ((loaderInfo.rpkStatus and 2) != 0) {
            loaderInfo.isPlugin = true
        }
        if (installer != null) {
            loader.rpkPath = "checkGrade"
            val launchGrade = installer.canLaunch(loaderInfo, loader.context)
            if (!launchGrade) {
                FastLogUtils.iF(TAG, "grade pre check failed.")
                AppStartRateReporter.reportEvent(
                    loaderInfo.packageName,
                    "gradeRestriction",
                    loaderInfo.appType,
                    loader.subPackageTag
                )
                loader.setCancelled(true)
                return false
            }
        }
        return true
    }

    /**
     * Status counts as known when nonzero, or when only an app id is present, since
     * resolveRpkStatus returns 0 for a missing package name anyway.
     */
    private fun isRpkStatusKnown(loaderInfo: AppInfo2): Boolean {
        FastLogUtils.iF(TAG, "current rpk status:" + loaderInfo.rpkStatus)
        if (loaderInfo.rpkStatus != 0) {
            return true
        }
        if (loaderInfo.packageName == null && loaderInfo.appId != null) {
            return true
        }
        FastLogUtils.d(TAG, "Rpk status is unknown. reSearch rpk status.")
        return false
    }

    /**
     * Status 1 or any status with bit 8 triggers a download: 10 does, 2 and 4 do not. The task's
     * context must be non-null here.
     */
    private fun refreshRpkStatus(loader: RpkLoadTask, loaderInfo: AppInfo2) {
        val context: Context = loader.context!!
        loaderInfo.rpkStatus = resolveRpkStatus(context, loaderInfo.packageName, loaderInfo)
        FastLogUtils.iF(TAG, "re get rpk status:" + loaderInfo.rpkStatus)
        if (loaderInfo.rpkStatus == 1 ||
            (loaderInfo.rpkStatus and 8) != 0
        ) {
            requestRpkDownload(loader.context!!, loaderInfo, loaderInfo.packageName)
        }
    }

    /**
     * Builds a foreground, non-update request keyed and named by the package name, carrying the
     * page uri, the new status and this process's name, and hands it to the shared
     * DistributeClient.
     */
    private fun requestRpkDownload(context: Context, loaderInfo: AppInfo2, pkgName: String?) {
        val requestBuilder: RpkDownloadRequest.Builder = RpkDownloadRequest.Builder()
            .withRequestId(pkgName)
            .withPackageName(pkgName)
            .withPageUri(loaderInfo.pageUri)
            .withUpdate(false)
            .withBackground(false)
            .withRpkStatus(loaderInfo.rpkStatus)
            .withCallerProcess(ProcessUtils.getCurrentProcessName(context))
        val distributeClient = DistributeClient.getInstance()
        distributeClient.startRemoteDownload(requestBuilder.build())
    }

    override fun handle(callback: RequestHandler.LoadCallback) {
        FastLogUtils.iF(TAG, "pre check interceptor start.")
        val loader = callback.request()
        loader.rpkPath = "preCheck"
        // Without an app bean or a loader the chain stops with no callback at all.
        val loaderInfo = loader.appBean ?: return
        val callback1 = loader.loader ?: return
        // Checks are skipped only when the task is already cancelled and already has appInfo; such
        // a task goes straight to the next handler.
        if (!loader.isCancelled || loader.appInfo == null) {
            //清除缓存信息
            clearLoaderInfoState(loaderInfo)
            //取到应用的appid
            val appId = loaderInfo.appId
            //取到应用的包名
            val pkgName = loaderInfo.packageName
            // Null and empty count alike for both identifiers.
            if ((appId == null || appId.isEmpty()) && (pkgName == null || pkgName.isEmpty())) {
                callback1.onProgress(
                    pkgName,
                    1
                ) // missing app id and package name.
                return
            }
            if (!isRpkStatusKnown(loaderInfo)) {
                refreshRpkStatus(
                    loader,
                    loaderInfo
                )
            }
            // A failed grade check has already cancelled the task, so this just ends the chain.
            if (!checkGradeRestriction(loader)) {
                FastLogUtils.eF(TAG, "pre check grade restrict failed. stop and relaunch.")
                return
            }
        }
        callback.onLoaded(loader)
    }

    /**
     * clear loaderInfo state.
     */
    fun clearLoaderInfoState(loaderInfo: AppInfo2) {
        loaderInfo.loadPath = null
    }

    companion object {
        private const val TAG = "RealRpkLoadTask"
    }
}
