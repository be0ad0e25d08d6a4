package com.huawei.appmarket.service.selfupdate;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.gamebox.MarketResources;
import com.huawei.hmf.services.Module;
import com.huawei.gamebox.ModuleManager;
import com.tortetia.litegames.PackageManagerApi;
import com.huawei.gamebox.SelfUpdateInterceptor;
import com.tortetia.litegames.ToastManager;

/**
 * Intercepts self-update while this app's own package task is installing.
 */
public class SelfUpdateChecker implements SelfUpdateInterceptor {

    /**
     * Returns true only when the PackageManager module and its task manager both exist and report
     * INSTALLING for this package. A missing module or task manager gives false. The toast is
     * shown only when true.
     */
    private boolean isInstalling(Context context) {
        String packageName = context.getPackageName();
        boolean isAppInstalling = false;
        Module packageManager = ModuleManager.getInstance().lookup("PackageManager");
        if (packageManager != null) {
            PackageManagerApi packageManagerApi = packageManager
                    .create(PackageManagerApi.class);
            if (packageManagerApi != null) {
                isAppInstalling = (packageManagerApi.getTaskInfo
                        (packageName) == TaskStatus.INSTALLING);
            }
        }

        if (isAppInstalling) {
            ToastManager.makeText(context, MarketResources.string.installing_tip, 0).show();
        }
        return isAppInstalling;
    }

    @Override
    public boolean intercept(Context context) {
        return isInstalling(context);
    }
}
