/*
 * Holds one download's stored attributes as a RecordBean: app identity, file name and path,
 * download, CDN, icon and backup URLs, checksums, sizes and progress, thread and concurrency
 * limits, network and policy flags, and a list of per-thread range records. The class declares
 * only field initializers, getters and a table name; it has no constructor or setter of its own.
 */
package com.huawei.appgallery.downloadengine.impl;

import com.huawei.appgallery.datastorage.database.RecordBean;
import com.huawei.appgallery.downloadengine.api.EnableBundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask extends RecordBean {
    @EnableBundle
    private String appName;

    @EnableBundle
    private String appId;

    private long createTime;
    @EnableBundle
    private String fileName;
    @EnableBundle
    private String filePath;
    @EnableBundle
    private String downloadUrl;
    @EnableBundle
    private String sha256;
    @EnableBundle
    private String cdnUrl;
    private String appVersion;
    @EnableBundle
    private String iconUrl;
    @EnableBundle
    private String md5;
    @EnableBundle
    private int taskId;

    @EnableBundle
    private String packingType;
    private int state;
    private String packageName;
    private String downloadDir;
     @EnableBundle
    private int dlType = 0;
     /**
      * Both sizes start at 0 and their getters return them unchanged, so a ratio computed from
      * them must guard against a total of 0.
      */
     @EnableBundle
    private long totalSize = (long)0;
     @EnableBundle
    private long finishedSize = (long)0;
     /**
      * The stored value may exceed 100; only getProgress clamps it, so read it through the getter.
      */
     @EnableBundle
    private int progress = 0;
     /**
      * Defaults to -1 while the other numeric counters start at 0; no getter here translates -1,
      * so callers see it raw.
      */
     @EnableBundle
    private int maxThreads = -1;

    private int threadCount = 0;
     @EnableBundle
    private int priority = 0;
     @EnableBundle
    private int retryTimes = 0;
     @EnableBundle
    private int splitCount = 0;

    /**
     * serverIp, cookie and userAgent start as null, so their getters can return null.
     */
    private String serverIp = null;


    private String cookie = null;
    private int dlPolicy = 0;
    private String userAgent = null;

    private boolean paused = false;

    private long lastUpdate = 0;

    /**
     * retryCount is separate from retryTimes: each has its own field and getter, and this class
     * links neither to the other.
     */
    private int retryCount = 0;

    /**
     * Starts as an empty string rather than null, so getSessionKey returns null only if the field
     * is later set to null.
     */
    private String sessionKey = "";
    private int netType = 0;
    /**
     * Defaults to 4, independently of maxThreads and threadCount, which have their own defaults.
     */
    private int maxConcurrency = 4;
    private boolean autoResume = false;
    private boolean wifiOnly = false;
    /**
     * CopyOnWriteArrayList lets readers iterate while DownloadDao replaces the contents. Each
     * iterator sees a snapshot and never throws ConcurrentModificationException.
     */
    // Columns of the old single-file download table, read back when its tasks are migrated.
    private String accessId;
    private boolean allowMobileNetworkDownload;
    private String detailID;
    private String extend;
    private String extraParam;
    private String initParam;
    private int installType;
    private boolean instant;
    private int interruptReason;
    private int maple;
    private int reportDownloadStartStatus;
    private int serviceType;
    private boolean shouldShowNotification;
    private String sliceCheckDataStringSha256;
    private long taskSubmitTime;
    private String trace;
    private int versionCode;
    private String wishId;
    private String backupUrl;
    private long backupFileSize;
    private long diffSize;
    private String diffSha2;
    private List<DownloadThreadInfo> threadInfos = new CopyOnWriteArrayList<>();

    public String getPackingType() {
        return this.packingType;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getMaxConcurrency() {
        return this.maxConcurrency;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public String getDownloadDir() {
        return this.downloadDir;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isAutoResume() {
        return this.autoResume;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getMd5() {
        return this.md5;
    }

    public long getFinishedSize() {
        return this.finishedSize;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getDefaultTableName() {
        // This fixed table name does not follow the class name, so renaming the class leaves it
        // unchanged.
        return "DownloadTask";
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getNetType() {
        return this.netType;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    /**
     * Returns the live list, not a copy: additions or removals made through it change this task's
     * thread records, and each such write copies the whole backing array.
     */
    public List<DownloadThreadInfo> getThreadInfos() {
        return this.threadInfos;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public int getDlPolicy() {
        return this.dlPolicy;
    }

    public int getDlType() {
        return this.dlType;
    }

    public String getCdnUrl() {
        return this.cdnUrl;
    }

    public String getSha256() {
        return this.sha256;
    }

    public int getMaxThreads() {
        return this.maxThreads;
    }

    public String getCookie() {
        return this.cookie;
    }

    public int getSplitCount() {
        return this.splitCount;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public int getState() {
        return this.state;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * Clamps only the upper end: a stored 130 reads as 100, while a negative stored value is
     * returned unchanged.
     */
    public int getProgress() {
        return this.progress > 100 ? 100 : this.progress;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAccessId() {
        return this.accessId;
    }

    public boolean isAllowMobileNetworkDownload() {
        return this.allowMobileNetworkDownload;
    }

    public String getDetailID() {
        return this.detailID;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getExtraParam() {
        return this.extraParam;
    }

    public String getInitParam() {
        return this.initParam;
    }

    public int getInstallType() {
        return this.installType;
    }

    public boolean isInstant() {
        return this.instant;
    }

    public int getInterruptReason() {
        return this.interruptReason;
    }

    public int getMaple() {
        return this.maple;
    }

    public int getReportDownloadStartStatus() {
        return this.reportDownloadStartStatus;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public boolean isShouldShowNotification() {
        return this.shouldShowNotification;
    }

    public String getSliceCheckDataStringSha256() {
        return this.sliceCheckDataStringSha256;
    }

    public long getTaskSubmitTime() {
        return this.taskSubmitTime;
    }

    public String getTrace() {
        return this.trace;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getWishId() {
        return this.wishId;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }

    public long getBackupFileSize() {
        return this.backupFileSize;
    }

    public long getDiffSize() {
        return this.diffSize;
    }

    public String getDiffSha2() {
        return this.diffSha2;
    }
}
