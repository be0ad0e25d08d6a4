package com.huawei.appgallery.serverreqkit;

import com.huawei.appgallery.log.LogAdaptor;

public class ServerReqKitLog extends LogAdaptor {
    /**
     * The only instance, since the constructor is private.
     */
    public static final ServerReqKitLog LOG = new ServerReqKitLog();

    private ServerReqKitLog() {
        super("ServerReqKit", 1);
    }
}
