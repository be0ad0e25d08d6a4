/*
 * Looks up the process name for a pid among the running app processes and returns the first match.
 * It returns an empty string when the context, the ActivityManager or the process list is missing,
 * or when no process has that pid.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.fastapp.utils.CommonUtils;

import java.util.List;

public class ProcessUtils {
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        ActivityManager am = CommonUtils.checkedCast(
                context.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }
}
