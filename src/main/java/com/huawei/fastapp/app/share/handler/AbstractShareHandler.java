/*
 * Supplies share handlers with one app market host, read from FastServer.getFastAppShareUrl.
 */
package com.huawei.fastapp.app.share.handler;

import com.huawei.fastapp.commons.grs.FastServer;

public abstract class AbstractShareHandler implements BaseShareHandler {

    @Override
    public String getAppMarketHost() {
        return FastServer.getFastAppShareUrl();
    }
}
