/*
 * Handles one step of a request chain that loads a package and routes its first page. handle
 * chooses between loading at once and first asking through a dialog. loadRpk resolves the page via
 * resolvePage, may block in waitForStream, calls showStartPage, then dispatchPageDisplay hands the
 * page and its display config to the callback in an order set by the app source. The task's
 * rpkPath is overwritten with a stage marker as loading goes on.
 */
package com.tortetia.litegames

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import com.huawei.fastapp.app.PageRouter
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.bean.PageDisplayConfig
import com.huawei.fastapp.app.bean.PageInfo
import com.huawei.fastapp.distribute.tasks.processor.RpkType
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.HostUtil
import com.huawei.fastapp.utils.SystemUtils

class RealRpkLoadTask : RequestHandler {

    companion object {
        private const val TAG = "RealRpkLoadTask"
    }

    /**
     * Picks the page to show: a bare PageInfo for a fastgame or webapp source that isn't ready,
     * the current page for an empty uri, a router lookup by path when a scheme-less uri starts
     * with '/' or by key otherwise, and a lookup by full uri when a scheme is present; any null
     * left at the end becomes the current page.
     */
    private fun resolvePage(context: Context?, appInfo: AppInfo, uri: String?): PageInfo? {
        var pageInfo: PageInfo? = null
        val appLaunchInfo = appInfo.appInfo
        // isWebAppReady is false for every non-webapp source, so a fastgame source always gets a
        // bare PageInfo here, whatever the uri.
        if (!isWebAppReady(appLaunchInfo, uri) &&
               ("fastgame" == appLaunchInfo.appSource || "webapp" == appLaunchInfo.appSource)) {
            pageInfo = PageInfo()
            return pageInfo
        }
        if (uri.isNullOrEmpty()) {
            pageInfo = PageRouteUtils.getCurrentPage(appLaunchInfo)
            return pageInfo
        }
        val parseUri = Uri.parse(uri)
        if (parseUri.scheme == null) {
            pageInfo = if (uri.startsWith("/")) {
                PageRouter.getInstance().getPageByPath(uri)
            } else {
                PageRouter.getInstance().getPageByKey(uri)
            }
            if (pageInfo == null) {
                // For example a targetVersion of 1050 under a set host app type falls back to the
                // current page, while 1060 or more gets the error page; either way the unmatched
                // uri is kept on appInfo.
                pageInfo = if (HostUtil.isHostAppTypeSet() && appLaunchInfo.targetVersion < 1060) {
                    PageRouteUtils.getCurrentPage(appLaunchInfo)
                } else {
                    PageRouteUtils.getErrorPage(appLaunchInfo)
                }
                appInfo.uri = uri
            }
        } else {
            pageInfo = PageRouter.getInstance().getPageByUri(uri)
        }
        if (pageInfo == null) {
            pageInfo = PageRouteUtils.getCurrentPage(appLaunchInfo)
        }
        return pageInfo
    }

    /**
     * True only for a webapp source with a non-empty uri and a navigation whose pageList is set;
     * the !! is reached only after the source check, which already fails on null launch info.
     */
    private fun isWebAppReady(appLaunchInfo: AppLaunchInfo?, uri: String?): Boolean {
        if ("webapp" != appLaunchInfo?.appSource) {
            return false
        }
        if (TextUtils.isEmpty(uri)) {
            return false
        }
        return appLaunchInfo!!.navigation != null && appLaunchInfo.navigation.pageList != null
    }

    private fun showStartPage(context: Context?, pkgName: String?) {
        GameServiceFacade.stopApp(context, pkgName)
    }

    /**
     * Does nothing when the task's context is not an Activity, so no load starts. Otherwise the
     * positive button finishes the activity and dismisses the dialog without loading, and the
     * negative button sets launchMode to 1 and loads.
     */
    private fun confirmThenLoad(task: LoadTask, appInfo: AppInfo, callback: FastAppCallback) {
        val appLaunchInfo = appInfo.appInfo
        val context = task.context
        val activity = if (context is Activity) context else null
        if (activity == null) {
            return
        }
        val confirmCallback = object : FastAppHost.DialogCallback {
            override fun onPositive(dlg: DialogInterface) {
                SystemUtils.finishSafely(activity)
                dlg.dismiss()
            }

            override fun onNegative(dlg: DialogInterface) {
                appLaunchInfo?.let { it.launchMode = 1 }
                loadRpk(task, appInfo, callback)
            }
        }
        GameServiceFacade.requestData(task, appInfo, confirmCallback)
    }

