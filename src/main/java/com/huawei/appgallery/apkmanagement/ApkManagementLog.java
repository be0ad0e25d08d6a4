package com.huawei.appgallery.apkmanagement;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * ApkManagementLog 
 */
public class ApkManagementLog extends LogAdaptor {

    public static final ApkManagementLog LOG = new ApkManagementLog();

    private ApkManagementLog() {
        super("ApkManagement", 1);
    }
}
