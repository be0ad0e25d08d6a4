/*
 * Provides one shared logger for this module, tagged "DetailService".
 */
package com.huawei.appgallery.detail.detailservice;

import com.tortetia.litegames.Logger;

public class DetailServiceLog extends Logger{
    public static final DetailServiceLog LOG = new DetailServiceLog();

    /**
     * The constructor is private, so LOG is the only instance.
     */
    private DetailServiceLog() {
        super("DetailService", 1);
    }
}
