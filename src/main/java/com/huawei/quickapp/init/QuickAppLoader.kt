/*
 * Implements the LitegameHost callbacks by passing each one to a host-side helper. The engine
 * config from HostAppContext supplies the page, reporting and API-level hooks. Static helpers
 * handle shortcuts, launch reporting, anti-addiction checks and app-list records. Most methods
 * that read the engine config do nothing, or return a default, when it is null. canLaunch blocks
 * the calling thread on the request's latch until the anti-addiction listener answers.
 * updateRecord picks a launched app's channel and callback from up to three sources, in a fixed
 * order, and stops at the first one whose channel passes isPpsChannel.
 */
package com.huawei.quickapp.init

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.fastapp.IconResources
import com.huawei.fastapp.api.dialog.DialogFactory
import com.huawei.fastapp.app.BaseLoaderActivity
import com.huawei.fastapp.app.PpsAppEventReporter
import com.huawei.fastapp.app.bean.InstalledApp
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.databasemanager.ShortcutChannelInfo
import com.huawei.fastapp.app.management.model.MyAppManager
import com.huawei.fastapp.app.shortcut.ShortcutUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.HostAppContext
import com.tortetia.litegames.AntiAddictionHelper
import com.tortetia.litegames.DeviceStateProvider
import com.tortetia.litegames.LitegameHost
import com.tortetia.litegames.LoadRequest
import com.tortetia.litegames.ProtocolManager2
import com.tortetia.litegames.ResultInfo
import java.util.ArrayList

class QuickAppLoader : LitegameHost {
    override fun showNotice(
        context: Context?,
        title: String?,
        content: String?,
        action: String?
    ) {
        // Passes title, content and action straight to ShortcutUtils.updateShortcut, and nothing
        // here checks them for null.
        ShortcutUtils.updateShortcut(context, title, content, action)
    }

    override fun reportUsage(context: Context, method: String, url: String, duration: Long, responseBean: ResultInfo) {
        // Copies the HTTP status, response code and description from the engine's ResultInfo into
        // a ResponseBean, because that is the type the DFX reporting hook takes. If the engine
        // config or its DFX hook is null, nothing is reported.
        val hostAppContext = HostAppContext.getInstance().getEngineConfig()
        hostAppContext?.let {
            val dfx = it.getDfxStoreApiHook()
            val bean = ResponseBean()
            bean.setHttpStatusCode(responseBean.httpStatusCode)
            bean.setResponseCode(responseBean.responseCode)
            bean.setRtnDesc_(responseBean.rtnDesc)
            dfx?.dfxStoreReportBI(context, method, url, duration, bean)
        }
    }

    override fun startAppPage(context: Context, packageName: String) {
        val hostAppContext = HostAppContext.getInstance().getEngineConfig()
        hostAppContext?.let {
            // With no engine config or no page hook, the call is silently dropped.
            it.getPageHook()?.startAppPage(context, packageName)
        }
    }

    override fun openPage(context: Context, packageName: String) {
        val hostAppContext = HostAppContext.getInstance().getEngineConfig()
        hostAppContext?.let {
            // openPage is followed by showTrialDialog on the same hook, so every page opened
            // through here also asks the hook to show its trial dialog.
            it.getPageHook()?.apply {
                this.openPage(context, packageName)
                this.showTrialDialog(context)
            }
        }
    }

    override fun getAppId(): String {
        // Returns the device state provider's sign only when ApplicationWrapper.c() is non-null;
        // otherwise the app id is an empty string.
        return if (ApplicationWrapper.c() != null) {
            DeviceStateProvider.getInstance().sign
        } else ""

    }

    override fun getApiLevel(): Int {
        val hostAppContext = HostAppContext.getInstance().getEngineConfig()
        // Falls back to 0 when no engine config is set.
        return hostAppContext?.getApiLevel() ?: 0
    }


    override fun checkLicense(request: LoadRequest, loaderInfo: LoaderInfo, callback: LitegameHost.DialogCallback) {
        val context = request.context
        // The dialog is only scheduled when the request context is a BaseLoaderActivity. For any
        // other context the callback is never called, so a caller waiting on it gets no answer.
        if (context is BaseLoaderActivity) {
            context.runOnUiThread {
                showConfirmDialog(request, loaderInfo, callback)
            }
        }
    }

