/*
 * Checks for an app update in the background when a network is available. Otherwise it shows a
 * short no-network toast and reports cancellation through the callback. checkAppUpdate resolves an
 * Activity from the context and builds an OtaUpdateCheckTask whose upgrade-info listener forwards
 * to onConfirmed. It registers that task as the static instance together with the two launch
 * flags, then runs it on the thread-pool executor. Both notify helpers do nothing for a null
 * callback.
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
import com.tortetia.litegames.OtaUpdateCheckTask;
import com.tortetia.litegames.ToastManager;

public class AppUpdateChecker {
    public static void checkAppUpdate(Context context,
                                      UpdateCallback callback,
                                      int showAlert, int showToast) {
        if (NetworkUtil.hasActiveNetwork(context)) {
            Activity activity = ActivityUtil.findActivity(context);
            // When no Activity can be resolved, the method returns without starting a task and
            // without calling either callback method.
            if (null != activity) {
                OtaUpdateCheckTask updateTask = new OtaUpdateCheckTask(activity,
                        new OtaUpdateCheckTask.OnUpgradeInfoListener() {
                    @Override
                    public void onUpgradeInfo(ApkUpgradeInfo upgradeInfo) {
                        // onConfirmed fires whenever the task delivers upgrade info; the info
                        // object itself is not inspected here.
                        AppUpdateChecker.notifyConfirmed(callback);
                    }
                });
                // The instance and launch params are static on the task class, so they are set
                // before execution and are shared with any other check.
                OtaUpdateCheckTask.setInstance(updateTask);
                // Both flags are passed as decimal strings, for example showAlert 1 becomes "1".
                OtaUpdateCheckTask.setLaunchParams(String.valueOf(showAlert),
                        String.valueOf(showToast));
                updateTask.setFinishListener(new OtaUpdateCheckTask.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        AppLogger2.logVerbose("UpdateApiAgent", "check update finish callback");
                    }
                });
                // The task takes no parameters, so an empty Void array is passed.
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            ToastManager.makeText(context, WiseDistStrings.noNetworkText,
                    Toast.LENGTH_SHORT).show();
            AppUpdateChecker.notifyCancelled(callback);
        }
    }

    private static void notifyConfirmed(UpdateCallback callback) {
        if (null != callback) {
            callback.onConfirmed();
        }
    }

    private static void notifyCancelled(UpdateCallback callback) {
        if (null != callback) {
            callback.onCancelled();
        }
    }

    public interface UpdateCallback {
        void onConfirmed();

        void onCancelled();
    }
}
