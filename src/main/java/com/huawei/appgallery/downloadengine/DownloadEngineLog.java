package com.huawei.appgallery.downloadengine;

import com.huawei.appgallery.log.LogAdaptor;

public class DownloadEngineLog extends LogAdaptor {
    /**
     * Single shared logger; the private constructor allows no other instance.
     */
    public static final DownloadEngineLog LOG = new DownloadEngineLog();

    private DownloadEngineLog() {
        super("DownloadEngine", 1);
    }
}
