/*
 * Supplies the startup response's IP info list by returning whatever IpInfoHolder's shared
 * instance holds; the annotations register it as a singleton IpInfoProvider.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IpInfoProvider;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.List;

/**
 * 获取启动响应Ip信息
 */
@ApiDefine(uri = IpInfoProvider.class)
@Singleton
public class StartupIpInfoService implements IpInfoProvider {

    @Override
    public List<StartupResponse.IPInfo> getIpInfoList() {
        return IpInfoHolder.getInstance().getIpInfos();
    }

}
