/*
 * Mutable holder for one package download: its identity, source URL, expected certificate and
 * hash, optional stream state, and the caller process that selects the size limit.
 */
package com.huawei.hbs2.framework.downloadinservice;

import android.content.Context;

import com.huawei.hbs2.framework.downloadinservice.streamdownload.StreamDownloadInfo;

import java.util.Locale;

/**
 * 下载相关数据模型类
 *
 */
public class DownloadParams {
    public String activityId;
    public boolean needCheckHash = true;
    public boolean needUpdateOpenRpk = false;
    public StreamDownloadInfo streamDownloadInfo;
    public String url;
    public String packageName;
    public String certificate;
    public String hash;
    public Context context;
    // 调用方进程，用于为debug包解开单包100M限制
    private String callerProcess;

    /**
     * @Description 下载包超限大小
     * @return int
     */
    public int getDownloadLimitSize() {
        // callerProcess is stored lowercased, so the dev process name in this literal matches in
        // any letter case and gets the larger limit. A null or any other caller gets the default.
        if ("com.huawei.fastapp.dev".equals(callerProcess)) {
            return 524288000;
        }
        return 104857600;
    }

    /**
     * @Description setCallerProcess
     * @param callerProcess callerProcess
     */
    public void setCallerProcess(String callerProcess) {
        // A null argument leaves the previous value in place.
        if (callerProcess != null) {
            this.callerProcess = callerProcess.toLowerCase(Locale.US);
        }
    }
}
