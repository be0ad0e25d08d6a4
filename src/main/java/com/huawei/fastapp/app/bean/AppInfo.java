/*
 * Holds one app's descriptive and runtime data as plain mutable fields, each read and written
 * through its own getter and setter with no validation and no cross-field checks. Config, Display,
 * Router and WebAppInfo objects hang off it by reference, and collections and JSON values are
 * stored and handed back as the same references, so a change made through one holder shows through
 * every other. InstalledAppInfo's constructor copies a subset of these fields at construction
 * time, so a value must be set here before that copy is made to be carried over. ExceptionAppInfo
 * extends it and starts from the same field defaults.
 */
package com.huawei.fastapp.app.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.WidgetsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application running information ：pkg name、sign、version code etc.
 *
 */
public class AppInfo {

    /**
     * The three type strings for appType; setAppType accepts any string without checking it
     * against them. Display's constructor tests the same literal "fastapp", so changing this value
     * would change which apps Display treats as full screen.
     */
    public static final String APP_TYPE_FASTAPP = "fastapp";

    public static final String APP_TYPE_FASTGAME = "fastgame";

    public static final String APP_TYPE_WEBAPP = "webapp";

    private String appName;

    private String packageName;

    private String certificate;

    private String originName;

    private String iconUrl;

    private String icon;

    /**
     * An app whose type is never set reports fastapp from getAppType.
     */
    private String appType = APP_TYPE_FASTAPP;


    private String appPath;

    private boolean plugin;

    private boolean available = false;

    /**
     * Starts at 2 rather than Java's default 0, so an object whose setter never ran reports 2.
     */
    private int needShortcut = 2;

    private boolean debugable = false;

    private String pluginsValue;

    private boolean fullPackage = false;

    private boolean oldSubPackage = false;

    private String processMode;

    private String versionName;

    private long versionCode;

    private String signature;

    private int minPlatformVersion;

    private int exemptionType;

    /**
     * Null, not an empty list, until setTrustedSslDomains runs, so readers of getTrustedSslDomains
     * must handle null.
     */
    private ArrayList<String> trustedSslDomains = null;

    private Map<String, String> permissionReasons;

    /**
     * Null until setSubPackages runs; hasSubPackages dereferences it, so it must be set first.
     */
    private Map<String, String> subPackages;

    private Router router;

    private WebAppInfo webAppInfo;

    private Display display;

    /**
     * Null until setEnSize runs; that setter turns null into "0", so after any call to it this is
     * never null.
     */
    private String enSize;

    private ArrayList<String> usesPermissions;

    /**
     * Starts as an empty string rather than null, so getSource needs no null check unless null is
     * set explicitly.
     */
    private String source = "";

    private Config config;

    private String showDetailUrl;

    private String leagueAppId;

    /**
     * Starts as an empty HashMap, so getFeature returns a usable map before any setter runs.
     */
    private Map<String, JSONObject> feature = new HashMap<>();

    /**
     * Starts at -1 rather than 0, which lets a reader tell an unset value from an explicit 0.
     */
    private int game = -1;

    private JSONArray assetStatements;

    private int detailType;

    private ArrayList<WidgetsInfo> widgetsInfo;

    private boolean streamLoad;

    /**
     * True when the app was loaded from its installed or cached copy.
     */
    private boolean hasCache;

    /**
     * InstalledAppInfo's constructor copies this into its certificateValidityFirstLoad field.
     */
    private int hasAllowExpiredCertificate;

    /**
     * Copied as is into InstalledAppInfo; no unit or range is enforced here.
     */
    private long certificateValidityTime;

    private String certificateHash;

    private String rpkSource;

    private String vendor;

    private String description;

    private String category;

    private String subCategory;

    private String permissions;

    private String appKey;

    private String ageRating;

    private int targetPlatformVersion;

    /**
     * 1 marks an app under age rating control; BaseLoaderActivity starts anti-addiction listening
     * only then.
     */
    private int appMode;

    public WebAppInfo getWebAppInfo() {
        return webAppInfo;
    }

    public ArrayList<WidgetsInfo> getWidgetsInfo() {
        return widgetsInfo;
    }

