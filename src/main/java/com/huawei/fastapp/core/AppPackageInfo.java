/*
 * Holds the metadata of one quick-app package as a mutable bean: identity and version, certificate
 * and signature, manifest features, permission reasons, network and request settings, sub-packages
 * and about-page entries. An instance is filled either one field at a time through the setters or
 * from launch extras by fromBundle. Getters return the stored objects themselves, so collections
 * obtained from them stay linked to this instance. AppLifecycleManager holds these objects weakly
 * and reads the package name and the recreateOnFolding value of the most recently updated one.
 */
package com.huawei.fastapp.core;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppPackageInfo {
    private String agDetailId;

    private String appPath;

    /**
     * Defaults to "fastapp" until setAppType replaces it.
     */
    private String appType = "fastapp";

    private JSONArray assetStatements;

    /**
     * Starts as an empty set. setBackgroundFeature replaces the set itself, possibly with null.
     */
    private Set<String> backgroundFeature = new HashSet<String>();

    private String certificate;

    private int detailType;

    private int exemptionType;

    /**
     * Maps each feature name to its params object. It starts empty so addFeature and getFeature
     * work without a setter call. setFeatures stores the caller's map itself, so later addFeature
     * calls write into that map.
     */
    private Map<String, JSONObject> features = new HashMap<>();

    private int versionCode;

    private boolean fromShellApk = false;

    private boolean permissionAdapted = false;

    private String iconUrl;

    private String logLevel;

    private int minPlatformVersion;

    private String name;

    /**
     * Defaults to 2 until setNeedShortcut is called.
     */
    private int needShortcut = 2;

    /**
     * fromBundle fills this from the same "name" key as name. Because the two fields are set
     * separately, renaming through setName leaves this one unchanged.
     */
    private String originName;

    private String packageName;

    private Map<String, String> permissionReasons;

    /**
     * Grows only through addAboutPageConfig, in call order, and is never cleared here.
     */
    private List<JSONObject> aboutPageConfigs = new ArrayList<JSONObject>();

    private JSONObject netWork;

    private boolean debugFlag;

    private JSONObject requestConfig;

    /**
     * Null by default, and fromBundle leaves it null when the key is missing.
     * AppLifecycleManager.shouldRecreateOnFolding treats anything other than the string "false" as
     * recreate.
     */
    private String recreateOnFolding = null;

    private String showDetailUrl;

    private String signature;

    /**
     * Empty string rather than null by default.
     */
    private String source = "";

    private Map<String, String> subPackages;

    /**
     * Null until setTrustedSslDomains is called; there is no empty default.
     */
    private ArrayList<String> trustedSslDomains;

    private String versionName;

    private String vendor;

    private String description;

    private String certificateHash;

    private int targetPlatformVersion;

    private String category;

    private String subCategory;

    private String permissions;

    private String appKey;

    /**
     * Every field keeps its declared default until a setter runs.
     */
    public AppPackageInfo() {}

    /**
     * Copies nine launch extras into ten fields of a new info; "name" fills both name and
     * originName, and all other fields keep their defaults. Missing keys give null for strings, 0
     * for ints and false for the boolean, as Bundle's getters return, so a missing
     * "recreateOnFolding" leaves folding recreation on. The bundle must not be null.
     */
    public static AppPackageInfo fromBundle(Bundle appInfoFromIntent) {
        AppPackageInfo info = new AppPackageInfo();
        info.setPackageName(appInfoFromIntent.getString("packageName"));
        info.setName(appInfoFromIntent.getString("name"));
        info.setOriginName(appInfoFromIntent.getString("name"));
        info.setVersionName(appInfoFromIntent.getString("versionName"));
        info.setIconUrl(appInfoFromIntent.getString("icon"));
        info.setVersionCode(appInfoFromIntent.getInt("versionCode"));
        info.setMinPlatformVersion(appInfoFromIntent.getInt("minPlatformVersion"));
        info.setCertificate(appInfoFromIntent.getString("certificate"));
        info.setRecreateOnFolding(appInfoFromIntent.getString("recreateOnFolding"));
        info.setFromShellApk(appInfoFromIntent.getBoolean("isFromShellApk"));
        return info;
    }

    public void setAgDetailId(String id) {
        this.agDetailId = id;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Stored as given, with no copy.
     */
    public void setAssetStatements(JSONArray assetStatements) {
        this.assetStatements = assetStatements;
    }

    /**
     * Replaces the default empty set, so getBackgroundFeature afterwards returns exactly the
     * object passed here.
     */
    public void setBackgroundFeature(Set<String> backgroundFeatures) {
        this.backgroundFeature = backgroundFeatures;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setFeatures(Map<String, JSONObject> featureMap) {
        this.features = featureMap;
    }

    public void setFromShellApk(boolean isfromShellApk) {
        this.fromShellApk = isfromShellApk;
    }

    public void setPermissionAdapted(boolean permissionAdapted) {
        this.permissionAdapted = permissionAdapted;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedShortcut(int needShortcut) {
        this.needShortcut = needShortcut;
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public void setRequestConfig(JSONObject requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setNetWork(JSONObject network) {
        this.netWork = network;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stays null until set, so getPermissionReasons returns null for a package that declared none.
     */
    public void setPermissionReasons(Map<String, String> permissionReasons) {
        this.permissionReasons = permissionReasons;
    }

    public void setRecreateOnFolding(String recreateOnFolding) {
        this.recreateOnFolding = recreateOnFolding;
    }

    public void setShowDetailUrl(String url) {
        this.showDetailUrl = url;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Appends to the list getAboutPageConfigs returns, keeping call order.
     */
    public void addAboutPageConfig(JSONObject config) {
        aboutPageConfigs.add(config);
    }

    /**
     * Stored as given. getSubPackages returns null until this is called.
     */
    public void setSubPackages(Map<String, String> subPackages) {
        this.subPackages = subPackages;
    }

    public void setTrustedSslDomains(ArrayList<String> trustedSslDomains) {
        this.trustedSslDomains = trustedSslDomains;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Adds one manifest feature entry ({"name": ..., "params": {...}}) under its name, the same
     * way the manifest parser fills the feature map. Entries without a name are skipped.
     */
    public void addFeature(JSONObject feature) {
        // A later entry with the same name replaces the earlier params. An entry without "params"
        // stores null under its name, which getFeature then returns just as for an unknown name.
        String featureName = feature.getString("name");
        if (featureName != null) {
            features.put(featureName, feature.getJSONObject("params"));
        }
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCertificateHash(String certificateHash) {
        this.certificateHash = certificateHash;
    }

    public void setTargetPlatformVersion(int targetPlatformVersion) {
        this.targetPlatformVersion = targetPlatformVersion;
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

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Getter for agDetailId
     * @return
     */
    public String getAgDetailId() {
        return agDetailId;
    }

    /**
     * Getter for appPath
     * @return
     */
    public String getAppPath() {
        return appPath;
    }

    /**
     * Getter for appType
     * @return
     */
    public String getAppType() {
        return appType;
    }

    /**
     * Getter for assetStatements
     * @return
     */
    public JSONArray getAssetStatements() {
        return assetStatements;
    }

    /**
     * Getter for backgroundFeature
     * @return
     */
    public Set<String> getBackgroundFeature() {
        // Returns the live set, so changes made by the caller show up in this instance.
        return backgroundFeature;
    }

    /**
     * Getter for certificate
     * @return
     */
    public String getCertificate() {
        return certificate;
    }

    /**
     * Getter for detailType
     * @return
     */
    public int getDetailType() {
        return detailType;
    }

    /**
     * get exemption type
     *
     * @return exemption type
     */
    public int getExemptionType() {
        return exemptionType;
    }

    /**
     * Getter for features
     *
     * @return
     */
    public Map<String, JSONObject> getFeatures() {
        // Returns the live map that addFeature writes into.
        return features;
    }

    /**
     * get feature info by name.
     *
     * @param featureName feature name
     * @return feature info JSONObject
     */
    public JSONObject getFeature(String featureName) {
        // Returns null both for a name never added and for a feature stored without params.
        return features.get(featureName);
    }

    /**
     * Getter for iconUrl
     *
     * @return
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Getter for logLevel
     *
     * @return
     */
    public String getLogLevel() {
        return logLevel;
    }

    /**
     * Getter for minPlatformVersion
     *
     * @return
     */
    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * Getter for name
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for netWork
     *
     * @return
     */
    public JSONObject getNetWork() {
        return netWork;
    }

    /**
     * Getter for originName
     *
     * @return
     */
    public String getOriginName() {
        return originName;
    }

    /**
     * Getter for packageName
     *
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Getter for permissionReasons
     *
     * @return
     */
    public Map<String, String> getPermissionReasons() {
        return permissionReasons;
    }

    /**
     * Getter for recreateOnFolding
     *
     * @return
     */
    public String getRecreateOnFolding() {
        return recreateOnFolding;
    }

    /**
     * Getter for showDetailUrl
     *
     * @return
     */
    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    /**
     * Getter for signature
     *
     * @return
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Getter for source
     *
     * @return
     */
    public String getSource() {
        // Returns "" for an info whose source was never set.
        return source;
    }

    /**
     * Getter for subPackages
     *
     * @return
     */
    public Map<String, String> getSubPackages() {
        return subPackages;
    }

    /**
     * Getter for versionCode
     *
     * @return
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Getter for versionName
     *
     * @return
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * Getter for needShortcut
     *
     * @return
     */
    public int getNeedShortcut() {
        return needShortcut;
    }

    /**
     * get list of about page config.
     *
     * @return
     */
    public List<JSONObject> getAboutPageConfigs() {
        // Returns the live list, so callers see entries added later by addAboutPageConfig.
        return aboutPageConfigs;
    }

    /**
     * Getter for trustedSslDomains
     *
     * @return
     */
    public ArrayList<String> getTrustedSslDomains() {
        return trustedSslDomains;
    }

    /**
     * Getter for fromShellApk
     *
     * @return
     */
    public boolean isFromShellApk() {
        // Set by fromBundle from the "isFromShellApk" extra, or false when that extra is missing.
        return fromShellApk;
    }

    /**
     * Getter for permissionAdapted
     *
     * @return
     */
    public boolean isPermissionAdapted() {
        return permissionAdapted;
    }
}
