/*
 * One shared module logger with tag "DetailBase" and level argument 1; the constructor is private.
 */
package com.huawei.appgallery.detail.detailbase;

import com.tortetia.litegames.Logger;

public class DetailBaseLog extends Logger {
    public static final DetailBaseLog LOG = new DetailBaseLog();

    private DetailBaseLog() {
        super("DetailBase", 1);
    }
}
