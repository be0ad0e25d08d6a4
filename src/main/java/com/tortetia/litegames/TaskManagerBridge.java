/*
 * Task management contract with a Context on each call: enqueue a task for a package, list current
 * ManagerTask entries, clear them, or stop them.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.util.List;

/**
 * Bridge interface for task management operations.
 */
public interface TaskManagerBridge {

    void enqueueTask(@NonNull Context context, @NonNull String packageName);

    List<ManagerTask> getTasks(@NonNull Context context);

    void clearTasks(@NonNull Context context);

    void stopTasks(Context context);
}
