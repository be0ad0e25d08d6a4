/*
 * Variant of MyAppListProtocol that keeps its request in its own field, which getRequest returns
 * and setRequest replaces.
 */
package com.huawei.litegames.service.recentrecord.protocol;

import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;

public class MoreRecentPlayProtocol extends MyAppListProtocol {
    private MyAppListProtocol.Request request;

    @Override
    public MyAppListProtocol.Request getRequest() {
        return this.request;
    }

    @Override
    public void setRequest(MyAppListProtocol.Request request) {
        this.request = request;
    }
}
