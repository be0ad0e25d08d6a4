// Stand-in for the AGD kit's download-button logger.
package com.huawei.appgallery.agd.internal.support.log;

import com.huawei.appgallery.agd.common.support.log.LogAdapter;

public class AgdLog extends LogAdapter {
    public static final AgdLog LOG = new AgdLog();

    private AgdLog() {
        super("AGDSDK-Widget");
    }
}
