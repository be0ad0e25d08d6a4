package com.huawei.appgallery.aguikit;

import com.tortetia.litegames.TaggedLogger;

/**
 * Shared logger for this package, tagged "AGUiKit", with 1 passed through to TaggedLogger.
 */
public class AgUikitLogger extends TaggedLogger {
    public static final AgUikitLogger LOGGER = new AgUikitLogger();

    private AgUikitLogger() {
        super("AGUiKit", 1);
    }
}
