/*
 * Runs the first checks of the load interceptor chain before the rpk is loaded. It requires a
 * loaderInfo, a listener, and a uri or package name, and it handles offline play through the host
 * adapter. When the local rpk status is unknown, it computes a status bitmask from the resource
 * folders and the installed-app database, and may start a local distribution download. It then
 * applies the loader-level grade restriction and proceeds. State is shared with later stages
 * through LoaderInfo: appInfo is cleared, and rpkStatus, localRpkInfo, isGame and the load-cache
 * flag are set.
 */
package com.huawei.fastapp.distribute.rpkload

import android.content.Context
import android.text.TextUtils

import com.huawei.fastapp.api.RpkProcessor
import com.huawei.fastapp.api.hook.SDKHookManager
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.profile.AppStartRate
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.ProcessUtils
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils

/**
 * PreCheckInterceptor
 */
internal class PreCheckInterceptor : LoadInterceptor {

    /**
     * Returns silently if loaderInfo or the listener is missing, and the chain stops.
     */
    override fun intercept(chain: LoadInterceptor.Chain) {
        FastLogUtils.iF("RealRpkLoadTask", "pre check interceptor start.")

        val request = chain.request()
        request.tag = "preCheck"
        val loaderInfo = request.loaderInfo
            ?: return
        val callback = request.listener
            ?: return

        // A request already cancelled by a grade check that still carries appInfo is passed on
        // unchanged, skipping every check below.
        if (request.isCancelled && request.appInfo != null) {
            chain.proceed(request)
            return
        }

        // Drops appInfo from loaderInfo; PostCheckInterceptor stops if it is still null when that
        // stage runs.
        clearLoaderError(loaderInfo)
        val url = loaderInfo.uri
        val packageName = loaderInfo.packageName
        // With neither a uri nor a package name there is nothing to load, so package error 1 is
        // reported, possibly with a null name.
        if ((url == null || url.length == 0) && (packageName == null || packageName.length == 0)) {
            callback.onPackageError(packageName, 1)
            return
        }
        // Offline loads continue only if the host adapter reports no offline message.
        if (!NetworkStatusUtils.isActiveNetworkAvailable(request.context)) {
            if(!checkOfflinePlay(request, packageName, callback)) {
                return
            }
        }
        // get rpk status.
        // rpk status flag.
        if (!isRpkStatusKnown(loaderInfo)) {
            // Example: a computed status of 14 has bit 8 set, so a download starts; a status of 4
            // with cacheType 2 does not start one.
            refreshRpkStatus(request, loaderInfo)
        }

        // check grade restrict logic.
        if (!checkGradeRestrict(request)) {
            FastLogUtils.eF("RealRpkLoadTask", "pre check grade restrict failed. stop and relaunch.")
            return
        }
        chain.proceed(request)
    }

    //刷新RPKStatus
    private fun refreshRpkStatus(request: LoadRequest, loaderInfo: LoaderInfo) {

        val context = request.context!!
        loaderInfo.rpkStatus = computeRpkStatus(context, loaderInfo.packageName, loaderInfo)
        FastLogUtils.iF("RealRpkLoadTask", "re get rpk status:" + loaderInfo.rpkStatus)
        //如果是内置或者内置更新的，则本地分发
        if (loaderInfo.rpkStatus == 1 || loaderInfo.rpkStatus and 8 != 0) {
                requestDownload(context, loaderInfo, loaderInfo.packageName)
        }
    }

    //判断RpkStatus是否位0
    private fun isRpkStatusKnown(loaderInfo: LoaderInfo): Boolean {
        FastLogUtils.iF("RealRpkLoadTask", "current rpk status:" + loaderInfo.rpkStatus)
        // A non-zero status was already computed; a uri-only request has no package name to look
        // up.
        if (loaderInfo.rpkStatus != 0) {
            return true
        }

        if (loaderInfo.packageName == null && loaderInfo.uri != null) {
            return true
        }
        FastLogUtils.d("RealRpkLoadTask", "Rpk status is unknown. reSearch rpk status.")
        return false
    }

