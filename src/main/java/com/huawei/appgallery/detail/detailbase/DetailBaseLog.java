package com.huawei.appgallery.detail.detailbase;

import com.huawei.appgallery.log.LogAdaptor;

public class DetailBaseLog extends LogAdaptor {
    /**
     * Single shared logger; the private constructor prevents other instances.
     */
    public static final DetailBaseLog LOG = new DetailBaseLog();

    private DetailBaseLog() {
        super("DetailBase", 1);
    }
}
