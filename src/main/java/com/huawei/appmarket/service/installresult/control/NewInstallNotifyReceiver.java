/*
 * Handles the broadcast sent when the user taps a new-install notification. It ignores every other
 * action and reads the package name from the extras. It then launches that app through
 * AppLauncher. Only when the launch succeeds does it report the deep link, with the detail id and
 * service type that came with the broadcast.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.launcher.api.AppLauncher;
import com.huawei.appmarket.service.installresult.bean.NewInstallNotifyInfo;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.DeepLinkReporter;

/**
 * Opens the newly installed app when the user taps its new-install notification.
 */
public class NewInstallNotifyReceiver extends SafeBroadcastReceiver {
    public static final String NEW_INSTALL_NOTIFY_ACTION = "com.huawei.appmarket.service.installresult.NEW_INSTALL_NOTIFY";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (intent == null || !NEW_INSTALL_NOTIFY_ACTION.equals(intent.getAction())) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String pkgName = safeIntent.getStringExtra("pkgName");
        // Without a package there is nothing to launch, so the tap is dropped and nothing is
        // reported.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // A missing serviceType extra reads as 0.
        NewInstallNotifyInfo info = new NewInstallNotifyInfo(safeIntent.getStringExtra("appName"),
                safeIntent.getStringExtra("detailID"), safeIntent.getIntExtra("serviceType", 0));
        if (AppLauncher.launchApp(context, pkgName, info.getAppName())) {
            DeepLinkReporter.report("7", info.getDetailId(), info.getServiceType());
        }
    }
}
