/*
 * Single shared logger for this module, tagged "ApkManagement"; the private constructor leaves LOG
 * as the only instance.
 */
package com.huawei.appgallery.apkmanagement;

import com.tortetia.litegames.Logger;

/**
 * ApkManagementLog 
 */
public class ApkManagementLog extends Logger {

    public static final ApkManagementLog LOG = new ApkManagementLog();

    private ApkManagementLog() {
        super("ApkManagement", 1);
    }
}