    private fun showConfirmDialog(request: LoadRequest, info: LoaderInfo, callback: LitegameHost.DialogCallback) {
        var activity = request.context
        if (activity is Activity) {
            // Both buttons hand the dialog interface to the callback, which decides what happens
            // next. The created dialog is displayed through BaseLoaderActivity.showDialogSafely.
            val builder = DialogFactory.createBuilder(activity)
            builder
                .setTitle(activity.getString(IconResources.dialogTitle))
                .setMessage(activity.getString(IconResources.dialogMessage))
                .setNegativeButton(activity.getString(IconResources.negativeButton)) { dialogInterface, _ ->
                    callback.onNegative(dialogInterface)
                }
                .setPositiveButton(activity.getString(IconResources.positiveButton)) {dialogInterface, _ ->
                    callback.onPositive(dialogInterface)
                }
            BaseLoaderActivity.showDialogSafely(activity, builder.create())
        }
    }

    override fun isTrialMode(context: Context?): Boolean {
        // Without a run mode hook, the app counts as not in trial mode.
        val runModeHook = HostAppContext.getInstance().getRunModeHook()
        runModeHook?.let {
            return it.isTrialMode(context)
        }
        return false;
    }

    override fun showTrialDialog(context: Context?) {
        val hostAppContext = HostAppContext.getInstance().getEngineConfig()
        hostAppContext?.let {
            it.getPageHook().showTrialDialog(context)
        }
    }

    override fun isLoggedIn(): Boolean {
        // The result is whatever ProtocolManager2.checkProtocol reports.
        return ProtocolManager2.checkProtocol()
    }

    override fun isInstalled(packageName: String): Boolean {
        // The result is the value of AntiAddictionHelper.needAntiAddiction for the package.
        return AntiAddictionHelper.needAntiAddiction(packageName)
    }

    override fun handleCallback(
        context: Context?, selfPkgName: String?, pkg: String?, inputParams: JSONObject?, add: InstalledAppItem?
    ) {
        PpsAppEventReporter.reportLaunch(context, selfPkgName, pkg, inputParams, add)
    }

    override fun canLaunch(context: Context, loadRequest: LoadRequest, loaderInfo: LoaderInfo): Boolean {
        // Non-Activity contexts skip the anti-addiction check and are allowed to launch.
        if (context is Activity) {
            try {
                // continued and error are written by the listener and read after the wait, and the
                // latch's countDown/await pair orders those writes before the reads. For example,
                // onBreak("limit", 2) sets error to ErrorInfo2(2, "limit") and counts down. The
                // method then reports onFailure with that error and returns false.
                var continued = false
                // 存在防沉迷处理
                var error: AntiAddictionHelper.ErrorInfo2? = null
                AntiAddictionHelper.beforeStartGame(context, loaderInfo.packageName, object : AntiAddictionHelper.AntiAddictionListener {
                            override fun onContinue() {
                                FastLogUtils.iF("RealRpkLoadTask", "end to wait game countdown continue.")
                                continued = true
                                loadRequest.latch?.countDown()
                            }

                            override fun onBreak(s: String, i: Int) {
                                FastLogUtils.eF("RealRpkLoadTask", "end wait. Anti_addiction onBreak s = $s,i = $i")
                                continued = false
                                error = AntiAddictionHelper.ErrorInfo2(i, s)
                                loadRequest.latch?.countDown()
                            }
                        })
                FastLogUtils.iF("RealRpkLoadTask", "start to wait game countdown latch.")
                // If the request has no latch, the wait is skipped, and the outcome depends on
                // whether the listener already ran synchronously. If the listener is called back
                // on this same thread after the latch exists, await never returns.
                loadRequest.latch?.let {
                    it.await()
                }
                // A break and a missing answer both leave continued false, so launch is refused
                // with code 34. The error passed along is null if onBreak never ran.
                if (!continued) {
                    loadRequest.loadCallback?.onFailure(34, error, "Anti_addiction onBreak")
                    return false
                }
            } catch (e: InterruptedException) {
                FastLogUtils.eF("RealRpkLoadTask", "Anti_addiction beforeStartGame await interrupted ")
                loadRequest.loadCallback?.onAbort(loaderInfo.packageName, 35)
                return false
            }
        }
        return true
    }

