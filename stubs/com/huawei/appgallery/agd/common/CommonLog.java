// Stand-in for the AGD kit's common-module logger.
package com.huawei.appgallery.agd.common;

import com.huawei.appgallery.agd.common.support.log.LogAdapter;

public class CommonLog extends LogAdapter {
    public static final CommonLog LOG = new CommonLog();

    private CommonLog() {
        super("AGDSDK-Common");
    }
}
