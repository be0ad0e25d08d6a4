/*
 * Supplies on demand the IP entries defined by the startup response.
 */
package com.huawei.appgallery.serverreqkit.api.listener;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public interface IpInfoProvider {
    List<StartupResponse.IPInfo> getIpInfos();
}
