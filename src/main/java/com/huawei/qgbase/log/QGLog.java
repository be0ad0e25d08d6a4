package com.huawei.qgbase.log;

import com.tortetia.litegames.Logger;

/**
 * Log of the quick game base and playable modules. All calls go through one module logger under
 * the "QuickGameBase" domain, like the other modules' logs.
 */
public final class QGLog {
    private static final Logger LOG = new Logger("QuickGameBase", 1) {
    };

    private QGLog() {
    }

    public static void i(String tag, String msg) {
        LOG.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LOG.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LOG.e(tag, msg);
    }
}
