/*
 * Runs the later checks on a loaded rpk in the load interceptor chain, then passes control to the
 * next interceptor. It checks grade restriction, minimum platform version and H5 process mode, and
 * may block until the entry page's package is ready. When the game flag or league id is unknown,
 * it fills them in from the server. A failed check ends the chain by returning without calling
 * proceed; some checks also report through the request's listener. Every continuation goes through
 * continueAfterNetworkCheck, which resolves a user id when online and then submits background
 * config update checks.
 */
package com.huawei.fastapp.distribute.rpkload

import com.huawei.hmf.tasks.Tasks
import android.content.Context
import android.text.TextUtils

import com.huawei.fastapp.api.hook.SDKHookManager
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.checkrpkupdate.CheckUpdate
import com.huawei.fastapp.app.graderestriction.GradeRestrictParam
import com.huawei.fastapp.app.helper.LoaderHelper
import com.huawei.fastapp.app.profile.AppStartRate
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.app.webpagejump.WebPageJumpConfigUpdate
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.ProcessUtils
import com.huawei.fastapp.utils.ThemeUtils
import com.huawei.quickapp.ipcapi.AgreementStateManager
import com.huawei.quickgame.ges.BaseHttpRequest
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils
import com.huawei.quickgame.api.HttpRequestHandler
import com.huawei.quickgame.api.QuickGameSdk
import com.tortetia.litegames.ConfigHolder2
import com.tortetia.litegames.GameServiceFacade
import com.huawei.quickgame.api.UserInfoProvider

private const val BASE_SUBPACKAGE = "base"

/**
 * PostCheckInterceptor
 */
internal class PostCheckInterceptor : LoadInterceptor {
    /**
     * The checks run in a fixed order, and each one may end the load. The page-entry wait runs
     * before the game lookup, so a load can block on package download before any server query.
     * isGame works as a tri-state: -1 means unknown, 0 means not a game and 1 means a game. Fields
     * copied onto appInfo before the lookup are copied again afterwards, so any values returned by
     * the server reach appInfo.
     */
    override fun intercept(chain: LoadInterceptor.Chain) {
        FastLogUtils.iF("RealRpkLoadTask", "post check interceptor start.")

        val request = chain.request()
        request.tag = "postCheck"
        // The non-null assertions assume an earlier stage set loaderInfo and listener; if either
        // is missing, a NullPointerException is thrown here.
        val loaderInfo = request.loaderInfo!!
        val callback = request.listener!!

        // check start entity.
        val appInfo = loaderInfo.appInfo
        /*
         * 再次确保appInfo不空,否则退出
         */
        if (appInfo == null) {
            // Returns without calling the listener or proceed, so the chain stops silently.
            FastLogUtils.d("RealRpkLoadTask", "appInfo is null")
            return
        }

        // 进行系统主题和状态栏色彩的设置
        ThemeUtils.applyTheme(request.context, appInfo.appType, appInfo.minPlatformVersion)

        // check grade restrict logic.
        if (!checkGradeRestrict(request)) {
            FastLogUtils.eF("RealRpkLoadTask", "check grade restrict failed in post check.")
            return
        }

        // check mini platform.
        if (!checkMiniPlatform(appInfo, callback)) {
            FastLogUtils.eF("RealRpkLoadTask", "check mini platform failed in post check.")
            return
        }

        // check h5 mode.
        if (!checkH5Mode(loaderInfo, callback)) {
            FastLogUtils.eF("RealRpkLoadTask", "check h5 mode failed in post check.")
            return
        }

        // check and lock entry page uri.
        appInfo.source = loaderInfo.source
        appInfo.needShortcut = loaderInfo.needShortcut
        appInfo.leagueAppId = loaderInfo.leagueAppId
        checkPageUriEntry(request, loaderInfo, appInfo)
        // Example: isGame -1 always triggers the lookup; isGame 1 with an empty leagueAppId
        // triggers it; isGame 0 never does.
        if (loaderInfo.isGame == -1 || (loaderInfo.isGame == 1 && TextUtils.isEmpty(loaderInfo.leagueAppId))) {
            if (TextUtils.isEmpty(loaderInfo.packageName)) {
                // The lookup needs a package name, so the one taken from appInfo is kept on
                // loaderInfo for later stages.
                loaderInfo.packageName = appInfo.packageName
            }
            queryLeagueAppId(request.context!!, loaderInfo, loaderInfo.packageName)
        }
        appInfo.game = loaderInfo.isGame
        appInfo.leagueAppId = loaderInfo.leagueAppId
        // isGame can still be -1 here if the lookup returned null or state 1; such apps take the
        // non-game path.
        if (loaderInfo.isGame == 0 || loaderInfo.isGame == -1) {
            FastLogUtils.iF("RealRpkLoadTask", "Not game. do not need to start anti.")
            continueAfterNetworkCheck(chain, appInfo.packageName, callback)
        } else {
            // Games outside the allowed set skip the canOpen check but still continue the load.
            if (!GameServiceFacade.isAllowedPackage(appInfo.packageName)) {
                FastLogUtils.iF("RealRpkLoadTask", "not support anti addiction.")
                continueAfterNetworkCheck(chain, appInfo.packageName, callback)
                return
            }
            FastLogUtils.iF("RealRpkLoadTask", "is game.")
            // When canOpen returns false, the chain is not advanced from here.
            if (!GameServiceFacade.canOpen(request.context!!, request, loaderInfo)) {
                return
            }
            continueAfterNetworkCheck(chain, appInfo.packageName, callback)
        }
    }

