/*
 * Lazily created process-wide holder for the startup response's IP info list. getInstance is
 * synchronized so only one holder is made, while the list reference is stored and returned as
 * given.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class IpInfoHolder {
    private static IpInfoHolder ipInfoHolder ;
    private List<StartupResponse.IPInfo> ipInfos;
    private IpInfoHolder(){};

    public static synchronized IpInfoHolder getInstance(){
        if(ipInfoHolder == null){
            ipInfoHolder = new IpInfoHolder();
        }
        return ipInfoHolder;
    }

    public List<StartupResponse.IPInfo> getIpInfos() {
        return ipInfos;
    }

    public void setIpInfos(List<StartupResponse.IPInfo> ipInfos) {
        this.ipInfos = ipInfos;
    }

}
