/*
 * Decides how a package is opened: packages that ProcessUtils reports as H5-generated start
 * through ProcessLauncher, and all others go through the inherited openApp. launchApp and
 * deleteApp both use the same routing callback.
 */
package com.huawei.fastapp.app.management.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.ProcessLauncher;
import com.huawei.fastapp.utils.ProcessUtils;

/**
 * 启动管理类
 */
public class AppLaunchHelper extends AppDataManager {
    /**
     * Lambda bound to this instance's openPackage, so any holder of the callback gets the H5
     * check.
     */
    private OpenCallback openCallback = (context, packageName) -> openPackage(context, packageName);

    /**
     * 构造参数
     *
     * @param context context
     */
    public AppLaunchHelper(Activity context) {
        super(context);
    }

    private void openPackage(Context context, String packageName) {
        if (ProcessUtils.isH5GeneratedPackage(packageName)) {
            Intent launchIntent = new Intent();
            // The launched process reads the package name from the "rpk_load_package" extra.
            launchIntent.putExtra("rpk_load_package", packageName);
            ProcessLauncher.launch(context, launchIntent, 12);
        } else {
            super.openApp(context, packageName);
        }
    }

    /**
     * 删除应用数据或清理缓存
     *
     * @param packageName 包名
     * @param appSource   来源
     */
    public void deleteApp(String packageName, int appSource) {
        // removeApp gets the same routing callback that launchApp invokes.
        super.removeApp(packageName, appSource, openCallback);
    }

    /**
     * 对指定包执行 openCallback
     *
     * @param context     context
     * @param packageName 包名
     */
    public void launchApp(Context context, String packageName) {
        openCallback.onOpen(context, packageName);
    }
}
