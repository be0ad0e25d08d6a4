/*
 * Holds one shared logger for download-engine code; the private constructor keeps LOG the only
 * instance.
 */
package com.huawei.appgallery.downloadengine;

import com.tortetia.litegames.Logger;

public class DownloadEngineLog extends Logger {
    public static final DownloadEngineLog LOG = new DownloadEngineLog();

    private DownloadEngineLog() {
        super("DownloadEngine", 1);
    }
}