    /**
     * Updates loaderInfo only when the response is non-null and its state is not 1. In that case
     * isGame, leagueAppId and appId are all overwritten with whatever the response holds.
     */
    private fun queryLeagueAppId(context: Context, loaderInfo: LoaderInfo, packageName: String) {
        FastLogUtils.d("RealRpkLoadTask", "query league appId start.")
        val infoResponseBean = RpkInfoManager.getInstance().getRpkInfo(packageName, context, true)
        FastLogUtils.iF("RealRpkLoadTask", "queryLeagueAppId, packageName =$packageName")
        if (infoResponseBean != null) {
            FastLogUtils.iF("RealRpkLoadTask", "queryLeagueAppId return state " + infoResponseBean.state)
            if (infoResponseBean.state == 1) {
                FastLogUtils.iF("RealRpkLoadTask", "app Is InValid")
            } else {
                loaderInfo.isGame = infoResponseBean.isGame
                loaderInfo.leagueAppId = infoResponseBean.leagueAppId
                loaderInfo.appId = infoResponseBean.appId
            }
        }
    }

    /**
     * check mini platform.
     *
     * @param appInfo  rpk app info.
     * @param callback callback for load events.
     * @return result is ok return true.
     */
    private fun checkMiniPlatform(appInfo: AppInfo, callback: LoadEventListener): Boolean {
        // Example: minPlatformVersion 1100 against versionCode 1090 reports error 9 and stops;
        // equal values pass.
        if (appInfo.minPlatformVersion > GameServiceFacade.getVersionInfo().versionCode) {
            callback.onError(9, appInfo, "platform check failed.")
            return false
        }
        return true
    }

    /**
     * check h5 mode.
     *
     * @param loaderInfo loaderInfo.
     * @param callback   callback for load events.
     * @return result is ok return true.
     */
    private fun checkH5Mode(loaderInfo: LoaderInfo, callback: LoadEventListener): Boolean {
        // appInfo is the same object intercept already null-checked. The package name comes from
        // loaderInfo and falls back to appInfo's when null. Only H5-generated packages are
        // checked, and they pass only when processMode is exactly "fixed". Any other value, or an
        // empty one, reports package error 10.
        val appInfo = loaderInfo.appInfo
        var packageName = loaderInfo.packageName
        if (packageName == null) {
            packageName = appInfo.packageName
        }
        val isH5Mode = ProcessUtils.isH5GeneratedPackage(packageName)
        if (!isH5Mode) {
            return true
        }
        val processMode = appInfo.processMode
        // 校验processMode
        if (TextUtils.isEmpty(processMode) || "fixed" != processMode) {
            callback.onPackageError(packageName, 10)
            return false
        }
        return true
    }

