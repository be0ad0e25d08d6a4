/*
 * Holds one row of the installed-app table. The InstalledAppInfo constructor or the setters fill
 * the fields, and toContentValues maps them onto named columns for a database write. MyAppItem
 * converts to and from this class and carries the icon bitmap across, but the bitmap stays in
 * memory because toContentValues never writes it. The plugin flag is held as a boolean yet read
 * and written as the integers 1 and 0. Several fields start at fixed defaults (serviceType -1, the
 * shortcut fields and rpkType 0), so an item filled field by field has known values for anything
 * left unset.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.utils.FastUtils;

import java.util.Map;

/**
 * 数据库item类
 *
 */
public class InstalledAppItem {
    /**
     * Stored value for a false plugin flag; it is also the 0 default of shortcutExist,
     * shortcutIsRemindCreate and rpkType.
     */
    private static final int NOT_PLUGIN_VALUE = 0;

    /**
     * Stored value for a true plugin flag; setPlugin treats only this exact value as true.
     */
    public static final int PLUGIN_VALUE = 1;

    private String packageName;

    private String appId;

    private String appName;

    /**
     * Kept as a map here but written to a single text column after FastUtils.toJsonString turns it
     * into JSON.
     */
    private Map<String, String> permissionReasons;

    /**
     * Filled from InstalledAppInfo.getVersionCode and written to app_version as a long.
     */
    private long appVersion;

    private int shortcutExist = NOT_PLUGIN_VALUE;

    private String loadPath;

    private String loadCachePath;

    private String loadPathHash;

    private String certificateHash;

    /**
     * In-memory only: toContentValues has no column for it, so it does not survive a database
     * round trip. MyAppItem(InstalledAppItem) copies it into MyAppItem's appIcon.
     */
    private Bitmap iconBitmap;

    private long lastUseTime;

    private String icon;

    /**
     * The InstalledAppInfo constructor sets this to 0 and does not copy it from the source, so
     * only setTopExist gives it another value.
     */
    private int topExist;

    private long lastTopTime;

    private String versionName;

    private String iconProcess;

    /**
     * Neither constructor sets this, so only setShortcutIsRemindCreate moves it off 0.
     */
    private int shortcutIsRemindCreate = NOT_PLUGIN_VALUE;

    private int agingLevel;

    private int rpkType = NOT_PLUGIN_VALUE;

    private String appType;

    private boolean plugin;

    private String signatureHash;

    private long certificateValidityTime;

    private String callback;

    private int certificateValidityIsFirst;

    private int detailType;

    private String showDetailUrl;

    private int exemptionType;

    private int needUpdate = 0;

    private int minPlatformVersion;

    private String iconUrl;

    private int shortcutUsedTimes = 0;

    /**
     * Starts at -1, the same value MyAppItem uses as NO_SERVICE_TYPE. The InstalledAppInfo
     * constructor does not touch it, so such an item keeps -1 unless setServiceType is called.
     */
    private int serviceType = -1;

    private String channelId;

    private String leagueAppId;

    private String tagName;

    /**
     * The app's mode as AppInfo keeps it (1 for an app under age rating control); -1 until known.
     */
    private int appMode = -1;

