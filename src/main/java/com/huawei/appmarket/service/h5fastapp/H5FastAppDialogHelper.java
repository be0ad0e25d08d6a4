/*
 * Shows the prompt dialog before leaving an H5 page for a fast app: type 0 is the list warning
 * dialog and type 1 is the detail dialog. It also reports show, open and cancel analytics events
 * and decides whether a disclaimer is needed. All state is static and shared by every call. Until
 * the server pop config is loaded, scheduleShowDialog races a 300 ms delayed show against an
 * "appPopConfig" request. The delayed task sets pendingShow, so the server reply and the delayed
 * task together show at most one dialog per schedule. A successful reply sets configLoaded and may
 * replace the texts, and later calls then show the dialog directly.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralRequest;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.service.h5fastapp.dialog.FastAppDetailDialog;
import com.huawei.appmarket.service.h5fastapp.dialog.FastAppWarningDialog;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class H5FastAppDialogHelper {

    /**
     * Set to true by the first successful appPopConfig reply, even one without config data; after
     * that the show methods no longer contact the server.
     */
    private static boolean configLoaded = false;
    /**
     * Used as the format argument of both default texts below.
     */
    private static String appName = ResourceStrings.getInstance().getSuccessText();
    /**
     * Default list text; it is replaced only by a non-empty listPopStr_ from the server config.
     */
    private static String listPopText = ApplicationWrapper.getInstance().getContext()
            .getString(WiseDistStrings.fastAppListPopText, appName);
    private static String detailPopText = ApplicationWrapper.getInstance().getContext()
            .getString(WiseDistStrings.fastAppDetailPopText, appName);
    /**
     * Set by the delayed task when it runs before the server reply; the reply consumes it and
     * returns without showing a second dialog.
     */
    private static boolean pendingShow = false;
    /**
     * Posts to the main looper so the delayed show runs on the UI thread; notifyResult clears
     * every pending message on this shared handler.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void scheduleShowDialog(Context context, BaseCardBean cardBean,
                                           int dialogType) {
        // Both the 300 ms delayed show and the config request are started together; whichever
        // completes first shows the dialog.
        mainHandler.postDelayed(
                new DelayedShowTask(context, cardBean, dialogType), 300);
        GeneralRequest generalRequest = new GeneralRequest("appPopConfig");
        ServerAgent.invokeServer(generalRequest,
                new PopConfigCallback(context, cardBean, dialogType));
    }

    /**
     * Returns true when the package com.huawei.fastapp is not installed, or when the card's
     * showDisclaimer_ is 1 and the "h5_to_fastapp_not_remind" flag is false. For example, with the
     * package installed and showDisclaimer_ 1, the flag false gives true and the flag true gives
     * false.
     */
    public static boolean needShowDisclaimer(Context context, BaseCardBean cardBean) {
        boolean isFastAppInstalled = false;
        // Any exception from the lookup, including a missing package, leaves isFastAppInstalled
        // false and so forces the disclaimer.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo("com.huawei.fastapp",
                            PackageManager.GET_INSTRUMENTATION);
            isFastAppInstalled = info != null;
        } catch (Exception ignored) {
        }
        return !isFastAppInstalled
                || (cardBean.showDisclaimer_ == 1
                && !FlagSharedPref.getInstance()
                .getBoolean("h5_to_fastapp_not_remind",
                        false));
    }

    /**
     * Each of the three report methods sends one analytics event with the URL under the key "URL";
     * they differ only in the event id.
     */
    public static void reportCancel(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("URL", url);
        AnalyticsUtils.onEventWithMap("330403", map);
    }

    public static void reportOpen(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("URL", url);
        AnalyticsUtils.onEventWithMap("330402", map);
    }

    public static void reportShow(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("URL", url);
        AnalyticsUtils.onEventWithMap("330401", map);
    }

    /**
     * Checks both dialog tags, so neither dialog is opened while either one is already showing.
     */
    private static boolean noOtherDialogShowing(Context context) {
        boolean warningDialogShowing = BaseAlertDialogEx.isShowing(
                context, "h5FastAppWarningDialog");
        boolean detailDialogShowing = BaseAlertDialogEx.isShowing(
                context, "h5FastAppDetailDialog");
        return !warningDialogShowing && !detailDialogShowing;
    }

    /**
     * With config loaded, the dialog is shown at once. Otherwise a network is required to schedule
     * it; without one, only a toast is shown and no dialog appears.
     */
    public static void showListDialog(@NonNull Context context, BaseCardBean cardBean) {
        if (configLoaded) {
            if (noOtherDialogShowing(context)) {
                FastAppWarningDialog listDialog = new FastAppWarningDialog(context, cardBean, listPopText);
                listDialog.show(context);
            }
        } else {
            if (NetworkUtil.hasActiveNetwork(context)) {
                scheduleShowDialog(context, cardBean, 0);
            } else {
                ToastManager.makeText(context, WiseDistStrings.noNetworkText,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike the list path, this path has no network check before scheduling, so the 300 ms
     * delayed show still runs offline.
     */
    public static void showDetailDialog(@NonNull Context context, BaseCardBean cardBean) {
        if (configLoaded) {
            if (noOtherDialogShowing(context)) {
                FastAppDetailDialog detailDialog = new FastAppDetailDialog(context, cardBean, detailPopText);
                detailDialog.show(context);
            }
        } else {
            scheduleShowDialog(context, cardBean, 1);
        }
    }

    /**
     * dialogType 0 selects the warning dialog with the list text, and any other value selects the
     * detail dialog.
     */
    private static void showDialogByType(@NonNull Context context, BaseCardBean cardBean,
                                         int dialogType) {
        if (noOtherDialogShowing(context)) {
            if (dialogType == 0) {
                FastAppWarningDialog listDialog = new FastAppWarningDialog(context, cardBean, listPopText);
                listDialog.show(context);
            } else {
                FastAppDetailDialog detailDialog = new FastAppDetailDialog(context, cardBean, detailPopText);
                detailDialog.show(context);
            }
        }
    }

    /**
     * Holds the context weakly so that a pending post does not keep it alive; if the context has
     * been collected, the task does nothing.
     */
    public static class DelayedShowTask implements Runnable {

        private WeakReference<Context> contextRef;
        private BaseCardBean cardBean;
        private int dialogType;

        DelayedShowTask(Context context, BaseCardBean cardBean, int dialogType) {
            this.contextRef = new WeakReference<>(context);
            this.cardBean = cardBean;
            this.dialogType = dialogType;
        }

        @Override
        public void run() {
            if (this.contextRef == null) return;
            Context ctx = this.contextRef.get();
            if (ctx == null) return;
            // pendingShow is set before the show attempt, even if another dialog blocks the show,
            // so a later server reply will not show a second dialog.
            pendingShow = true;
            showDialogByType(ctx, this.cardBean, this.dialogType);
        }
    }

    /**
     * Receives the appPopConfig reply: prePostResult applies the config, and notifyResult shows
     * the dialog if the delayed task has not already done so.
     */
    public static class PopConfigCallback implements IServerCallBack {

        private WeakReference<Context> contextRef;
        private BaseCardBean cardBean;
        private int dialogType;

        PopConfigCallback(Context context, BaseCardBean cardBean, int dialogType) {
            this.contextRef = new WeakReference<>(context);
            this.cardBean = cardBean;
            this.dialogType = dialogType;
        }

        @Override
        public void notifyResult(RequestBean reqBean, ResponseBean resBean) {
            if (this.contextRef == null) return;
            Context ctx = this.contextRef.get();
            if (ctx == null) return;
            // the delayed task has already shown the dialog
            if (pendingShow) {
                // Cleared so that the next schedule starts fresh.
                pendingShow = false;
                return;
            }
            // The reply arrived first, whether or not the request succeeded, so the pending
            // delayed show is removed before showing here. This also drops any other message on
            // the shared handler.
            mainHandler.removeCallbacksAndMessages(null);
            showDialogByType(ctx, this.cardBean, this.dialogType);
        }

        @Override
        public void prePostResult(RequestBean reqBean, ResponseBean resBean) {
            // Success requires both the response code and the return code to be 0. configLoaded is
            // set before the null checks, so a success without config data keeps the default
            // texts.
            if (resBean instanceof GeneralResponse && reqBean instanceof GeneralRequest) {
                int res1 = resBean.getResponseCode();
                int res2 = resBean.getRtnCode_();
                if (res1 == 0 && res2 == 0) {
                    GeneralResponse generalResponse = (GeneralResponse) resBean;
                    configLoaded = true;
                    if (generalResponse.getAppPopConfig_() == null
                            || generalResponse.getAppPopConfig_().getData_() == null) return;
                    GeneralResponse.AppPopConfigData configData = generalResponse
                            .getAppPopConfig_().getData_();
                    // An empty or null server string keeps the current text.
                    if (!TextUtils.isEmpty(configData.getDetailPopStr_())) {
                        detailPopText = configData.getDetailPopStr_();
                    }
                    if (!TextUtils.isEmpty(configData.getListPopStr_())) {
                        listPopText = configData.getListPopStr_();
                    }
                }
            }
        }
    }
}
