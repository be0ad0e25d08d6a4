/*
 * A single shared logger for horizontal card code, created once with the tag HorizontalCard behind
 * a private constructor.
 */
package com.huawei.appgallery.horizontalcard;

import com.tortetia.litegames.Logger;

public class HorizontalCardLog extends Logger {

    public static final HorizontalCardLog LOG = new HorizontalCardLog();

    private HorizontalCardLog() {
        super("HorizontalCard", 1);
    }
}
