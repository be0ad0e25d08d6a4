/*
 * A load-chain step that checks a game or quick-app package before continuing the chain. handle
 * takes the task from the chain and runs the grade-restriction, platform-version and H5-mode
 * checks in that order. On the first failure it logs and returns without calling onLoaded.
 * Otherwise it copies page fields onto the launch info, may block until the entry page's
 * subpackage is ready, fills in league details for some load types, and may stop a game that
 * GameServiceFacade.canOpen refuses. It then obtains a user id, which leads to chain.onLoaded,
 * while a config refresh runs in parallel on the computation executor.
 */
package com.tortetia.litegames

import android.content.Context
import android.text.TextUtils
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.checkrpkupdate.UpdateChecker
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.app.webpagejump.WebPageJumpConfigUpdater
import com.huawei.fastapp.distribute.tasks.processor.RpkType
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.FastLogUtils.d
import com.huawei.fastapp.utils.FastLogUtils.eF
import com.huawei.fastapp.utils.FastLogUtils.iF
import com.huawei.fastapp.utils.FastLogUtils.wF
import com.huawei.fastapp.utils.ProcessUtils
import com.huawei.fastapp.utils.ThemeUtils
import com.huawei.hmf.tasks.Tasks
import com.huawei.quickgame.api.QuickGameSdk
import com.huawei.quickgame.api.UserInfoProvider
import com.huawei.quickgame.ges.BaseHttpRequest

class RealRpkLoadTask3 : RequestHandler {

    private fun needsDownload(task: RpkLoadTask): Boolean {
        return !task.isAvailable
    }

    /**
     * Fails only when the resolved package name is an H5 process name and appTitle is not "fixed".
     * It reports progress 10 before failing. The package name falls back to appInfo's when appBean
     * has none.
     */
    private fun checkH5Mode(
        appBean: AppInfo2,
        fastAppCallback: FastAppCallback
    ): Boolean {
        val appInfo = appBean.appInfo
        val realPackageName = if (appBean.packageName == null) appInfo.packageName else appBean.packageName
        if (ProcessUtils.isH5ProcessName(realPackageName)) {
            val sendType = appInfo.appTitle
            if (!TextUtils.isEmpty(sendType) && "fixed" == sendType) {
            } else {
                fastAppCallback.onProgress(realPackageName, 10)
                return false
            }
        }
        return true
    }

    private fun checkPlatform(
        appInfo: AppLaunchInfo,
        callback: FastAppCallback
    ): Boolean {
        // Fails when the package targets a newer version than the base: for example, target 1100
        // against base 1080 reports state 9 and stops the chain.
        val baseVersionCode: Int = GameServiceFacade.getVersionInfo().getVersionCode()
        if (appInfo.targetVersion > baseVersionCode) {
            val message = "platform check failed."
            callback.onState(9, appInfo, message)
            return false
        }
        return true
    }

    private fun checkGradeRestriction(task: RpkLoadTask): Boolean {
        val context = task.context
        // With no appBean the check passes without touching the cancelled flag. With no installer
        // or a preview app it passes and clears the flag.
        val appInfo = task.appBean ?: return true
        val quickAppInstaller = ConfigManager.getInstance().quickAppInstaller
        if (quickAppInstaller == null || appInfo.isPreview) {
            task.setCancelled(false)
            return true
        }
        FastLogUtils.iF("RealRpkLoadTask", "grade after check start.")
        val appEntry = AppEntry()
        appEntry.appInfo = appInfo
        val packageName = if (appInfo.packageName != null) appInfo.packageName else task.appInfo?.packageName
        appEntry.label = packageName
        // A refused install reports a gradeRestriction event and marks the task cancelled, so the
        // chain stops here.
        if (!quickAppInstaller.canInstall(appEntry, context)) {
            FastLogUtils.iF("RealRpkLoadTask", "grade after check failed.")
            AppStartRateReporter.reportEvent(
                    appInfo.packageName, "gradeRestriction",
                    appInfo.loadType, task.getSubPackageTag()
            )
            task.setCancelled(true)
            return false
        }
        task.setCancelled(false)
        return true
    }

    private fun startAntiAddictionCheck(
        callback: RequestHandler.LoadCallback,
        packageName: String,
        fastAppCallback: FastAppCallback
    ) {
        // acquireGameUserId may call onLoaded synchronously on this thread. The config refresh is
        // submitted afterwards, runs concurrently, and is not awaited.
        acquireGameUserId(callback, packageName, fastAppCallback)
        ExecutorManager.getComputationExecutor().submit(Runnable { resetCheckState(callback) })
    }

