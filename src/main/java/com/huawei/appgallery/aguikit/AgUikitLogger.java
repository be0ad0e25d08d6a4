package com.huawei.appgallery.aguikit;

import com.tortetia.litegames.Logger;

/**
 * Shared logger for this package, tagged "AGUiKit", with 1 passed through to Logger.
 */
public class AgUikitLogger extends Logger {
    public static final AgUikitLogger LOGGER = new AgUikitLogger();

    private AgUikitLogger() {
        super("AGUiKit", 1);
    }
}
