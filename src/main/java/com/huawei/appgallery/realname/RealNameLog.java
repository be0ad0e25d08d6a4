/*
 * Holds one shared logger tagged RealName, built once in the static block, which the module's
 * classes reach through LOG.
 */
package com.huawei.appgallery.realname;

import com.tortetia.litegames.Logger;

public class RealNameLog extends Logger {

    /**
     * THe {@link Logger} of RealName.
     */
    public static final RealNameLog LOG;

    /**
     * Private, so LOG stays the only instance.
     */
    private RealNameLog(){
        super("RealName", 1);
    }
    static {
        LOG = new RealNameLog();
    }
}
