/*
 * Supplies one shared Logger tagged "CardFrame", reachable only through the static LOG instance,
 * since the constructor is private.
 */
package com.huawei.appgallery.foundation;

import com.tortetia.litegames.Logger;

public class CardFrameLog extends Logger {
    public static final CardFrameLog LOG = new CardFrameLog();

    private CardFrameLog() {
        super("CardFrame", 1);
    }
}