    /**
     * Maps a page path to a subpackage key, with "base" as the fallback for an empty path, "/", an
     * unresolved route, the entry page or no match. A path with a slash is first resolved through
     * the route table to a page name. The first subPackages entry whose value occurs in that name
     * wins, for example, path "gameSub" with entry pkgA to "gameSub" returns "pkgA".
     */
    private fun findSubPackage(appInfo: AppLaunchInfo, path: String): String {
        var targetSubPackage = "base"
        if (TextUtils.isEmpty(path) || "/" == path) {
            return targetSubPackage
        }
        if (path.contains("/")) {
            val pageInfo = PageRouteUtils.findPageByRoute(appInfo, path)
            val targetPage = pageInfo?.getPageName() ?: return targetSubPackage
            if (targetPage == appInfo.navigation.getEntry()) {
                targetSubPackage = "base"
            } else {
                for ((key, value) in appInfo.subPackages) {
                    if (targetPage.contains(value)) {
                        return key
                    }
                }
            }
        } else {
            if (path == appInfo.navigation.getEntry()) {
                targetSubPackage = "base"
            } else {
                for ((key, value) in appInfo.subPackages) {
                    if (path.contains(value)) {
                        return key
                    }
                }
            }
        }
        return targetSubPackage
    }

    /**
     * May block the calling thread: old stream sub-packages wait on the task latch for every
     * package, and otherwise, while still downloading, it waits for the subpackage holding pageUri
     * unless that is the base package.
     */
    private fun lockEntryPage(task: RpkLoadTask, appBean: AppInfo2, appInfo: AppLaunchInfo?) {
        if (appBean.isLocal) {
            return
        }
        val pageUri = appBean.pageUri
        if (appInfo == null || pageUri == null) {
            return
        }
        val rpkType = task.getShareData()?.rpkType
        if (RpkType.RPK_OLD_SUB == rpkType) {
            iF("RealRpkLoadTask", "stream package. entry path not in main page. start wait all package done.")
            task.awaitLatch()
            iF("RealRpkLoadTask", "stream package. entry path not in main page. end wait all package done.")
            return
        }
        if (!needsDownload(task)) {
            d("RealRpkLoadTask", "rpk is download complete. do not need lock entry.")
            return
        }
        d("RealRpkLoadTask", "start to check page uri entry.")
        val subPackage = findSubPackage(appInfo, pageUri)
        if (TextUtils.isEmpty(subPackage) || "base" == subPackage) {
            d("RealRpkLoadTask", "Entry page is in base package. start to load.")
            return
        }

        val result = task.waitForSubPackage(appInfo, subPackage)
        d("RealRpkLoadTask", "get subpackage result:$result")
    }

    private fun queryLeagueAppId(
        context: Context, info: AppInfo2, packageName: String
    ) {
        d("RealRpkLoadTask", "query league appId start.")
        // A null result leaves info unchanged. State 1 is only logged. Any other state copies game
        // name, source tag and app id into info.
        val rpkInfo = RpkInfoManager.getInstance().requestRpkInfo(packageName, context, true)
        iF("RealRpkLoadTask", "queryLeagueAppId, packageName =$packageName")
        if (rpkInfo != null) {
            iF("RealRpkLoadTask", "queryLeagueAppId return state " + rpkInfo.getState())
            if (1 == rpkInfo.getState()) {
                iF("RealRpkLoadTask", "app Is InValid")
            } else {
                info.setAppName(rpkInfo.getGame())
                info.setExtraParams(rpkInfo.getSourceTag())
                info.setAvailableFromFlags(rpkInfo.getAppId())
            }
        }
    }

