/*
 * Groups static helpers for the home country and the process. A caller records whether the country
 * changed, and which country, through setCountryInfo, and others read both back through the
 * getters; the fields are static and unsynchronised. Changing the country sends an in-process
 * local broadcast. Restarting refreshes the request session stamp, relaunches the main activity
 * and then sends the same broadcast. Two helpers tell whether the host package matches a fixed
 * name and whether this is the main process.
 */
package com.huawei.appmarket.service.globe.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.HostAppInfo;

public class GlobalUtils {

    /**
     * Stays false until setCountryInfo is called.
     */
    private static boolean countryChanged = false;
    private static String homeCountry;

    /**
     * LocalBroadcastManager delivers only inside this process, to receivers registered through it
     * for this action.
     */
    private static void sendHomeCountryChanged(Context context) {
        AppLogger2.logInfo("GlobalUtils", "changeHomeCountry...");
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(context);
        if (broadcastHelper != null) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY");
            broadcastHelper.sendBroadcast(intent);
        }
    }

    public static void changeHomeCountry() {
        Context context = ApplicationWrapper.getInstance().getContext();
        sendHomeCountryChanged(context);
    }

    public static String getHomeCountry() {
        return homeCountry;
    }

    public static void setCountryInfo(boolean changed, String country) {
        countryChanged = changed;
        homeCountry = country;
    }

    public static boolean isCountryChanged() {
        return countryChanged;
    }

    public static boolean isCurrentAppPackage() {
        // Compared ignoring case; a null host package name gives false.
        return "com.tortetia.litegames".equalsIgnoreCase(HostAppInfo.getPackageName());
    }

    /**
     * @return whether this process is the app's main one, whose name is the package name.
     */
    public static boolean isMainProcess() {
        Context context = ApplicationWrapper.getInstance().getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager or process list counts as not main.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        // Only this process's own entry decides; if no entry has its pid, the result is false.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static void restartMainActivity() {
        // Stamps request beans with the current time before the restart, so later requests carry a
        // new value.
        BaseRequestBean.setApsid_(System.currentTimeMillis());
        Context context = ApplicationWrapper.getInstance().getContext();
        LaunchRequest launchRequest = new LaunchRequest("main.activity", null);
        // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK
        launchRequest.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchRequest.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchRequest.createIntent(context).putExtra("from_restart", true);
        // A launch failure is logged and swallowed, so the broadcast below still goes out.
        try {
            Launcher2.getInstance().start(context, launchRequest);
        } catch (Exception e) {
            AppLogger2.logErrorException("GlobalUtils", "startActivity error", e);
        }
        sendHomeCountryChanged(context);
    }
}
