/*
 * Singleton cache of pre-download settings backed by the "PreDownloadTaskConfig"
 * shared-preferences file. The constructor loads each value once, with a default. Most setters
 * turn out-of-range input into that same default (or into 0 for the failure bound), then update
 * the field and write the same key. Getters read only the in-memory fields, so storage is not
 * reread after the first getInstance.
 */
package com.huawei.appmarket.service.predownload.bean;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * 预下载任务配置
 *
 */
public class PreDownloadTaskConfig extends SharedPreferencesWrapper2 {
    
    /**
     * 单例
     */
    private static PreDownloadTaskConfig instance;
    
    /**
     * Empty until setConfigIndex stores a value; null input is also stored as empty.
     */
    private String configIndex = "";

    /**
     * CPU空闲阈值
     */
    private int cpuIdleThreshold;
    
    /**
     * 业务场景
     */
    private int runPositions;

    /**
     * 电量阈值
     */
    private int battery;

    /**
     * 至少采样次数
     */
    private int samplingTimes;

    /**
     * 采样间隔
     */
    private long samplingDuration;

    /**
     * cn速度边界值
     */
    private int cnSpeedBound;

    /**
     * ovs速度边界值
     */
    private int ovsSpeedBound;

    private long pauseTime;

    /**
     * 上一次请求下发任务的时间
     */
    private long lastReqTime;

    /**
     * 下发下载任务请求时间间隔
     */
    private long reqIntervalTime;

    /**
     * 最大支持下载大小
     */
    private int maxDownloadSize;

    /**
     * 流量消耗边界
     */
    private int boundarySize;

    private String lang = null;

    /**
     * 1：支持预下载推送更新通知，0或其他：不支持 预下载推送更新通知
     */
    private int updatingNotify;

    /**
     * 推送更新通知栏标题
     */
    private String updatingTitle;

    /**
     * 推送更新通知栏内容
     */
    private String updatingContent;

    /**
     * 1：支持预下载更新成功通知，0或其他：不支持 预下载更新成功通知
     */
    private int updatedNotify;

    /**
     * 更新成功通知栏标题
     */
    private String updatedTitle;

    /**
     * 更新成功通知栏内容
     */
    private String updatedContent;

    /**
     * 循环周期，单位毫秒
     */
    private long jobACycle;

    /**
     * 循环周期，单位毫秒
     */
    private long jobBCycle;

    private int popTimes;

    private long popInterval;

    /**
     * 任务失败次数限制
     */
    private int downloadFailedBound;

    /**
     * 在游戏中是否安装APP
     *
     * 默认为1：安装
     */
    private int isInstallInGame;
    /**
     * 在音乐场景中是否安装APP
     *
     * 默认为1：安装
     */
    private int isInstallInMusicScenes;

    private long powerkitLooperTime;

    /**
     * 申请时长（10分钟）
     */
    private long powerkitApplyTime;

    /**
     * 中温时停止预下载任务的时间
     */
    private int pauseTimeInMidTemp;

    /**
     * 高温时停止预下载任务的时间
     */
    private int pauseTimeInHighTemp;

    /**
     * 版本检查时间偏移
     */
    private int updateCheckOffsetTime;

    /**
     * 更新校验开关
     */
    private int updateAppVerify;

    /**
     * Loaded with 80 by default and written only on change, through setPowerStatus.
     */
    private int powerStatus;

    /**
     * 功能开关 sharedDir（沙箱共享目录）
     */
    private int shareDir;

    /**
     * 功能开关 skipDexOpt（跳过dex优化）
     */
    private int skipDexOpt;

    /**
     * 功能开关 skipVerify（免校验安装）
     */
    private int skipVerify;

    /**
     * 功能开关 supXapks
     */
    private int supXapks;


    /**
     * 数据网络场景下最小可用下载速度值-CN
     */
    private int lowMobileSpeedCN;

    /**
     * 数据网络场景下最小可用下载速度值-OS
     */
    private int lowMobileSpeedOverSea;

