package com.huawei.appgallery.netdiagnosekit;

import com.tortetia.litegames.Logger;

/**
 * Debug log unified processing class
 */
public class NetDiagnoseKitLog extends Logger {

    /**
     * NetDiagnoseKitLog Log print tool class
     */
    public static final NetDiagnoseKitLog LOG = new NetDiagnoseKitLog();

    /**
     * Private so that LOG stays the only instance; every kit message carries the NetDiagnoseKit
     * tag.
     */
    private NetDiagnoseKitLog() {
        super("NetDiagnoseKit", 1);
    }
}
