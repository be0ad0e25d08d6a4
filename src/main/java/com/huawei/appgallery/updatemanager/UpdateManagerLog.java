package com.huawei.appgallery.updatemanager;

import com.huawei.appgallery.log.LogAdaptor;

public class UpdateManagerLog extends LogAdaptor {
    public static final UpdateManagerLog LOG = new UpdateManagerLog();

    /**
     * The constructor is private, so LOG is the only instance. It logs under the "UpdateManager"
     * tag.
     */
    private UpdateManagerLog() {
        super("UpdateManager", 1);
    }
}
