/*
 * Loads an rpk once its app info is known: intercept decides from availability, a status bit and
 * certificate expiry whether to load at once or first go through GameServiceFacade.requestData,
 * whose positive answer marks the expired certificate as allowed and then loads. loadRpk activates
 * the app, picks the start page with resolveStartPage, may block on the request's verify latch for
 * streamed web apps, and then hands the page and its Display to the LoadEventListener through
 * renderPage. Along the way request.tag moves from "startLoadRpk" to "startRender". The chain
 * proceeds after the decision.
 */
package com.huawei.fastapp.distribute.rpkload

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import com.huawei.fastapp.app.AppManager
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.Display
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.bean.PageInfo
import com.huawei.fastapp.app.helper.LoaderHelper
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import com.huawei.fastapp.utils.CommonUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.ipcapi.bean.RpkInfo
import com.tortetia.litegames.FastAppHost
import com.tortetia.litegames.GameServiceFacade

class LoadRpkInterceptor : LoadInterceptor {
    // true for a web app with a page uri and router entries to resolve it against
    private fun isWebAppWithPage(appInfo: AppInfo?, pageUri: String?): Boolean {
        if ("webapp" != appInfo?.appType) {
            return false
        }
        if (TextUtils.isEmpty(pageUri)) {
            return false
        }
        // Only the router's page list must be non-null; a web app without it falls back in
        // resolveStartPage to the empty PageInfo, as a fast game does.
        return appInfo?.router?.pages != null
    }

    private fun prepareRpkDir(context: Context?, packageName: String?) {
        GameServiceFacade.launchApp(context, packageName)
    }

    private fun runShowCertificateValidity(
        request: LoadRequest,
        loaderInfo: LoaderInfo,
        callback: LoadEventListener,
    ) {
        val info = loaderInfo.appInfo
        // Without an Activity context nothing is requested, and loadRpk never runs for this
        // request.
        val activity = (request.context as? Activity) ?: return
        GameServiceFacade.requestData(request, loaderInfo, object : FastAppHost.DialogCallback {

            override fun onPositive(dialog: DialogInterface) {
                // Marks the expired certificate as accepted before loading, so intercept's expiry
                // check no longer asks for this app info.
                info?.setHasAllowExpiredCertificate(1)
                loadRpk(request, loaderInfo, callback)
            }

            override fun onNegative(dialog: DialogInterface) {
                // Declining closes the hosting activity, and the rpk is not loaded.
                CommonUtils.finishActivity(activity)
                dialog.dismiss()
            }
        })
    }

    private fun resolveStartPage(
        context: Context?,
        loaderInfo: LoaderInfo,
        pageUri: String?,
    ): PageInfo? {
        var startPage: PageInfo?
        val info = loaderInfo.appInfo
        // Web apps with a page uri fall through to uri resolution, other web apps and every fast
        // game start on an empty PageInfo, and all remaining app types also resolve from the uri.
        if (isWebAppWithPage(info, pageUri)) {
            // resolved from the page uri below
        } else if ("fastgame" == info.appType || "webapp" == info.appType) {
            startPage = PageInfo()
            return startPage
        }
        // A null or empty uri starts on the home page.
        if (pageUri == null || pageUri.isEmpty()) {
            startPage = LoaderHelper.getHomePage(info)
        } else if (Uri.parse(pageUri).scheme == null) {
            startPage = if (pageUri.startsWith("/")) {
                AppManager.getInstance().getPageInfoByRouterPath(pageUri)
            } else {
                AppManager.getInstance().getPageInfoByRouterName(pageUri)
            }
            // An unknown route opens the error page and keeps the requested uri in originalUri.
            if (startPage == null) {
                startPage = LoaderHelper.getErrorPage(info)
                loaderInfo.originalUri = pageUri
            }
        } else {
            startPage = AppManager.getInstance().getPageInfoByPageFilterUri(pageUri)
        }
        // A failed filter match, or a null error page, falls back to the home page, so null is
        // returned only when the home page is null too.
        if (startPage == null) {
            startPage = LoaderHelper.getHomePage(info)
        }
        return startPage
    }

