/*
 * Holds mutable state for the currently running quick app in one lazily created instance, which
 * setInstance can replace. The state covers package name, version, tag ids, open type, per-feature
 * domain allow lists, background flags and pause or resume timestamps. Most members are plain
 * accessors, but a few add rules: setToBackground(true) schedules its own reset to false,
 * setUsingEyelash keeps the first nonzero value, and isFinClipApp classifies a package from a
 * stored extra type and two whitelist lookups. Only the extra type goes to per-package MMKV
 * storage; everything else lives in memory.
 */
package com.huawei.fastapp.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.app.storage.mmkv.QuickAppMmkv;
import com.huawei.fastapp.core.quickappinfo.DisableDynamicCode;
import com.huawei.fastapp.core.quickappinfo.JumpUserReject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuickAppInfo {

    /**
     * VALUE_FIRST and VALUE_SECOND both equal 1, so a stored 1 cannot tell them apart.
     */
    public static final int VALUE_FIRST = 1;

    public static final int VALUE_NONE = 0;

    public static final int VALUE_SECOND = 1;

    public static final int VALUE_THIRD = 2;

    /**
     * The constructor gives allowAllType this same value, -1.
     */
    public static final int VALUE_UNSET = -1;

    private static final String TAG = "QuickAppInfo";

    /**
     * Delay after which a background flag set by setToBackground(true) is cleared again.
     */
    private static final long PAUSE_RESET_DELAY_MS = 6000L;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile QuickAppInfo instance;

    private final DisableDynamicCode disableDynamicCode;

    /**
     * This map and typeCounts are returned directly by their getters, so callers change the shared
     * maps in place.
     */
    private final HashMap<String, String> stringParams;

    private final HashMap<String, Integer> typeCounts;

    private int allowAllType;

    private int versionCode;

    private int usingEyelash;

    private int userAgreeRecordScreen;

    private boolean execPause;

    private boolean inBackGround;

    private boolean recreateOnFolding;

    private boolean quickappAssistant;

    private boolean toBackground;

    /**
     * The allow lists are null until set and after each clear method, and their getters pass null
     * through.
     */
    private List<String> downloadAllowList;

    private List<String> httpRequestAllowList;

    private List<String> uploadAllowList;

    private List<String> websocketAllowList;

    private List<String> webDomainAllowList;

    private long lastPauseTime;

    private long lastResumeOrStopTime;

    private String kindInfo;

    private String openType;

    private String packageName;

    private String tagIdL2;

    private String tagIdL3;

    private JumpUserReject jumpUserReject;

    private QuickAppInfo() {
        disableDynamicCode = new DisableDynamicCode();
        inBackGround = false;
        typeCounts = new HashMap();
        stringParams = new HashMap();
        recreateOnFolding = true;
        webDomainAllowList = null;
        quickappAssistant = false;
        allowAllType = -1;
        httpRequestAllowList = null;
        websocketAllowList = null;
        uploadAllowList = null;
        downloadAllowList = null;
        lastPauseTime = 0L;
        execPause = false;
        usingEyelash = 0;
        toBackground = false;
        lastResumeOrStopTime = 0L;
    }

    /**
     * The next getInstance returns this object. Passing null makes the next getInstance build a
     * fresh default instance.
     */
    public static void setInstance(QuickAppInfo quickappInfo) {
        instance = quickappInfo;
    }

    public static QuickAppInfo getInstance() {
        if (instance == null) {
            synchronized (QuickAppInfo.class) {
                if (instance == null) {
                    instance = new QuickAppInfo();
                }
            }
        }
        return instance;
    }

    public void setDownloadAllowList(List<String> downloadAllowList) {
        this.downloadAllowList = downloadAllowList;
    }

    public void setExecPause(boolean execPause) {
        this.execPause = execPause;
    }

    /**
     * An empty package name is ignored. isFinClipApp reads the stored value back.
     */
    public void setExtraType(String extraType, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        QuickAppMmkv.getMmkv(pkgName).putString("extraType", extraType);
    }

    public void setHttpRequestAllowList(List<String> httpRequestAllowList) {
        this.httpRequestAllowList = httpRequestAllowList;
    }

    public void setInBackGround(boolean changesInBackGround) {
        inBackGround = changesInBackGround;
    }

    public void setJumpUserReject(JumpUserReject jumpUserReject) {
        this.jumpUserReject = jumpUserReject;
    }

    public void setKindInfo(String kindInfo) {
        this.kindInfo = kindInfo;
    }

    public void clearWebDomainAllowList() {
        webDomainAllowList = null;
    }

    public void clearHttpRequestAllowList() {
        httpRequestAllowList = null;
    }

    public void clearDownloadAllowList() {
        downloadAllowList = null;
    }

    public void clearWebsocketAllowList() {
        websocketAllowList = null;
    }

    public int getAllowAllType() {
        return allowAllType;
    }

    public void clearUploadAllowList() {
        uploadAllowList = null;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public void setLastResumeOrStopTime(long lastResumeOrStopTime) {
        this.lastResumeOrStopTime = lastResumeOrStopTime;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQuickappAssistant(boolean quickappAssistant) {
        this.quickappAssistant = quickappAssistant;
    }

    public void setRecreateOnFolding(boolean recreateOnFolding) {
        this.recreateOnFolding = recreateOnFolding;
    }

    public void setTagIdL2(String tagIdL2) {
        this.tagIdL2 = tagIdL2;
    }

    public void setTagIdL3(String tagIdL3) {
        this.tagIdL3 = tagIdL3;
    }

    /**
     * Each true call starts a new Timer that sets the flag to false after 6 s; an earlier timer is
     * not cancelled. Example: true at 0 s and 4 s clears it at 6 s and again at 10 s. The reset
     * call passes false, so it does not schedule again.
     */
    public void setToBackground(boolean toBackground) {
        FastLogUtils.d(TAG, "toBackground:" + toBackground);
        this.toBackground = toBackground;
        if (toBackground) {
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            QuickAppInfo.getInstance().setToBackground(false);
                        }
                    },
                    PAUSE_RESET_DELAY_MS);
        }
    }

    public void setUploadAllowList(List<String> uploadAllowList) {
        this.uploadAllowList = uploadAllowList;
    }

    public void setUserAgreeRecordScreen(int userAgreeRecordScreen) {
        this.userAgreeRecordScreen = userAgreeRecordScreen;
    }

    /**
     * Once a nonzero value is held, later calls are ignored. Example: 2 then 1 keeps 2, while 0
     * then 2 ends at 2.
     */
    public void setUsingEyelash(int usingEyelash) {
        if (this.usingEyelash != 0) {
            return;
        }
        this.usingEyelash = usingEyelash;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setWebDomainAllowList(List<String> webDomainAllowList) {
        this.webDomainAllowList = webDomainAllowList;
    }

    public void setWebsocketAllowList(List<String> list) {
        websocketAllowList = list;
    }

    public HashMap<String, Integer> getTypeCounts() {
        return typeCounts;
    }

    public HashMap<String, String> getStringParams() {
        return stringParams;
    }

    public DisableDynamicCode getDisableDynamicCode() {
        return disableDynamicCode;
    }

    public List<String> getDownloadAllowList() {
        return downloadAllowList;
    }

    public List<String> getHttpRequestAllowList() {
        return httpRequestAllowList;
    }

    public JumpUserReject getJumpUserReject() {
        // Never null. When unset, each call returns a new default object, so changes made to it
        // are not kept.
        return jumpUserReject != null ? jumpUserReject : new JumpUserReject();
    }

    public String getTagId() {
        // tagIdL3 wins when non-empty; otherwise tagIdL2 is returned, which may itself be null.
        return TextUtils.isEmpty(tagIdL3) ? tagIdL2 : tagIdL3;
    }

    public String getKindInfo() {
        return kindInfo;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public long getLastResumeOrStopTime() {
        return lastResumeOrStopTime;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPackageName() {
        // Never returns null; an unset name reads as "".
        return packageName == null ? "" : packageName;
    }

    public boolean isRecreateOnFolding() {
        return recreateOnFolding;
    }

    public List<String> getUploadAllowList() {
        return uploadAllowList;
    }

    public int getUserAgreeRecordScreen() {
        return userAgreeRecordScreen;
    }

    public int getUsingEyelash() {
        return usingEyelash;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Nullable
    public List<String> getWebDomainAllowList() {
        return webDomainAllowList;
    }

    public List<String> getWebsocketAllowList() {
        return websocketAllowList;
    }

    public boolean isExecPause() {
        return execPause;
    }

    /**
     * Checks run in order. An empty name gives false, and a stored extraType of "finclip" gives
     * true. A name ending in ".quickweb" gives true unless the first whitelist key lists it. Any
     * other name gives true only if the second key lists it. A null whitelist counts as not
     * listed, so "a.quickweb" with no whitelist gives true.
     */
    public boolean isFinClipApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if ("finclip".equals(QuickAppMmkv.getMmkv(pkgName).decodeString("extraType"))) {
            FastLogUtils.d(TAG, "extra type is finclip");
            return true;
        }

        IFastAppWhiteList whitelistUtil = WhitelistUtilProxy.getWhitelistUtil();
        if (pkgName.endsWith(".quickweb")) {
            if (whitelistUtil != null && whitelistUtil.checkInListByKey("f_i_f_a_w", pkgName)) {
                FastLogUtils.d(TAG, "endWith .quickweb is common fast app");
                return false;
            }
            FastLogUtils.d(TAG, "endWith .quickweb is finclip");
            return true;
        }

        if (whitelistUtil != null && whitelistUtil.checkInListByKey("f_i_f_c_w", pkgName)) {
            FastLogUtils.d(TAG, "endWithout .quickweb is finClip");
            return true;
        }

        FastLogUtils.d(TAG, "endWithout .quickweb is common fast app");
        return false;
    }

    public boolean isInBackGround() {
        return inBackGround;
    }

    public boolean isQuickappAssistant() {
        return quickappAssistant;
    }

    public boolean isToBackground() {
        return toBackground;
    }

    public void setAllowAllType(int allowAllType) {
        this.allowAllType = allowAllType;
    }
}
