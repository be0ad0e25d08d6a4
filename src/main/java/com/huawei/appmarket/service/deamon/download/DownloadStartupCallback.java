/*
 * Applies download settings from the startup response: the retry count goes to DownloadConfig, and
 * the secure flag and backup dispatch addresses go to DownloadTaskManager.
 */
package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.StartupIpView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载模块接收服务端startup接口返回IP列表的回调实现类。
 */
public class DownloadStartupCallback implements StartupIpView {

    @Override
    public void setRetryCount(int retryCount) {
        DownloadConfig.getInstance().setRetryCount(retryCount);
    }

    @Override
    public void setSecure(boolean secure) {
        DownloadTaskManager.getInstance().setSecureEnabled(secure);
    }

    @Override
    public void setIpList(List<StartupResponse.IPInfo> iPInfoList) {
        // A null list leaves the current backup addresses untouched; an empty list replaces them
        // with an empty map.
        if (iPInfoList == null) {
            return;
        }
        Map<String, String> backupIps = new HashMap<String, String>(2);
        
        for (StartupResponse.IPInfo ipInfo : iPInfoList) {
            String uri = ipInfo.uri_;
            // Only one trailing slash or backslash is removed: abc/ becomes abc, but abc// becomes
            // abc/.
            if (uri.endsWith("\\") || uri.endsWith("/")) {
                uri = SafeString.substring(uri, 0, uri.length() - 1);
            }
            // Use 1 fills the HTTP key and use 2 the HTTPS key. A later entry with the same use
            // overwrites an earlier one, and other values are ignored.
            switch (ipInfo.use_) {
                case 1:
                    //http
                    backupIps.put("httpDispatchBackupIp", uri);
                    break;

                case 2:
                    //https
                    backupIps.put("httpsDispatchBackupIp", uri);
                    break;

                default:
                    break;
            }
        }
        DownloadTaskManager.getInstance().setBackupIps(backupIps);
    }
}
