/*
 * Launches apps by package through pluggable interceptors. launchApp relies on selectLauncher,
 * which both picks an interceptor and performs the launch attempt, tagging the returned
 * interceptor with a result code. launchApp then has that interceptor show any toast and reports
 * success only for code 0. launchWithLauncher and startLaunchIntent are separate, simpler paths
 * that never set result codes.
 */
package com.huawei.appgallery.foundation.launcher.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appmarket.hiappbase.StringRes;
import com.huawei.appmarket.support.launcher.NoLaunchInterceptor;
import com.huawei.appmarket.support.launcher.VRAppCustomInterceptor;
import com.huawei.appmarket.support.launcher.VRAppDefaultInterceptor;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.BasePackageUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ToastManager;

/**
 * App 启动器主类, 提供应用启动方法
 *
 */
public final class AppLauncher {

    /**
     * 启动 应用包名对应 应用
     *
     * @param context 上下文
     * @param pkg 启动的包名
     * @param appName app名称
     * @return 是否启动成功
     */
    public static boolean launchApp(@NonNull Context context, @NonNull String pkg,
            String appName) {
        // The returned interceptor has already attempted the launch; only its result code and
        // toast handling remain to be used.
        LaunchInterceptor launcher = selectLauncher(context, pkg, appName);
        if (launcher == null) {
            AppLogger2.logWarning("AppLauncher", "null == launcher.");
            return false;
        }
        // 启动展示Toast提示
        launcher.interceptorResult(appName, context);

        // True only for result code 0; codes -1, 1 and 2 give false after their toast.
        return launcher.getLaunchResult() == 0;
    }

    /**
     * 使用传入的指定launcher，直接执行launch过程
     *
     * @param context 上下文
     * @param pkg 启动的包名
     * @param appName app名称
     * @param launcher 启动器
     * @return 启动结果
     */
    public static <T extends LaunchInterceptor> boolean launchWithLauncher(
            @NonNull Context context,
            @NonNull String pkg,
            String appName,
            @NonNull T launcher) {
        // Skips the installed and self-package checks, sets no result code and shows no toast; the
        // return value is just launchByPackage's outcome, or false when no intent is produced.
        AppLogger2.logInfo("AppLauncher", "launch for launching package:["
                + pkg + "]");
        if (launcher == null) {
            AppLogger2.logWarning("AppLauncher", "null == launcher.");
            return false;
        }
        Intent in = launcher.getIntentByPackage(context, pkg);
        if (in != null) {
            return launcher.launchByPackage(context, in, pkg, appName);
        }
        AppLogger2.logWarning("AppLauncher", "launch for launching package:["
                + pkg + "] failed.intent is null.");
        return false;
    }

    private static <T extends LaunchInterceptor> T selectLauncher(@NonNull Context context,
            @NonNull String pkg, String appName) {
        // For a package that is not installed, it is removed from PackageListService's installed
        // list and the default interceptor is tagged -1 without any launch attempt.
        if (!BasePackageUtils.isPackageExists(context, pkg)) {
            InterfaceBusManager.callMethod(PackageListService.class).removeInstalledPackage(pkg);
            T interceptor = (T) LauncherRegistry.getLauncher(LauncherRegistry.DEFAULT_LAUNCHER);
            if (interceptor != null) {
                interceptor.setLaunchResult(-1);
            }
            return interceptor;
        } else if (context.getPackageName().equals(pkg)) {
            T interceptor = (T) LauncherRegistry.getLauncher(LauncherRegistry.DEFAULT_LAUNCHER);
            if (interceptor != null) {
                interceptor.setLaunchResult(2);
            }
            return interceptor;
        }

        T launcher;

        // 未注册自定义拦截器的包名使用默认拦截器
        if (LauncherRegistry.hasLauncher(pkg)) {
            launcher = (T) LauncherRegistry.getLauncher(pkg);
        } else {
            launcher = (T) LauncherRegistry.getLauncher(LauncherRegistry.DEFAULT_LAUNCHER);
        }

        // Null when the registry entry's class could not be loaded or instantiated; launchApp then
        // returns false without a toast.
        if (launcher == null) {
            AppLogger2.logWarning("AppLauncher", "launcherApp() launcher == null");
            return null;
        }
        // 使用默认方式启动应用包名对应Activity
        if (!launcher.launchByPackage(context, launcher.getIntentByPackage(context, pkg), pkg, appName)) {
            // 默认方式启动失败，进行第一个业务处理
            LaunchInterceptor defaultInterceptor = new VRAppDefaultInterceptor();
            // Fallback after the first launch fails: the VR default interceptor gets a turn if it
            // claims the package.
            if (defaultInterceptor.isInterceptor(pkg)) {
                return (T) tryLaunchWithInterceptor(context, pkg, appName, defaultInterceptor);
            }
            // 通过以上业务处理，没有找到可以拉起的Activity，需要进行提示
            defaultInterceptor = new NoLaunchInterceptor();
            // Ends with 0 only when NoLaunchInterceptor claims the package and its own intent
            // starts; otherwise it is 1, so launchApp shows the launch-failed tip.
            if (defaultInterceptor.isInterceptor(pkg)
                    && defaultInterceptor.launchByPackage(context, defaultInterceptor.getIntentByPackage(context, pkg),
                    pkg, null)) {
                defaultInterceptor.setLaunchResult(0);
            } else {
                defaultInterceptor.setLaunchResult(1);
            }
            return (T) defaultInterceptor;
        }

        // A successful launch leaves the result unset; the registry builds a fresh instance per
        // lookup, so it reports its initial value, which is 0 for AbsLaunchInterceptor subclasses.
        return launcher;
    }

    /**
     * A first success returns the given interceptor tagged 0. Otherwise the same interceptor
     * launches again, and that outcome (1 on failure, 0 on success) is recorded on a new
     * VRAppCustomInterceptor, which is returned instead and whose interceptorResult then produces
     * the toast.
     */
    private static <T extends LaunchInterceptor> T tryLaunchWithInterceptor(@NonNull Context context,
            @NonNull String pkg, String appName, @NonNull T interceptor) {

        // 业务处理成功，返回对应的Interceptor
        if (interceptor.launchByPackage(context, interceptor.getIntentByPackage(context, pkg), pkg, appName)) {
            interceptor.setLaunchResult(0);
            return interceptor;
        }

        // 业务处理失败，再次尝试拉起，结果记录在自定义拦截器中
        LaunchInterceptor customInterceptor = new VRAppCustomInterceptor();
        customInterceptor.setLaunchResult(
                !interceptor.launchByPackage(context, interceptor.getIntentByPackage(context, pkg), pkg, appName)
                        ? 1
                        : 0);
        return (T) customInterceptor;
    }

    public static void startLaunchIntent(Context context, String packageName) {
        // Works without interceptors. A package that is not installed is removed from the
        // installed list and the not-installed tip is shown.
        if (!BasePackageUtils.isPackageExists(context, packageName)) {
            InterfaceBusManager.callMethod(PackageListService.class).removeInstalledPackage(packageName);
            ToastManager.makeText(context, StringRes.app_not_installed_tip, 0).show();
            return;
        }
        // 调用默认方法拉起应用
        Intent launchIntent =
                context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The PackageManager launch intent is started directly; no exception is caught and no flag
        // is added here.
        if (launchIntent != null) {
            context.startActivity(launchIntent);
            return;
        }
        // With no launch intent, the failure tip is formatted with an empty app name.
        String msg =
                context.getResources().getString(StringRes.launch_failed_tip, "");
        ToastManager.makeText(context, msg, 0).show();
    }
}
