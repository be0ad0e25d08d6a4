package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.api.callback.CancelCheck;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;

import java.util.List;

/**
 * Package tasks per package name, task lookup and count, listener registration and a delete
 * policy.
 */
public interface PackageManagerApi {

    ManagerTask createTask(String packageName, ProcessType type);

    TaskStatus getTaskInfo(String packageName);

    long getTaskCount();

    void registerListener(InstallCallback2 callback);

    void addTaskListener(CancelCheck listener);

    void setDeletePolicy(IDeleteApkPolicy policy);

    /**
     * Tasks whose APK files were downloaded but not installed yet.
     */
    List<ManagerTask> getManagerTasks(Context context);

    /**
     * Drops the not-installed task of this package, once its APK file is gone.
     */
    void removePackage(Context context, String packageName);
}
