/*
 * Small helpers for the logging code: find the current process name, close streams while logging
 * errors instead of throwing, and check whether a list is null or empty.
 */
package com.huawei.fastapp.log.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class LogIoUtils {
    private static final String LOG_TAG = "LogIoUtils";

    @NonNull
    public static String getCurrentProcessName(@NonNull Context context) {
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(object instanceof ActivityManager)) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (android.os.Process.isIsolated()) {
                return "isolated-process";
            } else {
                return Application.getProcessName();
            }
        }

        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) object).getRunningAppProcesses();
            if (runningAppProcesses != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "getCurrentProcessName Exception");
        }

        return "";
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e(LOG_TAG, "closeStream IOException");
            }
        }
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
