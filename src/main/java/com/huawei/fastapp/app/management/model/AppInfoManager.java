/*
 * Wires a package-exit strategy into the base history manager. The constructor builds one exit
 * callback: for packages that ProcessUtils reports as H5-generated, it sends an H5 message
 * carrying the package name under "rpk_load_package"; otherwise it stops the app process through
 * the base class. Full deletion and notifyExit both reuse that one callback.
 */
package com.huawei.fastapp.app.management.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.H5MsgSender;
import com.huawei.fastapp.utils.ProcessUtils;

public class AppInfoManager extends BaseAppInfoManager {
    private IExitCallback exitCallback;

    public AppInfoManager(Activity activity) {
        super(activity);
        exitCallback = (context, packageName) -> {
            if (ProcessUtils.isH5GeneratedPackage(packageName)) {
                Intent intent = new Intent();
                intent.putExtra("rpk_load_package",
                        packageName);
                H5MsgSender.sendMessage(context, intent, 12);
            } else {
                super.stopAppProcess(context, packageName);
            }
        };
    }

    public void deleteApp(String packageName, int storageType) {
        super.removeApp(packageName, storageType, exitCallback);
    }

    public void notifyExit(Context context, String packageName) {
        exitCallback.onExit(context, packageName);
    }
}
