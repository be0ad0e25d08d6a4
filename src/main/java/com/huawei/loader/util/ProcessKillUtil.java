/*
 * Stops app processes by name. Each package first has its app reported destroyed, then is killed
 * and re-checked until it is gone or ten tries run out.
 */
package com.huawei.loader.util;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.fastapp.app.engine.AppLifetimeManager;

public class ProcessKillUtil {
    public static void killPackageProcess(Context context, String packageName) {
        int retry = 10;
        String appId = AppLifetimeManager.getInstance().getPackageNameByProcess(packageName);
        if (appId != null) {
            AppLifetimeManager.getInstance().sendAppDestroyed(context, appId);
        }
        try {
            // Up to 10 rounds of kill followed by a 20 ms pause, so a process that stays alive
            // adds about 200 ms of sleep before the method returns quietly. An interrupt ends the
            // loop early with only a log.
            while (retry > 0 && ProcessUtils.isProcessAlive2(context, packageName)) {
                ProcessUtils.killProcessByName(context, packageName);
                Thread.sleep(20);
                retry--;
            }
        } catch (InterruptedException e) {
            FastLogUtils.e("ProcessUtil", "kill process error!");
        }
    }

    /**
     * Kills the packages one after another inside a task given to the BiReportManager executor,
     * then calls callback from that task with a null error.
     */
    public static void killPackagesAsync(Context context, String[] packages, ProcessKillCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (String packageName: packages) {
                    killPackageProcess(context, packageName);
                }
                if (callback != null) {
                    callback.onKilled(null);
                }
            }
        };

        BiReportManager.getInstance().execute(task);
    }

    public interface ProcessKillCallback {
        void onKilled(String error);
    }
}
