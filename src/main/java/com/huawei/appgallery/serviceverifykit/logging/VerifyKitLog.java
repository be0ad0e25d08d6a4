package com.huawei.appgallery.serviceverifykit.logging;

import com.tortetia.litegames.Logger;

/**
 * Debug log unified processing class of the service verify kit.
 */
public class VerifyKitLog extends Logger {

    /**
     * VerifyKitLog Log print tool class
     */
    public static final VerifyKitLog LOG = new VerifyKitLog();

    /**
     * Private so that LOG stays the only instance; every kit message carries the ServiceVerifyKit
     * tag.
     */
    private VerifyKitLog() {
        super("ServiceVerifyKit", 1);
    }
}
