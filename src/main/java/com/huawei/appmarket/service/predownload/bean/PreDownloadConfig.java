/*
 * Holds the tuning values for background pre-downloads, cached in fields and mirrored in a private
 * preferences file named PreDownloadTaskConfig. The constructor loads every field once, falling
 * back to built-in defaults for keys never written. Each setter then updates the field and writes
 * the same key, so the in-memory and stored values stay in step. Most numeric setters replace an
 * out-of-range argument with the same default used at load instead of rejecting it, and several
 * boolean-style getters read an int flag as on or off. Instances come only from getInstance.
 */
package com.huawei.appmarket.service.predownload.bean;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.tortetia.litegames.AppUpdateHelper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class PreDownloadConfig extends BaseSharedPref {
    private static PreDownloadConfig instance;
    private int cpuIdle;
    private int battery;
    private int cnSpeedBound;
    private long samplingDuration;
    private int samplingTimes;
    private long reqIntervalTime;
    private int ovsSpeedBound;
    private long pauseTime;
    private String lang;
    private long lastReqTime;
    private int supXapks;
    private int lowMobileSpeedCN;
    private int lowMobileSpeedOverSea;
    private int boundarySize;
    /**
     * Both cycles are checked against 15 * 60 * 1000, so they are in milliseconds; the defaults
     * are 7200000 (two hours) and 21600000 (six hours).
     */
    private long jobACycle;
    private long jobBCycle;
    private int popTimes;
    private long popInterval;
    private int runPositions;
    private int downloadFailedBound;
    private long powerkitLooperTime;
    private long powerkitApplyTime;
    private int pauseTimeInMidTemp;
    private int pauseTimeInHighTemp;
    private int updateCheckOffsetTime;
    /**
     * A value of -1 means never set. isUpdateAppVerifyEnabled treats any nonzero value, -1
     * included, as enabled.
     */
    private int updateAppVerify;
    private String configIndex;
    private int powerStatus;
    /**
     * Only the value 1 counts as enabled, and the default is 1.
     */
    private int shareDir;
    private int updatingNotify;
    private String updatingTitle;
    private String updatingContent;
    private int updatedNotify;
    private String updatedTitle;
    private String updatedContent;
    private int isInstallInGame;
    private int isInstallInMusicScenes;
    private int skipVerify;
    private int maxDownloadSize;
    private int skipDexOpt;

    private PreDownloadConfig() {
        // Opened before the reads below, since each getInt, getLong or getString call takes its
        // value from this store and returns its second argument when the key is absent.
        sharedPreferences = ApplicationWrapper.getInstance().getContext().getApplicationContext()
                .getSharedPreferences("PreDownloadTaskConfig", Context.MODE_PRIVATE);
        configIndex = "";
        cpuIdle = getInt("cpuIdle", 80);
        battery = getInt("battery", 30);
        cnSpeedBound = getInt("cnSpeedBound", 100);
        samplingDuration = getLong("samplingDuration", 800L);
        samplingTimes = getInt("samplingTimes", 5);
        // 6 * 60 * 60 * 1000 = 21600000 ms, which is six hours. This fits in int arithmetic
        // because it is below Integer.MAX_VALUE.
        reqIntervalTime = getLong("reqIntervalTime", 6 * 60 * 60 * 1000);
        ovsSpeedBound = getInt("ovsSpeedBound", 10);
        pauseTime = getLong("pauseTime", 1000 * 5);
        lastReqTime = getLong("lastReqTime", 0L);
        updatingNotify = getInt("updatingNotify", 0);
        updatingTitle = getString("updatingTitle", "");
        updatingContent = getString("updatingContent", "");
        updatedNotify = getInt("updatedNotify", 0);
        updatedTitle = getString("updatedTitle", "");
        updatedContent = getString("updatedContent", "");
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
        // These two use snake_case keys that differ from the field names, so the key strings here
        // and in their setters must match exactly.
        powerkitLooperTime = getLong("powerkit_looper_time", 500000L);
        powerkitApplyTime = getLong("powerkit_apply_time", 600000L);
        pauseTimeInMidTemp = getInt("pauseTimeInMidTemp", 5);
        pauseTimeInHighTemp = getInt("pauseTimeInHighTemp", 10);
        // 180 * 1000 = 180000.
        updateCheckOffsetTime = getInt("updateCheckOffsetTime", 180 * 1000);
        updateAppVerify = getInt("updateAppVerify", -1);
        configIndex = getString("configIndex", "");
        powerStatus = getInt("powerStatus", 80);
        shareDir = getInt("shareDir", 1);
        skipDexOpt = getInt("skipDexOpt", 0);
        skipVerify = getInt("skipVerify", 0);
        supXapks = getInt("supXapks", -1);
        lowMobileSpeedCN = getInt("lowMobileSpeedCN", 400);
        lowMobileSpeedOverSea = getInt("lowMobileSpeedOverSea", 400);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and read the preferences
     * only once.
     */
    public static synchronized PreDownloadConfig getInstance() {
        if (instance == null) {
            instance = new PreDownloadConfig();
        }
        return instance;
    }

    /**
     * Unlike the other range-checked setters, a zero or negative bound is clamped to 0 rather than
     * restored to the load default of 4.
     */
    public void setDownloadFailedBound(int downloadFailedBound) {
        if (downloadFailedBound <= 0) {
            downloadFailedBound = 0;
        }
        this.downloadFailedBound = downloadFailedBound;
        putInt("downloadFailedBound", downloadFailedBound);
    }

    /**
     * Persisted only, with no cached field. A zero or negative time stores 10000 instead.
     */
    public void setEntranceSleepRandomTime(long time) {
        putLong("entrance_sleep_random_time", time > 0 ? time : 10000L);
    }

    /**
     * Only negative values fall back to 20000. Zero is stored as is, unlike in
     * setEntranceSleepRandomTime.
     */
    public void setEntranceSleepTime(long time) {
        if (time < 0) {
            time = 20000L;
        }
        putLong("entrance_sleep_time", time);
    }

    public void setInstallInGame(int isInstallInGame) {
        this.isInstallInGame = isInstallInGame;
        putInt("isInstallInGame", isInstallInGame);
    }

    public void setInstallInMusicScenes(int isInstallInMusicScenes) {
        this.isInstallInMusicScenes = isInstallInMusicScenes;
        putInt("isInstallInMusicScenes", isInstallInMusicScenes);
    }

    /**
     * Cycles shorter than 15 minutes (900000 ms) revert to the two-hour default. For example,
     * 600000 becomes 7200000, while 900000 is kept.
     */
    public void setJobACycle(long jobACycle) {
        if (jobACycle < 15 * 60 * 1000L) {
            jobACycle = 7200000L;
        }
        this.jobACycle = jobACycle;
        putLong("jobACycle", jobACycle);
    }

    public void setJobBCycle(long jobBCycle) {
        if (jobBCycle < 15 * 60 * 1000L) {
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

    /**
     * Values outside 0..100 revert to 30; both ends of the range are inclusive, so 0 and 100 are
     * accepted.
     */
    public void setBattery(int battery) {
        if (battery < 0 || battery > 100) {
            battery = 30;
        }
        this.battery = battery;
        putInt("battery", battery);
    }

    /**
     * Only negatives revert to 400, so 0 is stored as a valid speed.
     */
    public void setLowMobileSpeedCN(int lowMobileSpeedCN) {
        if (lowMobileSpeedCN < 0) {
            lowMobileSpeedCN = 400;
        }
        this.lowMobileSpeedCN = lowMobileSpeedCN;
        putInt("lowMobileSpeedCN", lowMobileSpeedCN);
    }

    public void setLowMobileSpeedOverSea(int lowMobileSpeedOverSea) {
        if (lowMobileSpeedOverSea < 0) {
            lowMobileSpeedOverSea = 400;
        }
        this.lowMobileSpeedOverSea = lowMobileSpeedOverSea;
        putInt("lowMobileSpeedOverSea", lowMobileSpeedOverSea);
    }

    /**
     * Zero is rejected along with negatives here, so 0 becomes 8192.
     */
    public void setMaxDownloadSize(int maxDownloadSize) {
        if (maxDownloadSize <= 0) {
            maxDownloadSize = 8192;
        }
        this.maxDownloadSize = maxDownloadSize;
        putInt("maxDownloadSize", maxDownloadSize);
    }

    /**
     * Only negatives revert to 10, so a bound of 0 is accepted.
     */
    public void setOvsSpeedBound(int ovsSpeedBound) {
        if (ovsSpeedBound < 0) {
            ovsSpeedBound = 10;
        }
        this.ovsSpeedBound = ovsSpeedBound;
        putInt("ovsSpeedBound", ovsSpeedBound);
    }

    /**
     * A negative pause becomes 5000, matching the 1000 * 5 load default.
     */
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

    /**
     * Writes only when the value changes, which avoids a redundant preference write;
     * setUpdateAppVerify follows the same pattern.
     */
    public void setPowerStatus(int status) {
        if (powerStatus != status) {
            powerStatus = status;
            putInt("powerStatus", powerStatus);
        }
    }

    /**
     * The fallback 21600000 equals the six-hour default computed at load.
     */
    public void setReqIntervalTime(long reqIntervalTime) {
        if (reqIntervalTime < 0) {
            reqIntervalTime = 21600000L;
        }
        this.reqIntervalTime = reqIntervalTime;
        putLong("reqIntervalTime", reqIntervalTime);
    }

    public void setRunPositions(int runPositions) {
        if (runPositions < 0) {
            runPositions = 7;
        }
        this.runPositions = runPositions;
        putInt("runPositions", runPositions);
    }

    public void setSamplingDuration(long samplingDuration) {
        if (samplingDuration < 0) {
            samplingDuration = 800L;
        }
        this.samplingDuration = samplingDuration;
        putLong("samplingDuration", samplingDuration);
    }

    /**
     * Zero also reverts to 5, not just negatives.
     */
    public void setSamplingTimes(int samplingTimes) {
        if (samplingTimes <= 0) {
            samplingTimes = 5;
        }
        this.samplingTimes = samplingTimes;
        putInt("samplingTimes", samplingTimes);
    }

    public void setShareDir(int shareDir) {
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
            updateCheckOffsetTime = 180 * 1000;
        }
        this.updateCheckOffsetTime = updateCheckOffsetTime;
        putInt("updateCheckOffsetTime", updateCheckOffsetTime);
    }

    public void setUpdateAppVerify(int updateAppVerify) {
        if (this.updateAppVerify != updateAppVerify) {
            this.updateAppVerify = updateAppVerify;
            putInt("updateAppVerify", this.updateAppVerify);
        }
    }

    /**
     * Null becomes an empty string, so neither the field nor the stored value is ever null. The
     * other title and content setters and setConfigIndex do the same.
     */
    public void setUpdatedContent(String updatedContent) {
        if (updatedContent == null) {
            updatedContent = "";
        }
        this.updatedContent = updatedContent;
        putString("updatedContent", updatedContent);
    }

    public void setUpdatedNotify(int updatedNotify) {
        this.updatedNotify = updatedNotify;
        putInt("updatedNotify", updatedNotify);
    }

    public void setUpdatedTitle(String updatedTitle) {
        if (updatedTitle == null) {
            updatedTitle = "";
        }
        this.updatedTitle = updatedTitle;
        putString("updatedTitle", updatedTitle);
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
        return boundarySize;
    }

    public long getLastReqTime() {
        return lastReqTime;
    }

    public long getReqIntervalTime() {
        return reqIntervalTime;
    }

    /**
     * Any nonzero value enables the check, so with the load default of -1 this returns true until
     * 0 is stored.
     */
    public boolean isUpdateAppVerifyEnabled() {
        return updateAppVerify != 0;
    }

    public boolean isShareDirEnabled() {
        return shareDir == 1;
    }

    /**
     * Returns false at once when shareDir is not 1. Otherwise it resolves AppUpdateHelper through
     * InterfaceBusManager and returns its needsUpgradeDialog answer for the application context.
     */
    public boolean isSharingAvailable() {
        if (isShareDirEnabled()) {
            AppUpdateHelper helper = InterfaceBusManager.callMethod(AppUpdateHelper.class);
            Context context = ApplicationWrapper.getInstance().getContext();
            return helper.needsUpgradeDialog(context);
        }
        return false;
    }

    /**
     * Only 1 counts as enabled; the default 0 and any other value read as off.
     */
    public boolean isUpdatingNotifyEnabled() {
        return updatingNotify == 1;
    }

    public boolean isSkipVerify() {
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
        if (configIndex == null) {
            configIndex = "";
        }
        this.configIndex = configIndex;
        putString("configIndex", configIndex);
    }

    /**
     * As in setBattery, the range 0..100 is inclusive, and any value outside it becomes 80.
     */
    public void setCpuIdle(int cpuIdle) {
        if (cpuIdle < 0 || cpuIdle > 100) {
            cpuIdle = 80;
        }
        this.cpuIdle = cpuIdle;
        putInt("cpuIdle", cpuIdle);
    }
}
