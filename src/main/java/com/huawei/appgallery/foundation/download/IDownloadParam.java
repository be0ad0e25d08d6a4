/*
 * Callbacks that receive an int preConn, a list of StartupResponse.IPInfo, and a CDN log-report
 * flag. @DefaultImpl names DefaultDownloadParam as the default implementation.
 */
package com.huawei.appgallery.foundation.download;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

@DefaultImpl(DefaultDownloadParam.class)
public interface IDownloadParam extends IApi {
    void onObatinPreConn(int iPreConn);

    void onObatinBackupIps(List<StartupResponse.IPInfo> iPInfos);

    void onObatinCdnLogReport(boolean bUseCdnReport);
}