    /**
     * check grade restrict logic.
     *
     * @param loadRequest load request.
     * @return result is ok return true.
     */
    private fun checkGradeRestrict(loadRequest: LoadRequest): Boolean {
        // Grade is checked only when a restrict hook is registered and the rpk is not loaded from
        // cache. PreCheckInterceptor calls setLoadCache(true) for statuses with bit 2 set, so
        // those loads skip this check. The package name prefers loaderInfo's value and falls back
        // to the request's appInfo.
        val context = loadRequest.context
        val loaderInfo = loadRequest.loaderInfo ?: return true
        val gradeRestrictHook = SDKHookManager.getInstance().getGradeRestrictHook()
        if (gradeRestrictHook != null && !loaderInfo.isLoadCache) {
            FastLogUtils.iF("RealRpkLoadTask", "grade after check start.")
            val param = GradeRestrictParam()
            param.loaderInfo = loaderInfo
            param.gamePackageName =
                if (loaderInfo.packageName != null) loaderInfo.packageName else if (loadRequest.appInfo != null) loadRequest.appInfo!!.packageName else null
            val isLaunch = !gradeRestrictHook.isGradeRestricted(param, context)
            if (!isLaunch) {
                FastLogUtils.iF("RealRpkLoadTask", "grade after check failed.")
                AppStartRate.reportEventWithOpenType(
                    loaderInfo.packageName,
                    "gradeRestriction",
                    loaderInfo.isGame,
                    loadRequest.rpkPath
                )
                // The cancelled flag lets PreCheckInterceptor pass the request straight through on
                // a later run.
                loadRequest.isCancelled = true
                return false
            }
        }
        // Clears any cancellation left by an earlier pass whenever the check passes or is skipped.
        loadRequest.isCancelled = false
        return true
    }

    /**
     * check and lock entry page uri.
     *
     * @param request    load request.
     * @param loaderInfo loader info.
     * @param appInfo    app info.
     */
    private fun checkPageUriEntry(
        request: LoadRequest,
        loaderInfo: LoaderInfo,
        appInfo: AppInfo?
    ) {
        //独立运行时不需要等待
        if (loaderInfo.isSpecialRunMode) return
        // With no app info or entry page there is nothing to wait for.
        if (appInfo == null || loaderInfo.pageUri == null) {
            return
        }
        val shareData = request.shareData
        // For this streaming type the wait covers every package, whichever one holds the entry
        // page. The interceptor thread blocks until the latch opens.
        if (shareData != null && shareData.rpkType == RemoteRpkType.RPK_OLD_SUB) {
            // streaming rpk.
            // when page uri not in main package. lock the rpk entry.
            // if not lock. maybe is old sub-fold. entry page will
            // find failed in old sub-package.
            // so here wait all package load task complete.
            FastLogUtils.iF("RealRpkLoadTask", "stream package. entry path not in main page. start wait all package done.")
            request.awaitLoadLatch()
            FastLogUtils.iF("RealRpkLoadTask", "stream package. entry path not in main page. end wait all package done.")
            return
        }
        // A request whose download has finished already has every package, so no lock is needed.
        if (!needsDownload(request)) {
            FastLogUtils.d("RealRpkLoadTask", "rpk is download complete. do not need lock entry.")
            return
        }

        // lock entry.
        FastLogUtils.d("RealRpkLoadTask", "start to check page uri entry.")
        val entryUri = loaderInfo.pageUri
        // Only a non-base subpackage causes a wait. The wait result is only logged, and the load
        // continues either way.
        val subPackage = resolveSubPackage(appInfo, entryUri)
        if (TextUtils.isEmpty(subPackage) or ("base" == subPackage)) {
            FastLogUtils.d("RealRpkLoadTask", "Entry page is in base package. start to load.")
        } else {
            val waitResult = request.waitForSubPackage(appInfo, subPackage)
            FastLogUtils.d("RealRpkLoadTask", "get subpackage result:$waitResult")
        }
    }

    /**
     * True while the request's download has not finished.
     */
    private fun needsDownload(request: LoadRequest): Boolean {
        return if (request.finished) {
            false
        } else true
    }

