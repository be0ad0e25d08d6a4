/*
 * Opens third-party app download and update screens by routing a ThirdAppDownloadActivityProtocol
 * through the Launcher. Each method fills a protocol Request, wraps it in a Dispatcher2 under a
 * route name, adds a new-task flag when the context is not an Activity, and launches.
 * showUpdateActivity uses the show.update.activity route with a result code, install type and
 * package to update. The three download variants share open.thirdapp.download.activity, set silent
 * mode off and needResult on, and differ only in duration type and auto-install.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.tortetia.litegames.ThirdAppDownloadApi;

public class ThirdAppActivityLauncher implements ThirdAppDownloadApi {
    @Override
    public void showUpdateActivity(@NonNull Context context, int result, int installType, String pkgName) {
        Launcher launcher = Launcher.getInstance();
        ThirdAppDownloadActivityProtocol activityProtocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setResultCode(result);
        request.setInstallType(installType);
        request.setUpdatePackageName(pkgName);
        activityProtocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("show.update.activity", activityProtocol);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            dispatcher.getIntent().addFlags(268435456);
        }
        launcher.launchWithContext(context, dispatcher);
    }

    /**
     * Passes the caller's duration type and turns auto-install on.
     */
    @Override
    public void openDownloadPage(@NonNull Context context, int supportedInstallType, @NonNull String packageName,
                   @NonNull String versionCode, int durType) {
        Launcher launcher = Launcher.getInstance();
        ThirdAppDownloadActivityProtocol activityProtocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setPackageName(packageName);
        request.setInstallType(supportedInstallType);
        request.setVersionCode(versionCode);
        request.setSilentMode(false);
        request.setNeedResult(true);
        request.setDurationType(durType);
        request.setAutoInstall(true);
        activityProtocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("open.thirdapp.download.activity", activityProtocol);
        if (!(context instanceof Activity)) {
            dispatcher.getIntent().addFlags(268435456);
        }
        launcher.launchWithContext(context, dispatcher);
    }

    /**
     * No duration type is set, so the request keeps its default for that field; auto-install is
     * on.
     */
    @Override
    public void openDownloadPageDefaultDuration(@NonNull Context context, int supportedInstallType, @NonNull String packageName,
                   @NonNull String versionCode) {
        Launcher launcher = Launcher.getInstance();
        ThirdAppDownloadActivityProtocol activityProtocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setPackageName(packageName);
        request.setInstallType(supportedInstallType);
        request.setVersionCode(versionCode);
        request.setSilentMode(false);
        request.setNeedResult(true);
        request.setAutoInstall(true);
        activityProtocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("open.thirdapp.download.activity", activityProtocol);
        if (!(context instanceof Activity)) {
            dispatcher.getIntent().addFlags(268435456);
        }
        launcher.launchWithContext(context, dispatcher);
    }

    /**
     * Same fields as openDownloadPage except that auto-install is set to false.
     */
    @Override
    public void openDownloadPageManualInstall(@NonNull Context context, int supportedInstallType, @NonNull String packageName, @NonNull String versionCode, int durType) {
        Launcher launcher = Launcher.getInstance();
        ThirdAppDownloadActivityProtocol activityProtocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setPackageName(packageName);
        request.setInstallType(supportedInstallType);
        request.setVersionCode(versionCode);
        request.setSilentMode(false);
        request.setNeedResult(true);
        request.setDurationType(durType);
        request.setAutoInstall(false);
        activityProtocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("open.thirdapp.download.activity", activityProtocol);
        if (!(context instanceof Activity)) {
            dispatcher.getIntent().addFlags(268435456);
        }
        launcher.launchWithContext(context, dispatcher);
    }
}
