/*
 * Supplies the backup IP entries taken from the startup response data.
 */
package com.huawei.appgallery.serverreqkit.api.listener;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public interface IStartUpResDataProvider {
    List<StartupResponse.IPInfo> getBackUpIps();
}
