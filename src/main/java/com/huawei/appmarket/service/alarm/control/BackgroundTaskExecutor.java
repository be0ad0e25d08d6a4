/*
 * Starts background repeating tasks in two ways. executeStartupTasks runs, with start type 4,
 * whatever collectPendingTasks selects: the pre-download task, only when updates exist and an
 * update is in progress. executeWithStartType is throttled: it returns if under an hour has passed
 * since the execute time stored in AlarmSettings. It then runs job tasks only when the start type
 * maps to a bit that is set in the configured run positions.
 */
package com.huawei.appmarket.service.alarm.control;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.gamebox.AlarmSettings;
import com.huawei.gamebox.AppDataUpdater;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.Logger4;
import com.huawei.gamebox.PreDownloadTask;
import com.huawei.gamebox.UpdateManagerProxy;

import java.util.ArrayList;
import java.util.List;

public class BackgroundTaskExecutor {
    private static final String TAG = "BackgroundTaskExecutor";

    private static final long ONE_HOUR_MS = 3600000;

    // Maps a start type to its bit in the pre-download run positions.
    private static int mapStartTypeToFlag(int startType) {
        // Any other type gives -1, which executeWithStartType treats as disabled. For example, 16
        // maps to 2, so run positions 6 (binary 110) enable it, while 5 (binary 101) does not.
        if (startType == 15) {
            return 4;
        } else if (startType == 16) {
            return 2;
        } else if (startType == 17) {
            return 1;
        }
        return -1;
    }

    public static void executeStartupTasks(@NonNull Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("startType", 4);
        List<Class<? extends RepeatingTask>> tasks = new ArrayList<>();
        // If nothing is collected, the manager is still called, with an empty class array.
        collectPendingTasks(tasks);
        RepeatingTaskManager.execute(context, bundle, tasks.toArray(new Class[tasks.size()]));
    }

    public static void executeWithStartType(@NonNull Context context, int startType) {
        // For example, a last run 30 minutes ago gives 1,800,000 ms, below 3,600,000, so nothing
        // runs. This method never updates the stored time itself.
        if (System.currentTimeMillis() - AlarmSettings.getInstance().getLastExecuteTime() < ONE_HOUR_MS) {
            Logger4.info(TAG, "execute error: less than 1 hour");
            return;
        }
        int startFlag = PreDownloadTaskConfig.getInstance().getRunPositions();
        int startTypeFlag = mapStartTypeToFlag(startType);
        if (startTypeFlag != -1 && (startFlag & startTypeFlag) != 0) {
            Logger4.debug(TAG, "background execute, startType:" + startType);
            Bundle bundle = new Bundle();
            bundle.putInt("startType", startType);
            RepeatingTaskManager.executeJobTasks(context, bundle, 10001);
        } else {
            Logger4.info(TAG, "execute error: start flag is close, startFlag: " + startTypeFlag);
        }
    }

    private static void collectPendingTasks(List<Class<? extends RepeatingTask>> tasks) {
        // Both conditions must hold; pending updates alone do not queue pre-download.
        int updateCount = InterfaceBusManager.callMethod(AppDataUpdater.class).getUpdateCount(true, 1);
        if (updateCount > 0 && UpdateManagerProxy.newInstance().isUpdateInProgress()) {
            tasks.add(PreDownloadTask.class);
            Logger4.info(TAG, "ENTER MAINACTIVITY finds update apps,Start PreDlManagerTask immediately.");
        }
    }
}
