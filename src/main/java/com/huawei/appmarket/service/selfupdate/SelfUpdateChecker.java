/*
 * Blocks a self-update while this app's own package is being installed. intercept delegates to
 * isInstalling, which looks up the "PackageManager" module, asks its PackageTaskManager for the
 * status of the current package name, and shows a toast when that status is INSTALLING.
 */
package com.huawei.appmarket.service.selfupdate;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.gamebox.MarketResources;
import com.huawei.gamebox.Module;
import com.huawei.gamebox.ModuleManager;
import com.huawei.gamebox.PackageTaskManager;
import com.huawei.gamebox.SelfUpdateInterceptor;
import com.huawei.gamebox.ToastUtils;

public class SelfUpdateChecker implements SelfUpdateInterceptor {

    private boolean isInstalling(Context context) {
        String packageName = context.getPackageName();
        boolean isAppInstalling = false;
        // If either the module or the task manager is missing, the check stays false and the
        // update is not blocked.
        Module packageManager = ModuleManager.getInstance().lookup("PackageManager");
        if (packageManager != null) {
            PackageTaskManager packageTaskManager = packageManager
                    .create(PackageTaskManager.class);
            if (packageTaskManager != null) {
                isAppInstalling = (packageTaskManager.getPackageByName
                        (packageName) == TaskStatus.INSTALLING);
            }
        }

        if (isAppInstalling) {
            ToastUtils.makeText(context, MarketResources.string.installing_tip, 0).show();
        }
        return isAppInstalling;
    }

    @Override
    public boolean intercept(Context context) {
        return isInstalling(context);
    }
}