    /**
     * Reads the user id from ConfigHolder2's config. When it is present, it is published to
     * UserInfoProvider and the chain proceeds on the calling thread. When it is empty and the
     * service country is not China, the chain proceeds without an id. Otherwise an authorization
     * request is sent, and the chain continues only from its callback.
     */
    private fun acquireGameUserIdInterceptor(
        chain: LoadInterceptor.Chain,
        packageName: String,
        callback: LoadEventListener
    ) {
        val adapter = ConfigHolder2.getInstance().config
        val userId =
            adapter?.userId
        FastLogUtils.iF("RealRpkLoadTask", "acquireGameUserId userId is empty:" + TextUtils.isEmpty(userId))
        if (TextUtils.isEmpty(userId)) {
            // get userId from server.
            if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
                FastLogUtils.iF("oversea jump nextChain")
                chain.proceed(chain.request())
                return
            }

            val authorizer: HttpRequestHandler = QuickGameSdk.getInstance().getUserProvider() ?: return
            authorizer.sendRequestWithoutContext(
                object : BaseHttpRequest.AuthorizationCallback<String> {
                    // The result string is not used; the user id is read again from ConfigHolder2.
                    // Proceeding runs on a background task, so the rest of the chain leaves the
                    // callback's thread.
                    override fun onSuccess(result: String?) {
                        FastLogUtils.iF("RealRpkLoadTask", "getAuthorization onSuccess")
                        UserInfoProvider.getInstance()
                            .setUserId(ConfigHolder2.getInstance().config?.userId)
                        Tasks.callInBackground {
                            chain.proceed(chain.request())
                            null
                        }
                    }

                    override fun onFail(code: Int, reason: String) {
                        FastLogUtils.wF("RealRpkLoadTask", "getAuthorization onFail reason = $reason")
                        // A failed authorization ends the load with package error 39, raised on a
                        // background task.
                        Tasks.callInBackground {
                            callback.onPackageError(packageName, 39)
                            null
                        }
                    }
                })
        } else {
            UserInfoProvider.getInstance().setUserId(userId)
            chain.proceed(chain.request())
        }
    }

    /**
     * Offline loads proceed at once and skip both the user-id step and the update checks. Online,
     * the user-id step can proceed the whole chain on this thread before the update checks are
     * even submitted.
     */
    private fun continueAfterNetworkCheck(
        chain: LoadInterceptor.Chain,
        packageName: String,
        callback: LoadEventListener
    ) {
        if (!NetworkStatusUtils.isActiveNetworkAvailable(chain.request().context)) {
            FastLogUtils.iF("RealRpkLoadTask", "network is not available. jump nextChain in PostCheckInterceptor")
            chain.proceed(chain.request())
            return
        }

        acquireGameUserIdInterceptor(chain, packageName, callback)
        // start check update
        FastAPPExecutor.getExecutor()
            .submit {
                // The three update checks run on the shared executor. Nothing waits for them, and
                // the load result does not depend on them.
                CheckUpdate.checkSupportCountryListUpdate(chain.request().context, false)
                CheckUpdate.checkWhitelistUpdate(chain.request().context, false, null)
                WebPageJumpConfigUpdate.checkConfigUpdate(chain.request().context, false)
            }
    }

    /**
     * resolve subpackage name.
     *
     * @param appInfo   app info bean.
     * @param entryPath entry page uri.
     * @return subpackage name. if not found is base.
     */
    private fun resolveSubPackage(appInfo: AppInfo, entryPath: String): String {
        // Maps an entry path to a subPackages key and falls back to "base" whenever no match is
        // found. Example: entry "/detail" resolving to page "pages/detail", with subPackages
        // {"sub1": "pages/"}, gives "sub1".
        if (TextUtils.isEmpty(entryPath) or ("/" == entryPath)) {
            // url is empty. jump to base package.
            return BASE_SUBPACKAGE
        }

        // A leading slash marks a URI path, which is first resolved to a page name. Any other path
        // is matched as a page name directly.
        if (entryPath.startsWith("/")) {
            // android standard url.
            val loaderPageInfo =
                LoaderHelper.findPageByPath(appInfo, entryPath)
            if (loaderPageInfo == null || loaderPageInfo.pageName == null) {
                // not found page info. use base.
                return BASE_SUBPACKAGE
            }

            // check home page.
            val homePage = appInfo.router.entry
            if (loaderPageInfo.pageName == homePage) {
                // use base.
                return BASE_SUBPACKAGE
            }

            // not found subpackage name. find in subpackage root path.
            val subRoot = appInfo.subPackages
            for ((key, value) in subRoot) {
                // Matches by prefix against each subpackage root. The first match in the map's
                // iteration order wins, so overlapping roots depend on that order.
                if (loaderPageInfo.pageName.startsWith(value)) {
                    return key
                }
            }
        } else {
            // standard page name path. if rapid app load rpk. pageName
            // will be using, not pageUri.
            if (entryPath == appInfo.router.entry) {
                return BASE_SUBPACKAGE
            }

            // page name. use old logic.
            val subRoot = appInfo.subPackages
            for ((key, value) in subRoot) {
                if (entryPath.startsWith(value)) {
                    return key
                }
            }
        }
        return BASE_SUBPACKAGE
    }
}
