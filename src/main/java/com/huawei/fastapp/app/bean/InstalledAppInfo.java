/*
 * Holds the record kept for an installed app, built from a parsed AppInfo and then completed
 * through setters. The only constructor copies identity, version, certificate, signature, type,
 * icon and permission fields from that AppInfo. The rest (channel and app ids, file path, hash,
 * callback, time stamp, detail data, exemption type, and the shortcut, update, usage and rpkType
 * counters) keep Java or declared defaults until their setters run. Getters return stored values
 * and references unchanged.
 */
package com.huawei.fastapp.app.bean;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Installed app info
 *
 */
public class InstalledAppInfo {

    private String channelId;

    private String appId;

    private String appName;

    private String certificateFull;

    private String iconUrl;

    private String appType;

    private String appPath;

    private String signature;

    private String filePath;

    private String versionName;

    private String packageName;

    private String callback;

    private String hash;

    private int exemptionType;

    private int minPlatformVersion;

    /**
     * Filled from AppInfo's hasAllowExpiredCertificate, so both names hold the same value.
     */
    private int certificateValidityFirstLoad;

    private boolean plugin;

    private long certificateValidityTime;

    private long versionCode;

    private long timeStamp;

    private String showDetailUrl;

    private int detailType;

    /**
     * This field, needUpdate, shortcutUsedTimes and rpkType all start at 0, and the constructor
     * never touches them.
     */
    private int shortcut = 0;

    private Map<String, String> permissionReasons;

    private int needUpdate = 0;

    private int shortcutUsedTimes = 0;

    private int rpkType = 0;

    /**
     * Writes certificateFull, the same field getCertificate reads, so the method names match
     * AppInfo's while the field name differs.
     */
    public void setCertificate(String certificateFull) {
        this.certificateFull = certificateFull;
    }

    public void setCertificateValidityTime(long certificateValidityTime) {
        this.certificateValidityTime = certificateValidityTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCertificateValidityFirstLoad(int certificateValidityFirstLoad) {
        this.certificateValidityFirstLoad = certificateValidityFirstLoad;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPermissionReasons(Map<String, String> permissionReasons) {
        this.permissionReasons = permissionReasons;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setShortcutUsedTimes(int shortcutUsedTimes) {
        this.shortcutUsedTimes = shortcutUsedTimes;
    }

    /**
     * constructing method for data in list result.
     *
     * @param index AppInfo item for information.
     */
    public InstalledAppInfo(@NonNull AppInfo index) {
        // index must be non-null, or this first getter call throws NullPointerException.
        // exemptionType, showDetailUrl and detailType exist on AppInfo but are not taken from it
        // here; they must be set through their own setters.
        this.packageName = index.getPackageName();
        this.appName = index.getAppName();
        this.versionCode = index.getVersionCode();
        this.appPath = index.getAppPath();
        this.certificateFull = index.getCertificate();
        this.versionName = index.getVersionName();
        this.appType = index.getAppType();
        this.plugin = index.isPlugin();
        this.signature = index.getSignature();
        this.minPlatformVersion = index.getMinPlatformVersion();
        this.iconUrl = index.getIconUrl();
        // The map reference is shared rather than copied, so edits made through either object show
        // in both.
        this.permissionReasons = index.getPermissionReasons();
        this.certificateValidityTime = index.getCertificateValidityTime();
        // The int from getHasAllowExpiredCertificate becomes certificateValidityFirstLoad.
        this.certificateValidityFirstLoad = index.getHasAllowExpiredCertificate();
    }

    public long getCertificateValidityTime() {
        return certificateValidityTime;
    }

    public int getCertificateValidityFirstLoad() {
        return certificateValidityFirstLoad;
    }

    /**
     * Boxes the primitive field into a Long, so the result is never null; it is 0 until
     * setTimeStamp runs.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getHash() {
        return hash;
    }

    public Map<String, String> getPermissionReasons() {
        return permissionReasons;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public String getCertificate() {
        return certificateFull;
    }

    public String getAppType() {
        return appType;
    }

    public int getShortcut() {
        return shortcut;
    }

    public String getCallback() {
        return callback;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getShortcutUsedTimes(){
        return shortcutUsedTimes;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public void setShortcut(int shortcut) {
        this.shortcut = shortcut;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
