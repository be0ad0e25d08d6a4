package com.huawei.appgallery.apppatchso;

import com.huawei.appgallery.log.LogAdaptor;

public class AppPatchSoLog extends LogAdaptor {

    /**
     * The single shared instance. The constructor is private.
     */
    public static final AppPatchSoLog LOG = new AppPatchSoLog();

    private AppPatchSoLog() {
        super("AppPatchSo", 1);
    }
}
