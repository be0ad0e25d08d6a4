package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;

/**
 * Package tasks per package name, task lookup and count, listener registration and a delete
 * policy.
 */
public interface PackageManagerApi {

    ManagerTask createTask(String packageName, com.huawei.appgallery.packagemanager.api.bean.e type);

    com.huawei.appgallery.packagemanager.api.bean.a_2 getTaskInfo(String packageName);

    long getTaskCount();

    void registerListener(com.huawei.appgallery.packagemanager.api.callback.c_2 callback);

    void addTaskListener(com.huawei.appgallery.packagemanager.api.callback.b listener);

    void setDeletePolicy(IDeleteApkPolicy policy);
}
