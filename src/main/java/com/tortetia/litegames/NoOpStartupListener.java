/*
 * StartupIpView implementation whose three setters ignore their arguments, so retry count, secure
 * flag and IP list updates have no effect.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class NoOpStartupListener implements StartupIpView
{
    @Override
    public void setRetryCount(final int retry) {

    }

    @Override
    public void setSecure(final boolean secure) {

    }

    @Override
    public void setIpList(final List<StartupResponse.IPInfo> ipList) {

    }
}
