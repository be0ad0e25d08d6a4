package com.huawei.appgallery.packagemanager.impl.uninstallapk.bean;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

/**
 * A downloaded package that is not installed yet, kept in its own table so it can be queued again
 * after a restart. Same columns as ManagerTask.
 */
public class UninstallApkTask extends ManagerTask {

    @Override
    public String getDefaultTableName() {
        return "UninstallApkTask";
    }
}
