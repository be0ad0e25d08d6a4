/*
 * Finds the name of the process with the given pid by scanning the running app processes. It
 * returns "" when the context is null, the activity manager or its list is unavailable, or no
 * process matches.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.fastapp.utils.CommonUtils;

import java.util.List;

public class ProcessNameUtils {
    public static String getProcessName(Context context, int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        if (context == null) {
            return "";
        }
        ActivityManager activityManager = CommonUtils.checkedCast(context.getSystemService("activity"), ActivityManager.class, true);
        if (activityManager != null && (runningAppProcesses = activityManager.getRunningAppProcesses()) != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                // Returns the first match; a pid absent from the list falls through to "".
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return "";
    }
}