    private fun loadRpk(
        request: LoadRequest,
        loaderInfo: LoaderInfo,
        callback: LoadEventListener,
    ) {
        var rpkPackageName: String?
        AppManager.getInstance().activeApp(loaderInfo.appInfo)
        RpkInfo(
            loaderInfo.appInfo.packageName,
            loaderInfo.appInfo.versionCode.toLong(),
            loaderInfo.appInfo.hasSubPackages(),
            loaderInfo.appInfo.enSize)
        val info = loaderInfo.appInfo
        val queryInfo = request.queryInfo

        // Overwrites enSize with the query info's value, which is null when the request has no
        // query info.
        info.enSize = queryInfo?.enSize
        val pageUri = loaderInfo.pageUri
        // The loader's package name wins, and the app info's name is the fallback used for the
        // error report and the rpk directory.
        rpkPackageName = loaderInfo.packageName
        if (rpkPackageName == null) {
            rpkPackageName = info.packageName
        }
        FastLogUtils.d("RealRpkLoadTask", "load page uri:" + pageUri)
        val startPage = resolveStartPage(request.context, loaderInfo, pageUri)
        if (startPage == null) {
            // Code 11 reports that no start page could be resolved, and nothing is rendered.
            callback.onPackageError(rpkPackageName, 11)
            return
        }
        if (startPage.isWidget) {
            // A widget start page is always treated as a fast app, so renderPage takes its first
            // branch.
            info.appType = "fastapp"
        }
        awaitStreamResources(request, info)
        request.tag = "startRender"
        prepareRpkDir(request.context, rpkPackageName)
        // The context must be non-null here or this throws.
        renderPage(request.context!!, startPage, info, callback)
    }

    private fun renderPage(
        context: Context,
        startPage: PageInfo,
        appInfo: AppInfo,
        callback: LoadEventListener,
    ) {
        val display: Display
        // Fast apps, and apps with no type, get onPageInfoReady before onDisplayReady, and all
        // other types get the reverse order.
        if (TextUtils.isEmpty(appInfo.appType) || appInfo.appType == "fastapp") {
            callback.onPageInfoReady(startPage, appInfo)
            if (startPage.isWidget) {
                // Widgets get a default Display, also stored on the app info, in place of one
                // computed for the page.
                display = Display()
                appInfo.display = display
            } else {
                display = LoaderHelper.getPageDisplay(context, startPage.pageName, appInfo)
            }
            callback.onDisplayReady(display, appInfo.appType)
        } else {
            if (startPage.isWidget) {
                // In this branch the widget display carries the app type.
                display = Display(appInfo.appType)
                appInfo.display = (Display(appInfo.appType))
            } else {
                display = LoaderHelper.getPageDisplay(context, startPage.pageName, appInfo)
            }
            callback.onDisplayReady(display, appInfo.appType)
            callback.onPageInfoReady(startPage, appInfo)
        }
    }

    private fun awaitStreamResources(
        request: LoadRequest,
        appInfo: AppInfo,
    ) {
        val shareData = request.shareData
        // Only an old-style sub-package stream of a web app waits.
        if ((shareData?.rpkType == RemoteRpkType.RPK_OLD_SUB) &&
            appInfo.getAppType() == "webapp") {
            FastLogUtils.d(
                "RealRpkLoadTask",
                "stream package load webapp after res ready. start to wait.")
            val latch = request.verifyLatch
            // Blocks this thread with no timeout until the latch reaches zero, and a null latch
            // skips the wait.
            latch?.await()
            FastLogUtils.d("RealRpkLoadTask", "stream package end to wait.")
        }
    }

    override fun intercept(chain: LoadInterceptor.Chain) {
        FastLogUtils.iF("RealRpkLoadTask", "start LoadRpkInterceptor")
        val request = chain.request()
        request.tag = "startLoadRpk"
        // loaderInfo and listener must be set, or this throws.
        val loaderInfo = request.loaderInfo!!
        val callback = request.listener!!
        val appInfo = loaderInfo.appInfo
        // With no app info the chain stops here, and proceed is not called.
        if (appInfo == null) {
            FastLogUtils.e("RealRpkLoadTask", "appInfo is empty.")
            return
        }
        // Loads at once when the app is available or the rpkStatus bit with value 4 is set; for
        // example, 5 (binary 101) passes and 3 (011) does not.
        if (appInfo.isAvailable() || (loaderInfo.rpkStatus and 4) != 0) {
            appInfo.hasAllowExpiredCertificate = 1
            loadRpk(request, loaderInfo, callback)
        } else {
            val sharedData = request.shareData
            // Only a normal rpk gets the expiry check, and any other or missing share data loads
            // with expiry allowed.
            if (sharedData?.rpkType == RemoteRpkType.RPK_NORMAL) {
                // Example: with a validity time of 1000 and the clock at 2000, a certificate not
                // yet allowed (0) goes to the question, while an allowed one (1) loads although
                // expired.
                if (appInfo.hasAllowExpiredCertificate == 0 &&
                    System.currentTimeMillis() > appInfo.certificateValidityTime
                ) {
                    // certificate expired and not yet allowed: ask the user
                    runShowCertificateValidity(request, loaderInfo, callback)
                } else {
                    loadRpk(request, loaderInfo, callback)
                }
            } else {
                appInfo.hasAllowExpiredCertificate = 1
                loadRpk(request, loaderInfo, callback)
            }
        }
        // Reached after every branch above, including the certificate path, where loadRpk is left
        // to onPositive.
        chain.proceed(chain.request())
    }
}
