package com.huawei.appgallery.horizontalcard;

import com.huawei.appgallery.log.LogAdaptor;

public class HorizontalCardLog extends LogAdaptor {

    /**
     * Single shared logger with tag "HorizontalCard"; the private constructor prevents other
     * instances.
     */
    public static final HorizontalCardLog LOG = new HorizontalCardLog();

    private HorizontalCardLog() {
        super("HorizontalCard", 1);
    }
}