    /**
     * Some keys differ from the field names ("cpuIdle", "powerkit_looper_time",
     * "powerkit_apply_time"), and each must stay identical to the key its setter writes, or saved
     * values are lost on the next load.
     */
    private PreDownloadTaskConfig() {
        super("PreDownloadTaskConfig");
        cpuIdleThreshold = getInt("cpuIdle", 80);
        battery = getInt("battery", 30);
        cnSpeedBound = getInt("cnSpeedBound", 100);
        samplingDuration = getLong("samplingDuration", 800L);
        samplingTimes = getInt("samplingTimes", 5);
        reqIntervalTime = getLong("reqIntervalTime", 21600000L);
        ovsSpeedBound = getInt("ovsSpeedBound", 10);
        pauseTime = getLong("pauseTime", 5000L);
        lastReqTime = getLong("lastReqTime", 0L);
        updatingNotify = getInt("updatingNotify", 0);
        updatingTitle = getString("updatingTitle", "");
        updatingContent = getString("updatingContent", "");
        updatedNotify = getInt("updatedNotify", 0);
        updatedTitle = getString("updatedTitle", "");
        updatedContent = getString("updatedContent", "");
        // Per the field comment these are milliseconds: 7200000 is 2 hours and 21600000 is 6
        // hours.
        jobACycle = getLong("jobACycle", 7200000L);
        jobBCycle = getLong("jobBCycle", 21600000L);
        popTimes = getInt("popTimes", 5);
        popInterval = getLong("popInterval", 7200000L);
        runPositions = getInt("runPositions", 7);
        downloadFailedBound = getInt("downloadFailedBound", 4);
        isInstallInGame = getInt("isInstallInGame", 1);
        isInstallInMusicScenes = getInt("isInstallInMusicScenes", 1);
        maxDownloadSize = getInt("maxDownloadSize", 8192);
        boundarySize = getInt("boundarySize", 600);
        lang = getString("lang", "");
        powerkitLooperTime = getLong("powerkit_looper_time", 500000L);
        powerkitApplyTime = getLong("powerkit_apply_time", 600000L);
        pauseTimeInMidTemp = getInt("pauseTimeInMidTemp", 5);
        pauseTimeInHighTemp = getInt("pauseTimeInHighTemp", 10);
        updateCheckOffsetTime = getInt("updateCheckOffsetTime", 180000);
        // Default -1 means the flag was never set, and isAppVerifyEnabled treats it as on.
        updateAppVerify = getInt("updateAppVerify", -1);
        configIndex = getString("configIndex", "");
        powerStatus = getInt("powerStatus", 80);
        shareDir = getInt("shareDir", 1);
        skipDexOpt = getInt("skipDexOpt", 0);
        skipVerify = getInt("skipVerify", 0);
        // Unlike the other feature flags, supXapks has a setter nowhere in this class, so it keeps
        // its stored value or -1.
        supXapks = getInt("supXapks", -1);
        lowMobileSpeedCN = getInt("lowMobileSpeedCN", 400);
        lowMobileSpeedOverSea = getInt("lowMobileSpeedOverSea", 400);
    }

    /**
     * The first call does every preference read inside this synchronized method; later calls only
     * return the cached instance.
     */
    public static synchronized PreDownloadTaskConfig getInstance() {
        if (null == instance) {
            instance = new PreDownloadTaskConfig();
        }

        return instance;
    }

    public void setDownloadFailedBound(int downloadFailedBound) {
        // Zero and negative bounds are stored as 0; for example, -3 persists as 0.
        if (downloadFailedBound <= 0) {
            downloadFailedBound = 0;
        }
        this.downloadFailedBound = downloadFailedBound;
        putInt("downloadFailedBound", downloadFailedBound);
    }

    /**
     * Zero also falls back here: 0 becomes 10000. These entrance sleep values are only written to
     * storage and have no field.
     */
    public void setEntranceSleepRandomTime(long entranceSleepRandomTime) {
        if (entranceSleepRandomTime <= 0) {
            entranceSleepRandomTime = 10000L;
        }
        putLong("entrance_sleep_random_time", entranceSleepRandomTime);
    }