    override fun handle(chain: RequestHandler.LoadCallback) {
        iF("RealRpkLoadTask", "post check interceptor start.")
        val task = chain.request()
        task.setRpkPath("postCheck")
        // The !! operators throw if the task has no appBean or loader, while a missing appInfo
        // just ends the step without continuing the chain.
        val appBean = task.appBean!!
        val fastAppCallback = task.loader!!
        val appInfo = appBean.appInfo
        if (appInfo == null) {
            d("RealRpkLoadTask", "appInfo is null")
            return
        }
        ThemeUtils.onConfigChanged(task.context, appInfo.getAppSource(), appInfo.getTargetVersion())
        val checkGrade = checkGradeRestriction(task)
        if (!checkGrade) {
            eF("RealRpkLoadTask", "check grade restrict failed in post check.")
            return
        }
        val checkFastPlatform = checkPlatform(
            appInfo, fastAppCallback
        )
        if (!checkFastPlatform) {
            eF("RealRpkLoadTask", "check mini platform failed in post check.")
            return
        }
        val checkH5Mode = checkH5Mode(appBean, fastAppCallback)
        if (!checkH5Mode) {
            eF("RealRpkLoadTask", "check h5 mode failed in post check.")
            return
        }
        appInfo.setPageParams(appBean.pageParams)
        appInfo.setSdkVersion(appBean.sdkVersion)
        appInfo.setPagePath(appBean.pagePath)
        lockEntryPage(task, appBean, appInfo)
        // The league query runs only when loadType is -1, or when it is 1 with an empty pagePath;
        // every other case takes the empty branch.
        if (appBean.loadType != -1 && (appBean.loadType != 1 || !TextUtils.isEmpty(appBean.pagePath))) {
        } else {
            if (TextUtils.isEmpty(appBean.packageName)) {
                // The package name is filled from appInfo first, because queryLeagueAppId below
                // needs a non-null name.
                appBean.setPackageName(appInfo.packageName)
            }
            queryLeagueAppId(task.context!!, appBean, appBean.packageName)
        }
        appInfo.setPriority(appBean.loadType)
        appInfo.setPagePath(appBean.pagePath)
        // Load types other than 0 and -1 that belong to allowed packages must pass canOpen; a
        // refusal returns before anti-addiction, and the chain is not continued.
        if (appBean.loadType != 0 && appBean.loadType != -1) {
            if (GameServiceFacade.isAllowedPackage(appInfo.packageName)) {
                iF("RealRpkLoadTask", "is game.")
                // game
                if (!GameServiceFacade.canOpen(task.context!!, task, appBean)) {
                    return
                }
            } else {
                iF("RealRpkLoadTask", "not support anti addiction.")
            }
            startAntiAddictionCheck(chain, appInfo.packageName, fastAppCallback)
        } else {
            iF("RealRpkLoadTask", "Not game. do not need to start anti.")
            startAntiAddictionCheck(chain, appInfo.packageName, fastAppCallback)
        }
    }

    private fun acquireGameUserId(
        callback: RequestHandler.LoadCallback,
        packageName: String,
        fastAppCallback: FastAppCallback
    ) {
        // A non-empty cached user id continues the chain at once. An empty one sends an
        // authorization request whose callback continues it later. If there is no user provider,
        // no request is sent and onLoaded is not called here.
        val appConfig = ConfigHolder2.getInstance().getConfig()
        var userId = appConfig?.userId
        iF("RealRpkLoadTask", "acquireGameUserId userId is empty:" + TextUtils.isEmpty(userId))
        if (TextUtils.isEmpty(userId)) {
            val userInfoProvider = QuickGameSdk.getInstance().getUserProvider()
            if (userInfoProvider != null) {
                userInfoProvider.sendRequestWithoutContext(
                    AuthorizationCallback(
                        callback,
                        fastAppCallback,
                        packageName
                    )
                )
            }
        } else {
            UserInfoProvider.getInstance().setUserId(userId)
            callback.onLoaded(callback.request())
        }
    }

    private fun resetCheckState(callback: RequestHandler.LoadCallback) {
        // Each refresh runs with the task context and false as the second argument.
        UpdateChecker.checkSupportCountryList(callback.request().context, false)
        UpdateChecker.checkWhitelist(callback.request().context, false, null)
        WebPageJumpConfigUpdater.checkConfigUpdate(callback.request().context, false)
    }

    /**
     * Continues the chain after authorization. Success sets the user id from the current config
     * and calls onLoaded in a background task. Failure only reports progress 39 for the package,
     * so the chain does not continue. Its fields are filled in the init block from the constructor
     * arguments.
     */
    internal class AuthorizationCallback(
        chain: RequestHandler.LoadCallback,
        fastAppCallback: FastAppCallback,
        packageName: String
    ) : BaseHttpRequest.HttpCallback<String?> {
        private val packageName: String
        private val callback: RequestHandler.LoadCallback
        private val fastAppCallback: FastAppCallback
        override fun onSuccess(s: String?) {
            iF("RealRpkLoadTask", "getAuthorization onSuccess")
            UserInfoProvider.getInstance().setUserId(ConfigHolder2.getInstance().getConfig()?.userId)
            Tasks.callInBackground {
                callback.onLoaded(callback.request())
                null
            }
        }

        override fun onFail(code: Int, reason: String) {
            wF("RealRpkLoadTask", "getAuthorization onFail reason = $reason")
            Tasks.callInBackground {
                fastAppCallback.onProgress(
                    packageName,
                    39
                )
                null
            }
        }

        init {
            callback = chain
            this.fastAppCallback = fastAppCallback
            this.packageName = packageName
        }
    }
}