    //计算RPKStatus
    private fun computeRpkStatus(context: Context, packageName: String?, loaderInfo: LoaderInfo): Int {
        // Traces, with a cacheType other than 0 or 1: no engine folder and no preload folder gives
        // 1 at once. No engine folder but a preload folder starts at 4. An installed record with
        // appId and certificate hash adds 2, plus 8 when needUpdate is 1 or 32 when it is 2. So an
        // engine folder with needUpdate 2 gives 34. A missing or incomplete record gives 1 unless
        // the preload folder exists. A total of 0 is returned as 1.
        if (packageName == null || packageName.length == 0) {
            return 0
        }

        val engineFolder = AppFileUtils.getResourceEngineDir(context, packageName, false)
        val hasInResourceEngine = engineFolder.exists()
        var status = 0
        var hasDefaultRpk = 0
        if (!hasInResourceEngine) {
            val defaultFold = AppFileUtils.getPreloadTmpDir(context, packageName, false)
            if (defaultFold.exists()) {
                status = 4
                hasDefaultRpk = 1
            } else {
                status = 1
            }
        }

        if (status == 1) {
            return status
        }
        val fastAppDBManager = FastAppDBManager(context)
        val item = fastAppDBManager.queryInstalledAppByName(packageName)
        if (null != item) {
            if (TextUtils.isEmpty(item.appId) || TextUtils.isEmpty(item.certificateHash)) {
                if (hasDefaultRpk == 0) {
                    // there has no auth file . return.
                    return 1
                }
            } else {
                status = status or 2
                if (item.needUpdate == 1) {
                    status = status or 8
                }
                if (item.needUpdate == 2) {
                    status = status or 32
                }

                // Replaces any earlier local rpk info with values from the installed-app record.
                loaderInfo.localRpkInfo = LoaderInfo.LocalRpkInfo()
                loaderInfo.localRpkInfo.cachePath = item.loadCachePath
                loaderInfo.localRpkInfo.oldCertificate = item.certificateHash
                loaderInfo.localRpkInfo.certificateValidityTime = item.certificateValidityTime
                loaderInfo.localRpkInfo.firstType = item.certificateValidityIsFirst
                loaderInfo.localRpkInfo.signature = item.signatureHash
                loaderInfo.isGame = item.serviceType
            }
        } else {
            if (hasDefaultRpk == 0) {
                return 1
            }
        }

        // cacheType 0 or 1 adds bit 8 whatever the database said.
        if (loaderInfo.cacheType == 1 || loaderInfo.cacheType == 0) {
            status = status or 8
        }

        return if (status != 0) {
            status
        } else {
            1
        }
    }

    fun clearLoaderError(loaderInfo: LoaderInfo) {
        loaderInfo.appInfo = null
    }

    private fun checkGradeRestrict(loadRequest: LoadRequest): Boolean {
        val gradeRestrictHook = SDKHookManager.getInstance().getGradeRestrictHook()
        val loaderInfo = loadRequest.loaderInfo ?: return true
        // Bit 2 is set only for a complete installed record, and it marks the load as cached;
        // PostCheckInterceptor's grade check skips cached loads.
        if ((loaderInfo.rpkStatus and 2) != 0) {
            loaderInfo.setLoadCache(true)
        }
        if (gradeRestrictHook != null) {
            loadRequest.tag = "checkGrade"
            val isLaunch = !gradeRestrictHook.isLoaderRestricted(loaderInfo, loadRequest.context)
            if (!isLaunch) {
                FastLogUtils.iF("RealRpkLoadTask", "grade pre check failed.")
                AppStartRate.reportEventWithOpenType(
                    loaderInfo.packageName,
                    "gradeRestriction",
                    loaderInfo.isGame,
                    loadRequest.rpkPath
                )
                // PostCheckInterceptor resets this flag to false only when its own check passes or
                // is skipped.
                loadRequest.isCancelled = true
                return false
            }
        }
        return true
    }

    /**
     * Queues a non-update download through DistributeClient, using the package name as the request
     * id and passing the current status and caller process. Nothing waits for it.
     */
    private fun requestDownload(
        context: Context,
        loaderInfo: LoaderInfo,
        packageName: String?
    ) {
        val builder = RpkDownloadRequest.RpkDownloadRequestBuilder()
        builder.withRequestId(packageName)
        builder.withPackageName(packageName)
        builder.withPageUri(loaderInfo.pageUri)
        builder.withUpdate(false)
        builder.withRpkStatus(loaderInfo.rpkStatus)
        builder.withCallerProcess(ProcessUtils.getCurrentProcessName(context))
        // enqueue download request
        val request = builder.build()
        DistributeClient.getInstance()
            .startRemoteDownload(request)
    }


    private fun checkOfflinePlay(
        loaderInfo: LoadRequest,
        packageName: String?,
        callback: LoadEventListener
    ): Boolean {
        // A non-null message from resolveAppPath is reported as error 40 and stops the load.
        // Without a host adapter, the load continues offline.
        val hostAdapter = RpkProcessor.getInstance().getHostAdapter()
        if (hostAdapter != null) {
            val offlineMessage = hostAdapter.resolveAppPath(loaderInfo.context, packageName)
            if (offlineMessage != null) {
                FastLogUtils.eF("RealRpkLoadTask", "checkOfflinePlay failed.")
                callback.onError(
                    40,
                    offlineMessage,
                    offlineMessage
                )
                return false
            }
        } else {
            FastLogUtils.eF("RealRpkLoadTask", "adapter is null")
        }
        return true
    }

}