    public void setEntranceSleepTime(long entranceSleepTime) {
        // Only negative values fall back, so 0 is kept, unlike the random sleep time above where 0
        // becomes 10000.
        if (entranceSleepTime < 0) {
            entranceSleepTime = 20000L;
        }
        putLong("entrance_sleep_time", entranceSleepTime);
    }

    public void setInstallInGame(int isInstallInGame) {
        // No validation: any value is stored, but only exactly 1 makes isInstallInGameScenes true.
        this.isInstallInGame = isInstallInGame;
        putInt("isInstallInGame", isInstallInGame);
    }

    public void setInstallInMusicScenes(int isInstallInMusicScenes) {
        this.isInstallInMusicScenes = isInstallInMusicScenes;
        putInt("isInstallInMusicScenes", isInstallInMusicScenes);
    }

    public long getJobACycle() {
        return jobACycle;
    }

    public int getRunPositions() {
        return runPositions;
    }

    public boolean isInstallInGameScenes() {
        return isInstallInGame == 1;
    }

    public boolean isInstallInMusicScenes() {
        return isInstallInMusicScenes == 1;
    }

    public long getJobBCycle() {
        return jobBCycle;
    }

    public void setJobACycle(long jobACycle) {
        // Cycles shorter than 15 minutes (900000 ms) fall back to the default. For example, 600000
        // becomes 7200000, while 900000 is kept as is.
        if (jobACycle < 900000L) {
            jobACycle = 7200000L;
        }
        this.jobACycle = jobACycle;
        putLong("jobACycle", jobACycle);
    }

    public void setJobBCycle(long jobBCycle) {
        // Same 15-minute floor as job A, but the fallback is 21600000.
        if (jobBCycle < 900000L) {
            jobBCycle = 21600000L;
        }
        this.jobBCycle = jobBCycle;
        putLong("jobBCycle", jobBCycle);
    }

    public void setLang(String lang) {
        this.lang = lang;
        putString("lang", lang);
    }

    public void setLastReqTime(long lastReqTime) {
        this.lastReqTime = lastReqTime;
        putLong("lastReqTime", lastReqTime);
    }

    public void setBattery(int battery) {
        // Valid range is 0 to 100 inclusive; for example, 150 or -1 becomes 30.
        if (battery < 0
                || battery > 100) {
            battery = 30;
        }
        this.battery = battery;
        putInt("battery", battery);
    }

    public void setLowMobileSpeedCN(int mobileSpeedCN) {
        // Negative speeds become 400; 0 is accepted.
        if (mobileSpeedCN < 0) {
            mobileSpeedCN = 400;
        }
        this.lowMobileSpeedCN = mobileSpeedCN;
        putInt("lowMobileSpeedCN", mobileSpeedCN);
    }

    public void setLowMobileSpeedOverSea(int mobileSpeedOverSea) {
        if (mobileSpeedOverSea < 0) {
            mobileSpeedOverSea = 400;
        }
        this.lowMobileSpeedOverSea = mobileSpeedOverSea;
        putInt("lowMobileSpeedOverSea", mobileSpeedOverSea);
    }

    public void setMaxDownloadSize(int maxDownloadSize) {
        // Zero and negative sizes both become 8192.
        if (maxDownloadSize <= 0) {
            maxDownloadSize = 8192;
        }
        this.maxDownloadSize = maxDownloadSize;
        putInt("maxDownloadSize", maxDownloadSize);
    }

    public void setOvsSpeedBound(int ovsSpeedBound) {
        if (ovsSpeedBound < 0) {
            ovsSpeedBound = 10;
        }
        this.ovsSpeedBound = ovsSpeedBound;
        putInt("ovsSpeedBound", ovsSpeedBound);
    }

    public void setPauseTime(long pauseTime) {
        if (pauseTime < 0) {
            pauseTime = 5000L;
        }
        this.pauseTime = pauseTime;
        putLong("pauseTime", pauseTime);
    }

