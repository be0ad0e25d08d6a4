package com.huawei.appgallery.detail.detailservice;

import com.huawei.appgallery.log.LogAdaptor;

public class DetailServiceLog extends LogAdaptor{
    /**
     * The single shared logger. The private constructor prevents other instances.
     */
    public static final DetailServiceLog LOG = new DetailServiceLog();

    private DetailServiceLog() {
        super("DetailService", 1);
    }
}
