/*
 * Shared fields for package-manager tasks: a status listener and a Handler for callbacks, retry
 * and profile flags, and a creation time.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;

import com.huawei.appgallery.datastorage.database.RecordBean;
import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;

public class BaseManageTask extends RecordBean {
    public TaskStatusListener callback;
    public boolean disableProfile = false;
    public boolean errorRetry = false;
    public long createTime = 0;
    public Handler handler;
    public boolean retryBackupPath;
}