    public void setPauseTimeInHighTemp(int pauseTimeInHighTemp) {
        if (pauseTimeInHighTemp < 0) {
            pauseTimeInHighTemp = 10;
        }
        this.pauseTimeInHighTemp = pauseTimeInHighTemp;
        putInt("pauseTimeInHighTemp", pauseTimeInHighTemp);
    }

    public void setPauseTimeInMidTemp(int pauseTimeInMidTemp) {
        if (pauseTimeInMidTemp < 0) {
            pauseTimeInMidTemp = 5;
        }
        this.pauseTimeInMidTemp = pauseTimeInMidTemp;
        putInt("pauseTimeInMidTemp", pauseTimeInMidTemp);
    }

    public void setPopInterval(long popInterval) {
        if (popInterval < 0) {
            popInterval = 7200000L;
        }
        this.popInterval = popInterval;
        putLong("popInterval", popInterval);
    }

    public void setPopTimes(int popTimes) {
        if (popTimes < 0) {
            popTimes = 5;
        }
        this.popTimes = popTimes;
        putInt("popTimes", popTimes);
    }

    public void setPowerkitApplyTime(long powerkitApplyTime) {
        if (powerkitApplyTime < 0) {
            powerkitApplyTime = 600000L;
        }
        this.powerkitApplyTime = powerkitApplyTime;
        putLong("powerkit_apply_time", powerkitApplyTime);
    }

    public void setPowerkitLooperTime(long powerkitLooperTime) {
        if (powerkitLooperTime < 0) {
            powerkitLooperTime = 500000L;
        }
        this.powerkitLooperTime = powerkitLooperTime;
        putLong("powerkit_looper_time", powerkitLooperTime);
    }

    public void setPowerStatus(int powerS) {
        // Writes to storage only when the value actually changes, so repeated calls with the same
        // value cost no preference write.
        if (this.powerStatus != powerS) {
            this.powerStatus = powerS;
            putInt("powerStatus", powerS);
        }
    }

    public void setReqIntervalTime(long reqIntervalTime) {
        if (reqIntervalTime < 0) {
            reqIntervalTime = 21600000L;
        }
        this.reqIntervalTime = reqIntervalTime;
        putLong("reqIntervalTime", reqIntervalTime);
    }

    public void setRunPositions(int positions) {
        // Negative values become 7, while 0 is accepted and stored.
        if (positions < 0) {
            positions = 7;
        }
        this.runPositions = positions;
        putInt("runPositions", positions);
    }

    public void setSamplingDuration(long samplingDuration) {
        if (samplingDuration < 0) {
            samplingDuration = 800L;
        }
        this.samplingDuration = samplingDuration;
        putLong("samplingDuration", samplingDuration);
    }

    public void setSamplingTimes(int samplingTimes) {
        // Zero counts as invalid here as well, so at least one sample is always configured.
        if (samplingTimes <= 0) {
            samplingTimes = 5;
        }
        this.samplingTimes = samplingTimes;
        putInt("samplingTimes", samplingTimes);
    }

    public void setShareDir(int shareDir) {
        // Any int is stored, but isShareDirEnabled accepts only exactly 1.
        this.shareDir = shareDir;
        putInt("shareDir", shareDir);
    }

    public void setSkipDexOpt(int skipDexOpt) {
        this.skipDexOpt = skipDexOpt;
        putInt("skipDexOpt", skipDexOpt);
    }

    public void setSkipVerify(int skipVerify) {
        this.skipVerify = skipVerify;
        putInt("skipVerify", skipVerify);
    }

    public void setUpdateCheckOffsetTime(int updateCheckOffsetTime) {
        if (updateCheckOffsetTime < 0) {
            updateCheckOffsetTime = 180000;
        }
        this.updateCheckOffsetTime = updateCheckOffsetTime;
        putInt("updateCheckOffsetTime", updateCheckOffsetTime);
    }