    override fun queryRecords(context: Context?, installed: InstalledAppItem?, appId: String?) {
        // appId is not used here; only an activation event for the installed item is reported.
        PpsAppEventReporter.reportEvent(context, installed, "fastAppActivation")
    }

    override fun clearRecords(context: Context?, installed: InstalledAppItem?) {
        // Wraps the installed item. When a matching My Apps entry exists, its channel id and
        // callback are copied onto the wrapper before the app's position is updated.
        val item = ShortcutChannelInfo(installed)
        val myAppItem = PpsAppEventReporter.findMyAppItem(context, installed?.packageName)
        myAppItem?.apply {
            item.channelId = myAppItem.channelId
            item.callback = myAppItem.callback
        }
        MyAppManager.getInstance().updateAppPosition(context, item)
    }

    override fun saveRecords(context: Context?, installed: InstalledAppItem?, tags: ArrayList<String>?) {
        // tags pass through unchanged to updateAppTags, together with the wrapped item.
        MyAppManager.getInstance().updateAppTags(context, ShortcutChannelInfo(installed), tags)
    }


    override fun updateRecord(context: Context?, loaderInfo: LoaderInfo, installedApp: InstalledApp, packageName: String?) {
        // The sources are checked in this order: extra params holding hw_fapp_channel_id, then the
        // shortcut entry, then the My Apps entry. A source only wins if isPpsChannel accepts its
        // channel. The winning channel and callback are then stored on installedApp and in
        // PpsAppEventReporter, and the method returns. For example, extra params with a channel
        // that isPpsChannel rejects fall through to the shortcut check.
        val params = loaderInfo.extraParams
        //Handle High Priority
        if (params != null && params.containsKey("hw_fapp_channel_id")) {
            val channelId = params.getString("hw_fapp_channel_id")
            if (PpsAppEventReporter.isPpsChannel(channelId)) {
                val callback = params.getString("callback")
                // Reads the same keys from params again, so these values equal the channelId and
                // callback read above.
                installedApp.setChannelId(params.getString("hw_fapp_channel_id"))
                installedApp.setCallback(params.getString("callback"))
                PpsAppEventReporter.putInfo(
                    installedApp.packageName,
                    PpsAppEventReporter.RpkLoadInfo(channelId, callback)
                )
                return
            }
        }
        // ShortCut Channel
        if (PpsAppEventReporter.isShortcutSource(loaderInfo.source)) {
            val item = PpsAppEventReporter.findShortcutItem(context, packageName)
            // If the shortcut entry is missing, the method returns at once, so the My Apps source
            // is not tried even if it would match.
            item ?: return
            val channelId = item.channelId
            val callback = item.callback
            if (PpsAppEventReporter.isPpsChannel(channelId)) {
                installedApp.setChannelId(channelId)
                installedApp.setCallback(callback)
                PpsAppEventReporter.putInfo(
                    installedApp.packageName,
                    PpsAppEventReporter.RpkLoadInfo(channelId, callback)
                )
                return
            }
        }
        // MyApps Channel
        if (PpsAppEventReporter.isMyAppsSource(loaderInfo.source)) {
            // The lookup uses the packageName argument, while the stored info is keyed by
            // installedApp.packageName.
            val item = PpsAppEventReporter.findMyAppItem(context, packageName)
            item?.let {
                val channelId = item.channelId
                val callback = item.callback
                if (PpsAppEventReporter.isPpsChannel(channelId)) {
                    installedApp.setChannelId(channelId)
                    installedApp.setCallback(callback)
                    PpsAppEventReporter.putInfo(
                        installedApp.packageName,
                        PpsAppEventReporter.RpkLoadInfo(channelId, callback)
                    )
                    return
                }
            }
        }
    }
}
