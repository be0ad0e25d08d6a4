package com.huawei.fastapp.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

/**
 * AIDLUtils
 */
public class AIDLUtils {

    private static final String TAG = "AIDLUtils";

    /**
     * get caller's package name by calling uid
     *
     * @param context the Context used to get system service
     * @return package name
     */
    public static String getCallingPackage(Context context) {
        // Only the uid-based lookup is used here, never the process scan.
        return resolveCallingPackage(context, false);
    }

    /**
     * get caller's package name from processes
     *
     * @param context the Context used to get system service
     * @return packageName
     */
    public static String getCallingPackageFromProcesses(Context context) {
        // Matches the binder calling pid against the running processes. Outside a binder call,
        // Binder.getCallingPid returns this process's own pid. An empty string means no match.
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(service instanceof ActivityManager)) {
            FastLogUtils.e(TAG, "Can not cast to ActivityManager");
            return "";
        }
        ActivityManager manager = (ActivityManager) service;
        final List<ActivityManager.RunningAppProcessInfo> appProcessList = manager.getRunningAppProcesses();
        if (CollectionUtil.isEmpty(appProcessList)) {
            FastLogUtils.e(TAG, "appProcessList is empty");
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo running : appProcessList) {
            if (running.pid == Binder.getCallingPid()
                    && running.pkgList != null
                    && running.pkgList.length >= 1) {
                // Only the first package hosted in the matching process is returned.
                return running.pkgList[0];
            }
        }
        return "";
    }

    /**
     * get caller's package name
     *
     * @param context the Context used to get system service
     * @param isJssdk whether to query by calling pid first
     * @return package name
     */
    public static String resolveCallingPackage(Context context, boolean isJssdk) {
        // The pid lookup is tried first. An empty result falls through to the uid lookup.
        if (isJssdk) {
            String callingPackageFromProcesses = getCallingPackageFromProcesses(context);
            if (!TextUtils.isEmpty(callingPackageFromProcesses)) {
                return callingPackageFromProcesses;
            }
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            FastLogUtils.e(TAG, "pm is null");
            return "";
        }

        // A uid can map to several packages when they share it.
        String[] callingApps = pm.getPackagesForUid(Binder.getCallingUid());
        if (callingApps == null || callingApps.length == 0) {
            FastLogUtils.e(TAG, "callingApps is null or length is 0");
            return "";
        }

        String packageName = callingApps[0];
        // A preferred package wins over order. Otherwise the first one for the uid is returned.
        for (String app : callingApps) {
            if (CheckUtils.isPreferredPackage(app)) {
                return app;
            }
        }
        return packageName;
    }
}
