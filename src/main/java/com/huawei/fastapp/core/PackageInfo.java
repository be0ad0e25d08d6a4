/*
 * Mutable holder for one fast app's package data, such as its name, version, certificate,
 * features, permission reasons and sub-packages. fromBundle fills a subset of fields from Bundle
 * keys, and every other field is set through its setter. Setters store the given reference and
 * getters return it without copying, so callers share the same maps, sets and lists.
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

/**
 * PackageInfo
 *
 */
public class PackageInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_INSTALLED = 1;
    public static final int STATE_ADAPTED = 2;
    public static final int STATE_ACTIVE = 3;
    public static final int STATE_DISABLED = 4;
    /**
     * Looked up by getFeature; setFeatures must not be given null, because getFeature dereferences
     * the map.
     */
    private Map<String, JSONObject> features = new HashMap<>();
    /**
     * Starts as an empty set; the setter replaces the whole set rather than adding to it.
     */
    private Set<String> backgroundFeature = new HashSet<>();
    private String packageName;
    private String name;
    private String originName;
    /**
     * Stays 2 until setNeedShortcut is called; fromBundle does not set it.
     */
    private int needShortcut = 2;
    private int detailType;
    private int exemptionType;
    private String versionName;
    private int versionCode;
    private String iconUrl;
    /**
     * Starts as an empty string rather than null.
     */
    private String source = "";
    private int minPlatformVersion;
    private String logLevel;
    private JSONObject netWork;
    private String signature;
    private String certificate;
    /**
     * fromBundle reads "isFromShellApk", and Bundle.getBoolean gives false when the key is
     * missing.
     */
    private boolean fromShellApk = false;
    private String showDetailUrl;
    private ArrayList<String> trustedSslDomains; // Trusted domain name list
    private Map<String, String> subPackages;
    private Map<String, String> permissionReasons;
    private JSONArray queries;
    private String recreateOnFolding = null;
    private JSONArray assetStatements;
    /**
     * Starts as "fastapp" until setAppType replaces it.
     */
    private String appType = "fastapp";
    private String appPath;
    private boolean permissionAdapted = false;
    private String agDetailID;
    /**
     * Starts empty and only grows through addAboutPageConfig; the getter returns this live list.
     */
    private List<JSONObject> aboutPageConfigs = new ArrayList<>();

    /**
     * create PackageInfo from bundle
     *
     * @param bundle
     *            Bundle
     *
     * @return PackageInfo
     */
    public static PackageInfo fromBundle(Bundle bundle) {
        // The bundle must be non-null. Missing string keys become null and missing int keys become
        // 0, so a bundle without "versionCode" gives version code 0.
        PackageInfo info = new PackageInfo();
        info.setPackageName(bundle.getString("packageName"));
        info.setName(bundle.getString("name"));
        // Read from the same "name" key, so name and originName start out equal; later setName
        // calls change only name.
        info.setOriginName(bundle.getString("name"));
        info.setVersionName(bundle.getString("versionName"));
        info.setIconUrl(bundle.getString("icon"));
        info.setVersionCode(bundle.getInt("versionCode"));
        info.setMinPlatformVersion(bundle.getInt("minPlatformVersion"));
        info.setCertificate(bundle.getString("certificate"));
        info.setRecreateOnFolding(bundle.getString("recreateOnFolding"));
        info.setFromShellApk(bundle.getBoolean("isFromShellApk"));
        return info;
    }

    public boolean isPermissionAdapted() {
        return permissionAdapted;
    }

    public void setAgDetailID(String agDetailID) {
        this.agDetailID = agDetailID;
    }

    /**
     * set appPath
     *
     * @param appPath
     *            appPath
     */
    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAssetStatements(JSONArray assetStatements) {
        this.assetStatements = assetStatements;
    }

    public void setBackgroundFeature(Set<String> backgroundFeature) {
        this.backgroundFeature = backgroundFeature;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setDetailType(int mDetailType) {
        this.detailType = mDetailType;
    }

    public String getAgDetailID() {
        return agDetailID;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public void addAboutPageConfig(JSONObject aboutPageConfig) {
        aboutPageConfigs.add(aboutPageConfig);
    }

    /**
     * getter appPath
     *
     * @return appPath
     */
    public String getAppPath() {
        return appPath;
    }

    public String getAppType() {
        return appType;
    }

    public List<JSONObject> getAboutPageConfigs() {
        return aboutPageConfigs;
    }

    public void setExemptionType(int mExemptionType) {
        this.exemptionType = mExemptionType;
    }

    public void setFeatures(Map<String, JSONObject> feature) {
        this.features = feature;
    }

    public void setFromShellApk(boolean fromShellApk) {
        this.fromShellApk = fromShellApk;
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

    public void setNetWork(JSONObject netWork) {
        this.netWork = netWork;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * set isPermissionAdapted
     *
     * @param permissionAdapted
     *            isPermissionAdapted
     */
    public void setPermissionAdapted(boolean permissionAdapted) {
        this.permissionAdapted = permissionAdapted;
    }

    public void setPermissionReasons(Map<String, String> permissionReasons) {
        this.permissionReasons = permissionReasons;
    }

    public void setQueries(JSONArray queries) {
        this.queries = queries;
    }

    public void setRecreateOnFolding(String recreateOnFolding) {
        this.recreateOnFolding = recreateOnFolding;
    }

    public void setShowDetailUrl(String mShowDetailUrl) {
        this.showDetailUrl = mShowDetailUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public JSONArray getAssetStatements() {
        return assetStatements;
    }

    public void setSubPackages(Map<String, String> subPackages) {
        this.subPackages = subPackages;
    }

    public Set<String> getBackgroundFeature() {
        return this.backgroundFeature;
    }

    public void setTrustedSslDomains(ArrayList<String> trustedSslDomains) {
        this.trustedSslDomains = trustedSslDomains;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    /**
     * getter features
     *
     * @return features
     */
    public Map<String, JSONObject> getFeatures() {
        return features;
    }

    /**
     * getFeature
     *
     * @param featureName
     *            featureName
     *
     * @return feature
     */
    public JSONObject getFeature(String featureName) {
        // Returns null when no feature has that name.
        return features.get(featureName);

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getName() {
        return name;
    }

    public JSONObject getNetWork() {
        return netWork;
    }

    public String getOriginName() {
        return originName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, String> getPermissionReasons() {
        return permissionReasons;
    }

    public JSONArray getQueries() {
        return queries;
    }

    public String getRecreateOnFolding() {
        return recreateOnFolding;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getSource() {
        return source;
    }

    public Map<String, String> getSubPackages() {
        return subPackages;
    }

    /**
     * Returns the list the setter stored, so edits by the caller change this object's data.
     */
    public ArrayList<String> getTrustedSslDomains() {
        return this.trustedSslDomains;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isFromShellApk() {
        return fromShellApk;
    }

    public int getNeedShortcut() {
        return needShortcut;
    }
}
