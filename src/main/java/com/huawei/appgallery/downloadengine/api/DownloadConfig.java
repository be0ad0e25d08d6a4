/*
 * Holds download settings. The enabled flag, the connect and read timeouts (both 10000 by default)
 * and the CDN, trace, host and backup host URLs are plain fields with accessors. Only
 * isConcurrentConnectSupported queries the global config service, and it does so on every call
 * through getConfigValue. That lookup returns the caller's default whenever a step yields nothing,
 * so the switch reads true unless the service returns a value other than 1.
 */
package com.huawei.appgallery.downloadengine.api;

import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ConfigValues;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.RequestOptions2;
import com.tortetia.litegames.TaskProvider;

public class DownloadConfig {

    private boolean enabled = false;

    private int connectTimeout = 10000;

    private String cdnUrl;

    private String traceUrl;

    private String hostUrl;

    private String backupHostUrl;

    private int readTimeout = 10000;

    /**
     * 从全局配置中读取整型配置项，读取失败时返回默认值.
     */
    private int getConfigValue(String key, int defaultValue) {
        // An empty or null key skips the lookup and gives the default.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // Resolves the GlobalConfig component's TaskProvider afresh on each call, with no caching.
        TaskProvider taskProvider = ComponentRepository.getRepository().lookup("GlobalConfig")
                .create(TaskProvider.class);
        if (taskProvider == null) {
            return defaultValue;
        }

        // The request is keyed by the HiSpaceConfig code and the home country code and marked
        // verified.
        Task<ConfigValues> task = taskProvider.requestTask(new RequestOptions2.Builder2()
                .setPriority(HiSpaceConfig.getCode())
                .setLabel(HomeCountryUtils.getHomeCountryCode())
                .setVerified(true)
                .build());

        // A missing task or a null result gives the default instead of a config value.
        if (task == null || task.getResult() == null) {
            return defaultValue;
        }

        // The default is passed on to getConfig as well, to be used when the key has no value
        // there.
        return task.getResult().getConfig(key, Integer.class, defaultValue).getValue();
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getBackupHostUrl() {
        return backupHostUrl;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isConcurrentConnectSupported() {
        // Compares against 1 with a default of 1. A stored 0, or any number other than 1, turns
        // concurrent connects off, while a failed lookup leaves them on.
        return 1 == getConfigValue("DOWNLOAD.SUPPORT_CONCURRENT_CONNECT", 1);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setBackupHostUrl(String backupHostUrl) {
        this.backupHostUrl = backupHostUrl;
    }


    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
