/*
 * StartupCallback whose three methods all do nothing, for places that need a callback but no
 * reaction.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class NoOpStartupCallback implements StartupCallback {
    @Override
    public void onIpList(List<StartupResponse.IPInfo> ipInfoList) { }

    @Override
    public void onPreConnect(int initialMs) { }

    @Override
    public void onReport(boolean flag) { }
}
