/*
 * Keeps a process-wide map from a class name to a task id: adding the same name again replaces its
 * id, and removeTaskId drops it. On each AbstractBaseActivity resume, onResume moves one recorded
 * task to the front unless the map is empty or the launch intent names the package installer as
 * caller.
 */
package com.huawei.appgallery.foundation.ui.framework.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 栈管理类
 *
 */
public class ActivityTaskManager {

    /**
     * 调用方包名所在的intent extra键
     */
    public static final String THIRD_APP_CALLER_PKG =  "THIRD_APP_CALLER_PKG";
    /**
     * ConcurrentHashMap lets threads add and remove ids without locking; it rejects null keys, so
     * a null class name throws.
     */
    private static final java.util.concurrent.ConcurrentHashMap<String, Integer> TASKIDS =
            new java.util.concurrent.ConcurrentHashMap<>();
    private static final String TAG = "ActivityTaskManager";

    /**
     * 将对应的类的名称和栈id添加到集合里面
     * @param clsName
     * @param taskId
     */
    public static void addTaskId(String clsName, int taskId) {
        TASKIDS.put(clsName, taskId);
    }

    /**
     *  activity onResume时回调，将已记录的任务栈移到前台
     * @param activity
     */
    public static void onResume(@NonNull Activity activity) {
        if (TASKIDS.size() <= 0) {
            return;
        }
        Intent it = activity.getIntent();
        String secondPreStartPkg = (new SafeIntent(it)).getStringExtra(THIRD_APP_CALLER_PKG);
        // A launch from the package installer keeps the current task where it is.
        if ("com.android.packageinstaller".equals(secondPreStartPkg)) {
            HiAppLog.i(TAG, "packageinstall open hispace.");
            return;
        }
        // The ids are autoboxed ints and never null, so the first value is always used; with
        // several entries which one comes first is unspecified.
        for (Integer taskId : TASKIDS.values()) {
            if (null != taskId) {
                ActivityManager am = (ActivityManager) activity
                        .getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(taskId, 0);
                break;
            }
        }
    }

    public static void removeTaskId(String clsName) {
        TASKIDS.remove(clsName);
    }
}
