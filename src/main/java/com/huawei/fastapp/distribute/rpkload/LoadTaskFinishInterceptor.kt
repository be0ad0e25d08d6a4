/*
 * Ends an rpk load as the last interceptor, since intercept calls no further chain step.
 * finishRpkLoad copies the certificate and signature from the request's share data onto the app
 * info and sets loaderInfo.rpkType. It then stores the install, process, history and shortcut
 * records through RpkLoadDataBase, and starts sub-package loading for fast games.
 * waitForStreamResult records the app id, may block on the verify latch and sends onLoadFinished,
 * after which the share data is cleared and onAppInfoReady follows. The package's preload entry is
 * removed afterwards, even when finishing returned early.
 */
package com.huawei.fastapp.distribute.rpkload

import android.text.TextUtils
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.preload.PreloadHelper
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.AppIdManager
import com.huawei.quickgame.bireport.api.DfxHelper
import com.huawei.quickapp.QuickAppManager
import java.util.concurrent.CountDownLatch

class LoadTaskFinishInterceptor : LoadInterceptor {

    private fun finishRpkLoad(request: LoadRequest, loaderInfo: LoaderInfo, callback: LoadEventListener) {
        val info = loaderInfo.appInfo
        val data: RpkShareData? = request.shareData
        // Without share data the certificate steps are skipped, and storing goes on with the app
        // info as it is.
        if (data != null) {
            // A missing certificate or a download error returns before onLoadFinished and
            // onAppInfoReady. The listener gets neither.
            if (data.certificate == null) {
                FastLogUtils.e("RealRpkLoadTask", "get certificate failed.")
                return
            }
            if (request.hasDownloadError()) {
                FastLogUtils.e("RealRpkLoadTask", "some download error occurs.")
                return
            }
            info?.setCertificate(data.certificate)
            info?.setSignature(data.signature)
            callback.onCertificateChecked(data.certificate, data.signature)
            setRpkType(loaderInfo, data)
        } else {
            FastLogUtils.d("RealRpkLoadTask", "rpk share data is empty.")
        }
        if (info == null) {
            FastLogUtils.e("RealRpkLoadTask", "Invalid load task. app info is empty.")
            return
        }
        FastLogUtils.d("RealRpkLoadTask", "start to store install app info.")
        val database: RpkLoadDataBase = RpkLoadDataBase
        val storeInstalledAppInfo: InstalledAppItem? = database.storeInstalledAppInfo(request.context, loaderInfo, info)
        // Only a freshly stored install item is inserted, and the update callback is handed over
        // once and then cleared so it is not reused.
        if (storeInstalledAppInfo != null) {
            database.insertJsInstalledApp(request.context!!, info, storeInstalledAppInfo, request.updateCallback,
                DfxHelper.isPpsChannel(loaderInfo.extraParams))
            request.updateCallback = null
        }
        database.storeAppProcessInfo(request.context, request.rpkName, loaderInfo.uri, info)
        database.storeRpkHistory(request.context, info)
        // The play record, as the loader's own store step adds it (Loader.notifyAddUsageRecord).
        QuickAppManager.getInstance().initConfig?.contextDelegate?.startService(request.context, info.packageName)
        database.updateRpkShortCut(request.context, info.packageName, info)
        // Sub-packages load only for fast games that declare them.
        if ("fastgame" == info.appType && info.getSubPackages() != null) {
            SubpackageManager.instance.loadSubPackages(request.context, info.packageName)
        }
        val loaderInfo2 = request.loaderInfo!!
        // Blocks before the share data is cleared. The listener gets onLoadFinished before
        // onAppInfoReady.
        waitForStreamResult(request, loaderInfo2)
        request.shareData = null
        callback.onAppInfoReady(info)
    }

    private fun waitForStreamResult(request: LoadRequest, loaderInfo: LoaderInfo) {
        val appId = loaderInfo.appId
        // A null or empty appId leaves AppIdManager's current value as it was.
        if (!TextUtils.isEmpty(appId)) {
            FastLogUtils.i("loader appId $appId")
            AppIdManager.getInstance().setAppId(appId)
        }
        val data: RpkShareData? = request.shareData
        // Reads shareData.rpkType, which is why this must run before finishRpkLoad clears the
        // share data; clearing first would skip the wait.
        if (data?.rpkType == RemoteRpkType.RPK_OLD_SUB) {
            val info: AppInfo? = loaderInfo.appInfo
            // Waits unless the app info reports getGame() == 1, and a missing app info also waits.
            if (info == null || info.getGame() != 1) {
                FastLogUtils.d("RealRpkLoadTask", "stream rpk wait res result start.")
                val latch: CountDownLatch? = request.verifyLatch
                // Blocks with no timeout until the latch reaches zero, and a null latch skips the
                // wait.
                latch?.await()
                FastLogUtils.d("RealRpkLoadTask", "stream rpk wait res result end.")
            }
        }
        val listener: LoadEventListener? = request.listener
        listener?.onLoadFinished()
    }

    private fun setRpkType(loaderInfo: LoaderInfo, rpkShareData: RpkShareData) {
        val remoteType: RemoteRpkType = rpkShareData.rpkType
        // Maps RPK_OLD_SUB to 1, RPK_NEW_SUB to 2 and every other type to 0.
        var type = 1
        when (remoteType) {
            RemoteRpkType.RPK_OLD_SUB -> {
            }
            RemoteRpkType.RPK_NEW_SUB -> {
                type = 2
            }
            else -> {
                type = 0
            }
        }
        loaderInfo.rpkType = type
    }

    private fun preloadPackage(packageName: String?) {
        PreloadHelper.removePreload(packageName)
    }

    override fun intercept(chain: LoadInterceptor.Chain) {
        FastLogUtils.iF("RealRpkLoadTask", "load task finish interceptor start.")
        val request = chain.request()
        // loaderInfo and listener must be set, or this throws before any finishing.
        val loaderInfo = request.loaderInfo!!
        val callback = request.listener!!
        finishRpkLoad(request, loaderInfo, callback)
        // Runs even when finishRpkLoad returned early, for example on a missing certificate.
        preloadPackage(loaderInfo.packageName)
    }
}
