/*
 * Package-private holder for one task request's identity, version, priority and callback fields,
 * with taskPriority defaulting to NORMAL.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;

import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;

public class TaskInfo2 {
    Object extra;
    int flag;
    Handler handler;
    int maple;
    String obbFileNames;
    String packageName;
    int packingType;
    TaskPriority taskPriority = TaskPriority.NORMAL;
    long taskId;
    TaskStatusListener callback;
    String appId;
    int versionCode;
}
