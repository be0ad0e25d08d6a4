/*
 * Single shared logger tagged ServerReqKit; the private constructor leaves LOG as the way to use
 * it.
 */
package com.huawei.appgallery.serverreqkit;

import com.tortetia.litegames.Logger;

public class ServerReqKitLog extends Logger {
    public static final ServerReqKitLog LOG = new ServerReqKitLog();

    private ServerReqKitLog() {
        super("ServerReqKit", 1);
    }
}
