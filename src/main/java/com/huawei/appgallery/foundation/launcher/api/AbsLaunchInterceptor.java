/*
 * Supplies shared launch behaviour for interceptors: starting an intent, and turning a stored
 * result code into a toast. Subclasses decide which packages they handle and how the intent is
 * built. The result code is plain state: callers set it through setLaunchResult and
 * interceptorResult reads it, so it must be set before the toast step.
 */
package com.huawei.appgallery.foundation.launcher.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appmarket.hiappbase.StringRes;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.ToastManager;

/**
 * 拉起对象拦截抽象类, 实现了获取/保存拉起结果和{@link LaunchInterceptor#interceptorResult}方法
 *
 */
public abstract class AbsLaunchInterceptor implements LaunchInterceptor {

    /**
     * Starts at 0, the success code, so an interceptor whose result was never set shows no toast.
     */
    private int launchResult = 0;

    @Override
    public abstract Intent getIntentByPackage(Context context, String pkg);

    @Override
    public int getLaunchResult() {
        return launchResult;
    }

    @Override
    public void interceptorResult(String appName, Context context) {
        String msg = null;
        // Code 1 shows the launch-failed tip formatted with appName, -1 the not-installed tip, and
        // 2 the launching-self tip formatted with the install text. Any other code, including 0,
        // returns without a toast.
        if (1 == launchResult) {
            msg = context.getResources()
                    .getString(StringRes.launch_failed_tip,
                            appName);
        } else if (-1 == launchResult) {
            msg = context.getResources()
                    .getString(StringRes.app_not_installed_tip);
        }
        else if(2 == launchResult){
            String install = ResourceStrings.getInstance().getInstallText();
            msg = context.getResources().getString(StringRes.launch_self_tip, install);
        }else{
            return;
        }
        ToastManager.showOnMainThread(msg);
    }

    @Override
    public abstract boolean isInterceptor(@NonNull String pkg);

    @Override
    public boolean launchByPackage(@NonNull Context context, Intent intent,
            @NonNull String pkgName, String appName) {
        // A null intent returns false without starting anything, so callers can pass the result of
        // getIntentByPackage straight in.
        if (intent == null) {
            return false;
        }

        // The flag is added to the caller's own intent object, so it stays set if that intent is
        // reused.
        if (!(context instanceof Activity)) {
            // 非给Activity调用,需要加FLAG_ACTIVITY_NEW_TASK标记打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only these two exceptions are caught; each is logged with the package and intent and
        // leads to false. The launch result code is not changed here.
        try {
            context.startActivity(intent);
            return true;
        } catch (SecurityException e) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("launchIntent SecurityException: [").append(pkgName);
            sb.append("] intent:").append(intent).append(" , error:").append(e.toString());
            AppLogger2.logError("AppLauncher", sb.toString());
        } catch (ActivityNotFoundException e) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("launchIntent ActivityNotFoundException: [").append(pkgName);
            sb.append("] intent:").append(intent).append(" , error:").append(e.toString());
            AppLogger2.logError("AppLauncher", sb.toString());
        }
        return false;
    }

    @Override
    public void setLaunchResult(int launchResult) {
        this.launchResult = launchResult;
    }
}
