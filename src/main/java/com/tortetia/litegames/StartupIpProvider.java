package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IpInfoProvider;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.List;

/**
 * Exposes the IP list held by IpInfoHolder, as a singleton, through the IpInfoProvider API.
 */
@ApiDefine(uri = IpInfoProvider.class)
@Singleton
public class StartupIpProvider implements IpInfoProvider {

    @Override
    public List<StartupResponse.IPInfo> getIpInfos() {
        return IpInfoHolder.getInstance().getIpInfos();
    }
}
