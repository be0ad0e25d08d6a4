/*
 * Starts an over-the-air update check for a package type and version. It reports the outcome
 * through an optional callback. Without a network it shows a toast and calls onConfirm at once.
 * With a network it needs an activity behind the context, then runs an OtaUpdateCheckTask on the
 * thread pool. It calls onCancel when upgrade info arrives.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.OtaUpdateCheckTask;

public class UpdateCheckAgent {
    public interface UpdateCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * If the context has no activity behind it, no task runs and the callback is never called.
     */
    public static void checkUpdate(final Context context, final UpdateCallback callback, final int pkgType, final int appVersionCode) {
        if (NetworkUtil.hasActiveNetwork(context)) {
            Activity activity = ActivityUtil.findActivity(context);
            if (activity != null) {
                OtaUpdateCheckTask checker = new OtaUpdateCheckTask(activity, new OtaUpdateCheckTask.OnUpgradeInfoListener() {
                    @Override
                    public void onUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo) {
                        notifyCancel(callback);
                    }
                });
                // The checker and the launch parameters are set on static state before it runs, so
                // the task can read them while it executes.
                OtaUpdateCheckTask.setInstance(checker);
                // The type and version travel as decimal strings, for example type 3 and version
                // 1002 become "3" and "1002".
                OtaUpdateCheckTask.setLaunchParams(String.valueOf(pkgType), String.valueOf(appVersionCode));
                checker.setFinishListener(new OtaUpdateCheckTask.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        AppLogger2.logVerbose("UpdateApiAgent", "check update finish callback");
                    }
                });
                // Runs on the shared thread pool so the check stays off the calling thread.
                checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            ToastManager.makeText(context, WiseDistStrings.no_network_toast, Toast.LENGTH_SHORT).show();
            notifyConfirm(callback);
        }
    }

    /**
     * Both notifiers accept a null callback and then do nothing.
     */
    private static void notifyCancel(UpdateCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private static void notifyConfirm(UpdateCallback callback) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
