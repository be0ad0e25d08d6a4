/*
 * Single shared logger tagged "ServerReqKit", created once through a private constructor.
 */
package com.tortetia.litegames;

public class ServerRequestKit extends Logger {
    public static final ServerRequestKit INSTANCE = new ServerRequestKit();

    private ServerRequestKit() {
        super("ServerReqKit", 1);
    }
}
