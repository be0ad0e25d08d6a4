/*
 * Base provider whose default info is the fast-app share URL from FastServer.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.commons.grs.FastServer;

public abstract class AbstractInfoProvider {
    public String getInfo() {
        return FastServer.getFastAppShareUrl();
    }
}
