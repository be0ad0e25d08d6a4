/*
 * Implements the FastAppHost callbacks that the quick-app loader calls, mostly by forwarding to
 * singletons such as QuickAppManager's init config and hooks, AppEventReporterUtils, MyAppManager
 * and AntiAddictionHelper. requestFastAppInfo posts a two-button dialog to the UI thread and hands
 * the user's choice to the caller's DialogCallback. canRun blocks the calling thread on a
 * CountDownLatch until the anti-addiction check answers through LatchReleaseCallback. launchApp
 * copies a reportable channel id and callback onto the InstalledAppInfo and into the reporter
 * cache, trying launch extras, then shortcut records, then the user's app records. The remaining
 * overrides read session values or delegate to optional hooks, doing nothing when a hook or config
 * is null.
 */
package com.huawei.quickapp.init

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.fastapp.StringIds
import com.huawei.fastapp.api.dialog.DialogHelper
import com.huawei.fastapp.app.AppEventReporterUtils
import com.huawei.fastapp.app.BaseLoaderActivity
import com.huawei.fastapp.app.bean.InstalledAppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.databasemanager.MyAppItem
import com.huawei.fastapp.app.management.model.MyAppManager
import com.huawei.fastapp.app.shortcut.ShortcutUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.QuickAppManager
import com.huawei.quickapp.hooks.IDfxStoreApiHook
import com.huawei.quickapp.hooks.IRunModeHook
import com.huawei.fastapp.app.helper.AntiAddictionHelper
import com.tortetia.litegames.FastAppHost
import com.huawei.appgallery.foundation.store.session.HcridSession
import com.tortetia.litegames.PageCursor
import com.tortetia.litegames.ProtocolManager3
import com.huawei.fastapp.distribute.rpkload.LoadRequest
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class QuickAppCallbackImpl : FastAppHost {

    companion object {
    }

    /**
     * Acts only when the request's context is a BaseLoaderActivity; otherwise it returns without
     * building a dialog, and the callback is not invoked by this method.
     */
    override fun requestFastAppInfo(request: LoadRequest, loaderInfo: LoaderInfo,
                                    callback: FastAppHost.DialogCallback) {
        val context = request.context
        if (context !is BaseLoaderActivity) {
            return
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so a caller on another thread returns before the dialog appears.
        context.runOnUiThread { showAntiAddictionDialog(request, loaderInfo, callback) }
    }

    /**
     * Both buttons pass the clicked DialogInterface on, the negative one to callback.onNegative
     * and the positive one to onPositive; the button index is ignored.
     */
    private fun showAntiAddictionDialog(
        loadRequest: LoadRequest,
        appInfo: LoaderInfo, callback: FastAppHost.DialogCallback
    ) {
        val activity = loadRequest.context as? Activity ?: return
        val builder: AlertDialog.Builder = DialogHelper.createAlertDialogBuilder(activity)
        builder.setTitle(activity.getString(StringIds.quick_app_game_title))
        builder.setMessage(activity.getString(StringIds.quick_app_game_message))
        builder.setNegativeButton(activity.getString(StringIds.quick_app_game_cancel))
        { dialogInterface: DialogInterface, _: Int -> callback.onNegative(dialogInterface) }
        builder.setPositiveButton(activity.getString(StringIds.quick_app_game_confirm))
        { dialogInterface: DialogInterface, _: Int -> callback.onPositive(dialogInterface) }
        BaseLoaderActivity.showDialogSafely(activity, builder.create())
    }

    /**
     * Clears cache through the init config's context delegate; a null config or delegate makes
     * this a no-op, and a null context is passed along as is.
     */
    override fun exitApp(context: Context?) {
        val quickAppInitConfig = QuickAppManager.getInstance().initConfig
        quickAppInitConfig?.contextDelegate?.clearCache(context)
    }

    /**
     * The result comes solely from ProtocolManager3's isProtocolRequired.
     */
    override fun isDebugEnabled(): Boolean {
        return ProtocolManager3.instance.isProtocolRequired()
    }

    /**
     * True exactly when AntiAddictionHelper reports that the package needs anti-addiction
     * handling.
     */
    override fun isWhitelisted(packageName: String): Boolean {
        return AntiAddictionHelper.INSTANCE.needAntiAddiction(packageName)
    }

    override fun sendRequest(
        context: Context?, packName: String?, loadUrl: String?, params: JSONObject?,
        installedAppItem: InstalledAppItem?
    ) {
        // All arguments, null or not, are handed unchanged to the launch-source report.
        AppEventReporterUtils.reportLaunchSource(context, packName, loadUrl, params, installedAppItem)
    }

    /**
     * Non-Activity contexts skip the check and return true. For an Activity, it starts
     * beforeStartGame and waits until LatchReleaseCallback counts the latch down, then reads the
     * flag it set. The await has no timeout, so if neither callback method is ever called, or it
     * needs the thread blocked here, this call never returns.
     */
    override fun canRun(context: Context, loadRequest: LoadRequest, loaderInfo: LoaderInfo): Boolean {
        if (context is Activity) {
            try {
                // The Ref holders give the callback mutable slots that this method reads after the
                // latch opens; continueFlag starts as false.
                val continueFlag = Ref.BooleanRef()
                val breakInfo = Ref.ObjectRef<AntiAddictionHelper.AntiBreakMsg>()
                // A count of one means the first of onContinue or onBreak to run releases the
                // wait.
                val latch = CountDownLatch(1)
                AntiAddictionHelper.INSTANCE.beforeStartGame(
                    context as Activity,
                    loaderInfo.packageName, loaderInfo.appId, LatchReleaseCallback(continueFlag, latch, breakInfo)
                )
                FastLogUtils.iF("RealRpkLoadTask", "start to wait game countdown latch.")
                // Blocks until the anti-addiction check releases the latch.
                latch.await()
                // Example: onBreak("limit", 2) leaves continueFlag false and breakInfo holding
                // AntiBreakMsg(2, "limit"), so the listener gets onError(34, that message, ...)
                // and false is returned; with no listener, false is still returned.
                if (!continueFlag.element) {
                    loadRequest.listener?.onError(34, breakInfo.element, "Anti_addiction onBreak")
                    return false
                }
            } catch (e: InterruptedException) {
                // An interrupted wait is treated as a failed launch: the listener, if present,
                // gets package error 35.
                FastLogUtils.eF("RealRpkLoadTask", "Anti_addiction beforeStartGame await interrupted ")
                loadRequest.listener?.onPackageError(loaderInfo.packageName, 35)
                return false
            }
        }
        return true
    }

    /**
     * Each method writes the shared Ref holders before calling countDown, and countDown
     * happens-before the matching await returns, so canRun sees those writes.
     */
    class LatchReleaseCallback(
        private val continueFlag: Ref.BooleanRef, private val latch: CountDownLatch,
        private val breakInfo: Ref.ObjectRef<AntiAddictionHelper.AntiBreakMsg>
    ) : AntiAddictionHelper.StartCallback {

        override fun onContinue() {
            FastLogUtils.iF("RealRpkLoadTask", "end to wait game countdown continue.")
            continueFlag.element = true
            latch.countDown()
        }

        override fun onBreak(s: String, i: Int) {
            FastLogUtils.eF("RealRpkLoadTask", "end wait. Anti_addiction onBreak s = $s,i = $i")
            continueFlag.element = false
            // The message is built with the int first and the string second.
            breakInfo.element = AntiAddictionHelper.AntiBreakMsg(i, s)
            latch.countDown()
        }
    }

    override fun getAppId(): String {
        // Returns an empty string unless ApplicationWrapper.getInstance() is non-null.
        if (ApplicationWrapper.getInstance() != null) {
            return HcridSession.getInstance().getSign()
        }
        return ""
    }

    override fun getUserId(): String? {
        return UserSession.getInstance().userId
    }

    /**
     * Sources are tried in order, and the first one with a reportable channel ends the method:
     * launch extras holding hw_fapp_channel_id, then the shortcut record when the source is a
     * shortcut, then the user's app record when the source is the app list. Lookups use the
     * packageName argument, while the cache key is installedApp's own package name.
     */
    override fun launchApp(
        context: Context?, loaderInfo: LoaderInfo, installedApp: InstalledAppInfo,
        packageName: String?
    ) {
        val extra = loaderInfo.extraParams
        if (extra?.containsKey("hw_fapp_channel_id") == true) {
            val channelId = extra.getString("hw_fapp_channel_id")
            val isReport = AppEventReporterUtils.isReportableChannel(channelId)
            if (isReport) {
                val callback_ = extra.getString("callback")
                installedApp.setChannelId(extra.getString("hw_fapp_channel_id"))
                installedApp.setCallback(extra.getString("callback"))
                AppEventReporterUtils.putCache(
                    installedApp.getPackageName(),
                    AppEventReporterUtils.ChannelCallbackInfo(channelId, callback_)
                )
                return
            }
        }
        if (AppEventReporterUtils.isShortcutSource(loaderInfo.source)) {
            // A missing shortcut record returns here, so the app-list step is skipped as well.
            val shortcutInfo = AppEventReporterUtils.queryShortcutItem(context, packageName)
                ?: return
            val channelId = shortcutInfo.channelId
            val callback_ = shortcutInfo.callback
            val isReport = AppEventReporterUtils.isReportableChannel(channelId)
            if (isReport) {
                installedApp.setChannelId(channelId)
                installedApp.setCallback(callback_)
                AppEventReporterUtils.putCache(
                    installedApp.getPackageName(),
                    AppEventReporterUtils.ChannelCallbackInfo(channelId, callback_)
                )
                return
            }
        }
        // Reached when earlier steps found no reportable channel; a shortcut launch whose stored
        // channel is not reportable still gets here, but continues only if the source also counts
        // as an app-list source.
        if (AppEventReporterUtils.isMyAppsSource(loaderInfo.source)) {
            val myAppInfo = AppEventReporterUtils.queryMyAppItem(context, packageName)
            if (myAppInfo != null) {
                val channelId = myAppInfo.getChannelId()
                val callback_ = myAppInfo.getCallback()
                val isReport = AppEventReporterUtils.isReportableChannel(channelId)
                if (isReport) {
                    installedApp.setChannelId(channelId)
                    installedApp.setCallback(callback_)
                    AppEventReporterUtils.putCache(
                        installedApp.getPackageName(),
                        AppEventReporterUtils.ChannelCallbackInfo(channelId, callback_)
                    )
                }
            }
        }
    }

    override fun insertRecords(
        context: Context?, installedAppItem: InstalledAppItem?,
        aps: ArrayList<String?>?
    ) {
        // The installed item is wrapped in a MyAppItem, and aps is passed through unchanged.
        MyAppManager.getInstance()
            .updateFields(context, MyAppItem(installedAppItem), aps)
    }

    override fun updateDatabase(context: Context?, registerConfig: InstalledAppItem?, tag: String?) {
        // Reports a fastAppActivation event for the item through AppEventReporterUtils.
        AppEventReporterUtils.reportEventToPps(context, registerConfig, "fastAppActivation")
    }

    /**
     * Channel id and callback are copied from the stored app record when one exists for the
     * package; otherwise the new MyAppItem keeps whatever it was built with. A null registerInfo
     * leads to a lookup with a null package name.
     */
    override fun clearDatabase(context: Context?, registerInfo: InstalledAppItem?) {
        val appInfo = MyAppItem(registerInfo)
        val myAppInfo = AppEventReporterUtils.queryMyAppItem(context, registerInfo?.packageName)
        myAppInfo?.apply {
            appInfo.setChannelId(this.channelId)
            appInfo.setCallback(this.callback)
        }
        MyAppManager.getInstance().restoreOrder(context, appInfo)
    }

    override fun setupEnvironment(context: Context?, packageName: String?, message: String?, title: String?) {
        // Message and title are passed on in that order.
        ShortcutUtils.updateShortcutForApp(context, packageName, message,title)
    }

    /**
     * Returns false when QuickAppManager has no run-mode hook; otherwise the hook decides.
     */
    override fun isTrialMode(context: Context?): Boolean {
        var hook: IRunModeHook? = null
        QuickAppManager.getInstance().runModeHook?.let {
            hook = it
        }
        hook?.let {
            return it.isTrialMode(context)
        }
        return false
    }

    /**
     * PageCursor fields are mapped into a new ResponseBean: endIndex becomes the HTTP status code,
     * startIndex the response code and token the return description. The bean is built even when
     * no dfx store hook is configured, in which case nothing is reported.
     */
    override fun reportEvent(context: Context, method: String,
                             url: String, tag: Long, responseBean: PageCursor) {
        var delegate:IDfxStoreApiHook? = null
        QuickAppManager.getInstance().initConfig?.run {
            delegate = dfxStoreHook
        }
        responseBean.run {
            val bean = ResponseBean().apply {
                setHttpStatusCode(endIndex)
                setResponseCode(startIndex)
                setRtnDesc_(token)
            }
            delegate?.run {
                dfxStoreReportBI(context, method, url, tag, bean)
            }
        }
    }

    /**
     * Sends a broadcast for the package through the init config's context delegate; no toast is
     * built here, and a null config or delegate makes this a no-op.
     */
    override fun showToast(context: Context, packageName: String) {
        var delegate:ContextDelegate? = null
        QuickAppManager.getInstance().initConfig?.run {
            delegate = contextDelegate
        }
        delegate?.run {
            sendBroadcast(context, packageName)
        }

    }

    /**
     * Starts the delegate's service for the package and then clears its cache, in that order;
     * without a context delegate, nothing happens.
     */
    override fun showDialog(context: Context, packageName: String) {
        var delegate:ContextDelegate? = null
        QuickAppManager.getInstance().initConfig?.run {
            delegate = contextDelegate
        }
        delegate?.run {
            startService(context, packageName)
            clearCache(context)
        }
    }

}
