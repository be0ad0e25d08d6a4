/*
 * Keeps a single static ResultCallback16, replaced on each setHandler call.
 */
package com.tortetia.litegames;

public class GlobalHandlerHolder {
    private static ResultCallback16 handler;

    public static void setHandler(ResultCallback16 handler) {
        GlobalHandlerHolder.handler = handler;
    }
}