    /**
     * A non-empty map gives true and an empty map gives false; while subPackages is still null
     * this throws NullPointerException instead of returning false.
     */
    public boolean hasSubPackages() {
        return !this.subPackages.isEmpty();
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDebugable() {
        return debugable;
    }

    public boolean isFullPackage() {
        return fullPackage;
    }

    public int getNeedShortcut() {
        return needShortcut;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppPath() {
        return appPath;
    }

    public long getCertificateValidityTime() {
        return certificateValidityTime;
    }

    public Config getConfig() {
        return config;
    }

    public JSONArray getAssetStatements() {
        return assetStatements;
    }

    public boolean isStreamLoad() {
        return streamLoad;
    }

    /**
     * Reports the hasCache flag set through setHasCache; the getter and field names differ.
     */
    public boolean isCached() {
        return hasCache;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAssetStatements(JSONArray assetStatements) {
        this.assetStatements = assetStatements;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCertificateValidityTime(long certificateValidityTime) {
        this.certificateValidityTime = certificateValidityTime;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setDebugable(boolean debugable) {
        this.debugable = debugable;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * Normalises null to "0" so readers get a string after this call; an empty string is kept
     * unchanged. Example: setEnSize(null) makes getEnSize return "0", while setEnSize("") makes it
     * return "".
     */
    public void setEnSize(@Nullable String enSize) {
        if (enSize == null) {
            this.enSize = "0";
        } else {
            this.enSize = enSize;
        }
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    /**
     * Stores the caller's map itself, replacing the default empty HashMap; a null argument is
     * stored too, after which getFeature returns null.
     */
    public void setFeature(Map<String, JSONObject> feature) {
        this.feature = feature;
    }

    public void setHasAllowExpiredCertificate(int hasAllowExpiredCertificate) {
        this.hasAllowExpiredCertificate = hasAllowExpiredCertificate;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFullPackage(boolean fullPackage) {
        this.fullPackage = fullPackage;
    }

    public boolean isOldSubPackage() {
        return oldSubPackage;
    }

    public void setOldSubPackage(boolean oldSubPackage) {
        this.oldSubPackage = oldSubPackage;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public Display getDisplay() {
        return display;
    }

    public void setLeagueAppId(String leagueAppId) {
        this.leagueAppId = leagueAppId;
    }

    public String getEnSize() {
        return enSize;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns the live map, so putting entries into the result changes this object's features.
     */
    public Map<String, JSONObject> getFeature() {
        return feature;
    }

    public void setNeedShortcut(int needShortcut) {
        this.needShortcut = needShortcut;
    }

    public int getHasAllowExpiredCertificate() {
        return hasAllowExpiredCertificate;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPermissionReasons(Map<String, String> permissionReasons) {
        this.permissionReasons = permissionReasons;
    }

    public int getGame() {
        return game;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public String getLeagueAppId() {
        return leagueAppId;
    }

    public void setPluginsValue(String pluginsValue) {
        this.pluginsValue = pluginsValue;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setProcessMode(String processMode) {
        this.processMode = processMode;
    }

    public String getAppName() {
        return appName;
    }

    public void setRouter(Router router) {
        this.router = router;
    }

    public String getOriginName(){
        return originName;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Map<String, String> getPermissionReasons() {
        return permissionReasons;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPluginsValue() {
        return pluginsValue;
    }

    public void setStreamLoad(boolean streamLoad) {
        this.streamLoad = streamLoad;
    }

    /**
     * Sets the flag that isCached reports.
     */
    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public String getProcessMode() {
        return processMode;
    }

    /**
     * The map passed here decides hasSubPackages: an empty one makes it return false, and null
     * makes it throw.
     */
    public void setSubPackages(Map<String, String> subPackages) {
        this.subPackages = subPackages;
    }

    public Router getRouter() {
        return router;
    }

    public void setTrustedSslDomains(ArrayList<String> trustedSslDomains) {
        this.trustedSslDomains = trustedSslDomains;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public void setUsesPermissions(ArrayList<String> usesPermissions) {
        this.usesPermissions = usesPermissions;
    }

    public String getSignature() {
        return signature;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getSource() {
        return source;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Map<String, String> getSubPackages() {
        return subPackages;
    }

    public void setWebAppInfo(WebAppInfo webAppInfo) {
        this.webAppInfo = webAppInfo;
    }

    /**
     * Returns null unless setTrustedSslDomains has been called.
     */
    public ArrayList<String> getTrustedSslDomains() {
        return trustedSslDomains;
    }

    public void setWidgetsInfo(ArrayList<WidgetsInfo> widgetsInfo) {
        this.widgetsInfo = widgetsInfo;
    }

    public ArrayList<String> getUsesPermissions() {
        return usesPermissions;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getRpkSource() {
        return rpkSource;
    }

    public String getVendor() {
        return vendor;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public int getTargetPlatformVersion() {
        return targetPlatformVersion;
    }

    public int getAppMode() {
        return appMode;
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public void setCertificateHash(String certificateHash) {
        this.certificateHash = certificateHash;
    }

    public void setRpkSource(String rpkSource) {
        this.rpkSource = rpkSource;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public void setTargetPlatformVersion(int targetPlatformVersion) {
        this.targetPlatformVersion = targetPlatformVersion;
    }
}
