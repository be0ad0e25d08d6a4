/*
 * Process-wide holder for the backup IP list taken from a startup response. getInstance lazily
 * creates the single instance under the class lock, and the list stays null until setBackUpIps is
 * called.
 */
package com.huawei.appgallery.serverreqkit.impl.support;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

/**
 * startup 请求回来的响应参数
 *
 */
public class StartUpResData {
    private static StartUpResData instance;

    // 后台备用ip
    private List<StartupResponse.IPInfo> backUpIps;

    private StartUpResData() {
    }

    public static synchronized StartUpResData getInstance() {
        if (instance == null) {
            instance = new StartUpResData();
        }
        return instance;
    }

    public List<StartupResponse.IPInfo> getBackUpIps() {
        return backUpIps;
    }

    public void setBackUpIps(List<StartupResponse.IPInfo> backUpIps) {
        this.backUpIps = backUpIps;
    }
}
