// Stand-in for the AGD ads kit's core logger.
package com.huawei.appgallery.agd.core.impl;

import com.huawei.appgallery.agd.common.support.log.LogAdapter;

public class AgdCoreLog extends LogAdapter {
    public static final AgdCoreLog INSTANCE = new AgdCoreLog();

    private AgdCoreLog() {
        super("AGDSDK-Core");
    }
}
