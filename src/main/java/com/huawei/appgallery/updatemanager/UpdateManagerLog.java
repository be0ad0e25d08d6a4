/*
 * Shared logger instance for the update manager, built by passing "UpdateManager" and 1 to Logger.
 */
package com.huawei.appgallery.updatemanager;

import com.tortetia.litegames.Logger;

public class UpdateManagerLog extends Logger {
    public static final UpdateManagerLog LOG = new UpdateManagerLog();

    private UpdateManagerLog() {
        super("UpdateManager", 1);
    }
}
