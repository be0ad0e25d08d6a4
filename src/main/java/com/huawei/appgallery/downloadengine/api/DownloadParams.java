/*
 * Carries the direct-IP settings for a download: a target IP, the host name paired with it, HTTP
 * and HTTPS backup IPs, and a flag enabling direct-IP mode. Plain setters fill each value one at a
 * time, while setUcdnDirectIp derives the IP, host and flag together from a download URL and
 * leaves all three untouched when the URL does not fit.
 */
package com.huawei.appgallery.downloadengine.api;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.util.SafeString;

public class DownloadParams {

    private String directIp;
    private String directHost;
    private String httpDispatchBackupIp;
    private String httpsDispatchBackupIp;
    private boolean isSupportDirectIpMode = false;

    public String getDirectHost() {
        return directHost;
    }

    public String getDirectIp() {
        return directIp;
    }

    public String getHttpDispatchBackupIp() {
        return httpDispatchBackupIp;
    }

    public String getHttpsDispatchBackupIp() {
        return this.httpsDispatchBackupIp;
    }

    public boolean isSupportDirectIpMode() {
        return isSupportDirectIpMode;
    }

    public void setDirectHost(String directHost) {
        this.directHost = directHost;
    }

    public void setDirectIp(String directIp) {
        this.directIp = directIp;
    }

    public void setHttpDispatchBackupIp(String httpDispatchBackupIp) {
        this.httpDispatchBackupIp = httpDispatchBackupIp;
    }

    public void setHttpsDispatchBackupIp(String httpsDispatchBackupIp) {
        this.httpsDispatchBackupIp = httpsDispatchBackupIp;
    }

    public void setSupportDirectIpMode(boolean isSupportDirectIpMode) {
        this.isSupportDirectIpMode = isSupportDirectIpMode;
    }

    /**
     * Only a URL whose host passes NetworkUtil.isIPAdress and whose path is one segment turns
     * direct mode on; an IP-literal host with path /edge gives directIp as that host and
     * directHost edge, while path /a/b becomes a/b and is rejected.
     */
    public void setUcdnDirectIp(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(downloadUrl);
            String ip = uri.getHost();
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Drops one leading separator; a path of just / becomes empty and then fails the check
            // below.
            if (path.startsWith("\\") || path.startsWith("/")) {
                path = SafeString.substring(path, 1, path.length());
            }
            if (NetworkUtil.isIPAdress(ip) && !TextUtils.isEmpty(path) && !path.contains("\\") && !path.contains("/")) {
                isSupportDirectIpMode = true;
                directHost = path;
                directIp = ip;
            }
        } catch (RuntimeException e) {
            DownloadEngineLog.LOG.e("HiAppDownload", "DownloadParams.setUcdnDirectIp exception:" + e.getMessage());
        }
    }
}
