/*
 * No-op implementation of IDownloadParam: each of the three callbacks ignores its argument and
 * returns without any effect.
 */
package com.huawei.appgallery.foundation.download;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class DefaultDownloadParam implements IDownloadParam {

    @Override
    public void onObatinPreConn(int preConn) {

    }

    @Override
    public void onObatinBackupIps(List<StartupResponse.IPInfo> ipList) {

    }

    @Override
    public void onObatinCdnLogReport(boolean allowCdnStatics) {

    }

}