    /**
     * pageName falls back to the package name and is what progress reporting and showStartPage
     * receive.
     */
    private fun loadRpk(task: LoadTask, appInfo: AppInfo, callback: FastAppCallback) {
        var pageInfo: PageInfo? = null
        PageRouter.getInstance().setCurrentApp(appInfo.appInfo)
        val appLaunchInfo = appInfo.appInfo
        val uri = appInfo.uri
        val pageName = appInfo.pageName ?: appLaunchInfo.packageName
        FastLogUtils.d(TAG, "load page uri:$uri")
        pageInfo = resolvePage(task.context, appInfo, uri)
        // A null page reports progress code 11 and stops before any rendering stage.
        if (pageInfo == null) {
            callback.onProgress(pageName, 11)
            return
        }
        // Forcing the source to fastapp steers dispatchPageDisplay into its fastapp branch.
        if (pageInfo?.isDefaultPage ?: false) {
            appLaunchInfo.appSource = "fastapp"
        }
        // Runs before rpkPath is marked startRender, so a blocked wait also holds back the rest of
        // the load.
        waitForStream(task, appLaunchInfo)
        task.rpkPath = "startRender"
        showStartPage(task.context, pageName)
        dispatchPageDisplay(task.context!!, pageInfo, appLaunchInfo, callback)
    }

    /**
     * For an empty or fastapp source onRequest comes before onDownload; for other sources
     * onDownload comes first. A default page gets a new PageDisplayConfig and the window config is
     * set too; other pages get theirs from resolvePageConfig.
     */
    private fun dispatchPageDisplay(context: Context, pageInfo: PageInfo, appLaunchInfo: AppLaunchInfo, callback: FastAppCallback) {
        if (TextUtils.isEmpty(appLaunchInfo.appSource) || "fastapp" == appLaunchInfo.appSource) {
            callback.onRequest(pageInfo, appLaunchInfo)
            val displayConfig = if (pageInfo?.isDefaultPage ?: false) {
                PageDisplayConfig().apply {
                    appLaunchInfo.windowConfig = this
                }
            } else {
                PageRouteUtils.resolvePageConfig(context, pageInfo.pageName, appLaunchInfo)
            }
            callback.onDownload(displayConfig, appLaunchInfo.appSource)
        } else {
            val displayConfig = if (pageInfo?.isDefaultPage ?: false) {
                PageDisplayConfig(appLaunchInfo.appSource).apply {
                    appLaunchInfo.windowConfig = PageDisplayConfig(appLaunchInfo.appSource)
                }
            } else {
                PageRouteUtils.resolvePageConfig(context, pageInfo.pageName, appLaunchInfo)
            }
            callback.onDownload(displayConfig, appLaunchInfo.appSource)
            callback.onRequest(pageInfo, appLaunchInfo)
        }
    }

    /**
     * Blocks on the task's dependLatch only for an RPK_OLD_SUB package with a webapp source; a
     * null shareData or latch skips the wait.
     */
    private fun waitForStream(task: LoadTask, appLaunchInfo: AppLaunchInfo) {
        val shareData = task.shareData
        if (shareData?.rpkType == RpkType.RPK_OLD_SUB && appLaunchInfo.appSource == "webapp") {
            FastLogUtils.d(TAG, "stream package load webapp after res ready. start to wait.")
            task.dependLatch?.await()
            FastLogUtils.d(TAG, "stream package end to wait.")
        }
    }

    override fun handle(chain: RequestHandler.Callback) {
        val task = chain.request()
        task.rpkPath = "startLoadRpk"
        val appInfo = task.appBean!!
        val callback = task.fastLoader!!
        val appLaunchInfo = appInfo.appInfo
        if (appLaunchInfo == null) {
            FastLogUtils.e(TAG, "appInfo is empty.")
            return
        }
        // Flags are tested by bit, so flags of 6 (6 and 4 = 4) load at once like a silent launch.
        if (appLaunchInfo.isSilent || (appInfo.flags and 4) != 0) {
            appLaunchInfo.launchMode = 1
            loadRpk(task, appInfo, callback)
        } else {
            val shareData = task.shareData
            // Any type other than RPK_NORMAL, including a null shareData, also loads at once with
            // launchMode 1.
            if (shareData?.rpkType != RpkType.RPK_NORMAL) {
                appLaunchInfo.launchMode = 1
                loadRpk(task, appInfo, callback)
            } else {
                // Only a normal package with launchMode 0 and the current time past loadTime asks
                // first; otherwise it loads with its launchMode unchanged.
                if (appLaunchInfo.launchMode == 0 && System.currentTimeMillis() > appLaunchInfo.loadTime) {
                    confirmThenLoad(task, appInfo, callback)
                } else {
                    loadRpk(task, appInfo, callback)
                }
            }
        }
        // Reached after every branch, including the confirmThenLoad one, whose load runs only from
        // the dialog callback; a missing launch info returns earlier and skips it.
        chain.onLoaded(chain.request())
    }
}