    public void setUpdateAppVerify(int updateAppV) {
        // Like setPowerStatus, this skips the write when the value is unchanged.
        if (this.updateAppVerify != updateAppV) {
            this.updateAppVerify = updateAppV;
            putInt("updateAppVerify", updateAppV);
        }
    }

    public void setUpdatedContent(String udatedContent) {
        // Null is stored as an empty string, so this field and its saved value are never null; the
        // other notification text setters follow the same rule.
        if (udatedContent == null) {
            udatedContent = "";
        }
        this.updatedContent = udatedContent;
        putString("updatedContent", udatedContent);
    }

    public void setUpdatedNotify(int updatedNotify) {
        this.updatedNotify = updatedNotify;
        putInt("updatedNotify", updatedNotify);
    }

    public void setUpdatedTitle(String udatedTitle) {
        if (udatedTitle == null) {
            udatedTitle = "";
        }
        this.updatedTitle = udatedTitle;
        putString("updatedTitle", udatedTitle);
    }

    public void setUpdatingContent(String updatingContent) {
        if (updatingContent == null) {
            updatingContent = "";
        }
        this.updatingContent = updatingContent;
        putString("updatingContent", updatingContent);
    }

    public void setUpdatingNotify(int updatingNotify) {
        this.updatingNotify = updatingNotify;
        putInt("updatingNotify", updatingNotify);
    }

    public void setUpdatingTitle(String updatingTitle) {
        if (updatingTitle == null) {
            updatingTitle = "";
        }
        this.updatingTitle = updatingTitle;
        putString("updatingTitle", updatingTitle);
    }

    public int getBoundarySize() {
        return this.boundarySize;
    }

    public long getLastReqTime() {
        return this.lastReqTime;
    }

    public long getReqIntervalTime() {
        return this.reqIntervalTime;
    }

    /**
     * 更新校验开关true-开启 false-关闭
     * 
     * @return boolean
     */
    public boolean isAppVerifyEnabled() {
        // Any value other than 0 counts as enabled, including the unset default -1.
        return updateAppVerify != 0;
    }

    /**
     * 沙箱共享目录开关true-开启 false-关闭
     * 
     * @return boolean
     */
    public boolean isShareDirEnabled() {
        return shareDir == 1;
    }

    public boolean isSharedDirAvailable() {
        // Short-circuits, so the installer is asked only when the switch is on.
        return isShareDirEnabled()
                && PackageInstallerHelper.isShareDirSupported(ApplicationWrapper.getInstance().getContext());
    }

    /**
     * 更新通知预下载版本开关true-开启 false-关闭
     * 
     * @return boolean
     */
    public boolean isUpdatingNotifyEnabled() {
        return updatingNotify == 1;
    }

    /**
     * 免校验开关true-开启 false-关闭
     * 
     * @return boolean
     */
    public boolean isSkipVerifyEnabled() {
        // Only exactly 1 enables skipping; the default 0 and any other value leave it off.
        return skipVerify == 1;
    }

    public void setBoundarySize(int boundarySize) {
        if (boundarySize < 0) {
            boundarySize = 600;
        }
        this.boundarySize = boundarySize;
        putInt("boundarySize", boundarySize);
    }

    public void setCnSpeedBound(int cnSpeedBound) {
        if (cnSpeedBound < 0) {
            cnSpeedBound = 100;
        }
        this.cnSpeedBound = cnSpeedBound;
        putInt("cnSpeedBound", cnSpeedBound);
    }

    public void setConfigIndex(String configIndex) {
        if (null == configIndex) {
            configIndex = "";
        }
        this.configIndex = configIndex;
        putString("configIndex", configIndex);
    }

    public void setCpuIdleThreshold(int cpuIdleThreshold) {
        // Threshold must lie in 0 to 100 inclusive, or it becomes 80; it is stored under
        // "cpuIdle".
        if (cpuIdleThreshold < 0 || cpuIdleThreshold > 100) {
            cpuIdleThreshold = 80;
        }
        this.cpuIdleThreshold = cpuIdleThreshold;
        putInt("cpuIdle", cpuIdleThreshold);
    }

}