    public int getAppMode() {
        return appMode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIconProcess() {
        return iconProcess;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public int getShortcutUsedTimes() {
        return shortcutUsedTimes;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public void setAgingLevel(int agingLevel) {
        this.agingLevel = agingLevel;
    }

    public void setLoadCachePath(String mLoadCachePath) {
        this.loadCachePath = mLoadCachePath;
    }

    public void setIconBitmap(Bitmap appIcon) {
        this.iconBitmap = appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getLoadCachePath() {
        return loadCachePath;
    }

    public int getAgingLevel() {
        return agingLevel;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public String getAppName() {
        return appName;
    }

    public Bitmap getIconBitmap() {
        return this.iconBitmap;
    }

    public void setAppId(String mAppId) {
        this.appId = mAppId;
    }

    public void setLoadPath(String mPath) {
        this.loadPath = mPath;
    }

    public void setAppName(String mName) {
        this.appName = mName;
    }

    public void setShortcutExist(int shortcutExist) {
        this.shortcutExist = shortcutExist;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(long versionCode) {
        this.appVersion = versionCode;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCertificateHash(String mCertificate) {
        this.certificateHash = mCertificate;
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

    public void setIcon(String iconString) {
        this.icon = iconString;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setServiceType(int isGame) {
        this.serviceType = isGame;
    }

    public void setCertificateValidityIsFirst(int iscertificateValityFirstLoad) {
        this.certificateValidityIsFirst = iscertificateValityFirstLoad;
    }

    public void setLastTopTime(long mTopTimeStamp) {
        this.lastTopTime = mTopTimeStamp;
    }

    public void setLastUseTime(long timeStamp) {
        this.lastUseTime = timeStamp;
    }

    public int getShortcutExist() {
        return shortcutExist;
    }

    public void setLeagueAppId(String unionAppId) {
        this.leagueAppId = unionAppId;
    }

    public String getAppType() {
        return appType;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public long getAppVersion() {
        return appVersion;
    }

    public void setLoadPathHash(String hash) {
        this.loadPathHash = hash;
    }

    public String getCallback() {
        return callback;
    }

    public void setPermissionReasons(Map<String, String> permissionDesc) {
        this.permissionReasons = permissionDesc;
    }

    public String getCertificateHash() {
        return this.certificateHash;
    }

    public void setPackageName(String mPkgName) {
        this.packageName = mPkgName;
    }

    public long getCertificateValidityTime() {
        return certificateValidityTime;
    }

    /**
     * Converts the stored integer to the boolean. 1 gives true, while 0, 2 or any other value
     * gives false, so a later toContentValues writes back only 1 or 0.
     */
    public void setPlugin(int plugin) {
        this.plugin = (plugin == PLUGIN_VALUE);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setRpkType(int mType) {
        this.rpkType = mType;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setShortcutIsRemindCreate(int isRemind) {
        this.shortcutIsRemindCreate = isRemind;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setSignatureHash(String signature) {
        this.signatureHash = signature;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setTopExist(int value) {
        this.topExist = value;
    }

    public int getCertificateValidityIsFirst() {
        return certificateValidityIsFirst;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getLastTopTime() {
        return lastTopTime;
    }

    public void setIconProcess(String mIconProcessString) {
        this.iconProcess = mIconProcessString;
    }

    /**
     * Returns the primitive field boxed into a Long; because the field is primitive the result is
     * never null.
     */
    public Long getLastUseTime() {
        return lastUseTime;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getLeagueAppId() {
        return leagueAppId;
    }

    public void setShortcutUsedTimes(int shortcutUsedTimes) {
        this.shortcutUsedTimes = shortcutUsedTimes;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * Builds the row for an insert or update. Each column name gets its matching field, ints and
     * longs are boxed into the ContentValues, and permissionReasons is flattened to JSON first.
     * There are no columns for iconBitmap or appMode.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("app_package_name", packageName);
        values.put("app_id", appId);
        values.put("app_name", appName);
        // Serialized so that the map fits in one column; what gets stored for a null map is
        // whatever FastUtils.toJsonString returns for it.
        values.put("permission_reasons", FastUtils.toJsonString(permissionReasons));
        values.put("app_version", appVersion);
        values.put("app_shortcut_exist", shortcutExist);
        values.put("app_shortcut_is_remind_create", shortcutIsRemindCreate);
        values.put("app_load_path", loadPath);
        values.put("app_load_cache_path", loadCachePath);
        values.put("app_load_path_hash", loadPathHash);
        values.put("app_certificate_hash", certificateHash);
        values.put("app_last_use_time", lastUseTime);
        values.put("app_icon", icon);
        values.put("app_top_exist", topExist);
        values.put("app_last_top_time", lastTopTime);
        values.put("app_version_name", versionName);
        values.put("app_icon_process", iconProcess);
        values.put("app_need_update", needUpdate);
        values.put("app_shortcutused_times", shortcutUsedTimes);

        values.put("rpk_type", rpkType);
        values.put("app_type", appType);
        // Turns the boolean back into 1 or 0, the inverse of setPlugin; for example, setPlugin(2)
        // leads to 0 here.
        values.put("is_plugin", (plugin ? PLUGIN_VALUE : NOT_PLUGIN_VALUE));
        values.put("app_signature_hash", signatureHash);
        values.put("app_certificate_validity_time", certificateValidityTime);
        values.put("app_certificate_validity_is_first", certificateValidityIsFirst);
        values.put("app_detail_type", detailType);
        values.put("app_show_detail_url", showDetailUrl);
        values.put("app_exemption_type", exemptionType);
        values.put("min_platform_version", minPlatformVersion);
        values.put("icon_url", iconUrl);
        values.put("app_service_type", serviceType);
        values.put("hw_fapp_channel_id", channelId);
        values.put("callback", callback);
        values.put("league_app_id", leagueAppId);
        values.put("tag_name", tagName);
        values.put("aging_level", agingLevel);
        return values;
    }

    public String getLoadPathHash() {
        return loadPathHash;
    }

    public Map<String, String> getPermissionReasons() {
        return permissionReasons;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Only the app name appears, so log lines built from this item leave out paths, hashes and
        // the other fields.
        return "InstalledAppItem{" + "mName='" + appName + "'}";
    }

    public int getRpkType() {
        return rpkType;
    }

    public int getShortcutIsRemindCreate() {
        return shortcutIsRemindCreate;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getSignatureHash() {
        return signatureHash;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTopExist() {
        return topExist;
    }

    /**
     * Copies an InstalledAppInfo field by field, and item must be non-null because the first
     * getter call would otherwise throw NullPointerException. The file path becomes loadPath, the
     * app path becomes loadCachePath and getTimeStamp feeds lastUseTime. icon, iconProcess,
     * serviceType, leagueAppId, tagName and agingLevel keep their defaults until they are set
     * afterwards.
     */
    public InstalledAppItem(InstalledAppInfo item) {
        this.packageName = item.getPackageName();
        this.appId = item.getAppId();
        this.appName = item.getAppName();
        this.permissionReasons = item.getPermissionReasons();
        this.appVersion = item.getVersionCode();
        this.shortcutExist = item.getShortcut();
        this.loadPath = item.getFilePath();
        this.loadCachePath = item.getAppPath();
        this.lastUseTime = item.getTimeStamp();
        this.loadPathHash = item.getHash();
        this.certificateHash = item.getCertificate();
        this.topExist = 0;
        this.versionName = item.getVersionName();
        this.needUpdate = item.getNeedUpdate();
        this.shortcutUsedTimes = item.getShortcutUsedTimes();
        this.rpkType = item.getRpkType();
        this.appType = item.getAppType();
        // Copied as the boolean directly, so the 1/0 mapping of setPlugin is not involved here.
        this.plugin = item.isPlugin();
        this.signatureHash = item.getSignature();
        this.detailType = item.getDetailType();
        this.showDetailUrl = item.getShowDetailUrl();
        this.exemptionType = item.getExemptionType();
        this.minPlatformVersion = item.getMinPlatformVersion();
        this.iconUrl = item.getIconUrl();
        this.certificateValidityTime = item.getCertificateValidityTime();
        this.certificateValidityIsFirst = item.getCertificateValidityFirstLoad();
        this.callback = item.getCallback();
        this.channelId = item.getChannelId();
    }

    /**
     * Leaves every field at its declared default, for callers such as MyAppItem.toInstalledAppItem
     * that fill it through setters.
     */
    public InstalledAppItem() {
    }
}
