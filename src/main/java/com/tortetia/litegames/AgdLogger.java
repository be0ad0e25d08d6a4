/*
 * A single shared LogAdapter tagged "AGDSDK-Base"; its private constructor prevents any further
 * instances.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agd.common.support.log.LogAdapter;

public class AgdLogger extends LogAdapter {
    public static final AgdLogger INSTANCE = new AgdLogger();

    private AgdLogger() {
        super("AGDSDK-Base");
    }
}
