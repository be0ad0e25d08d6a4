/*
 * Holds the metadata of one app package: its identity, versions, signing data, permissions, pages,
 * settings and launch flags. fromBundle builds a partial copy from an Android Bundle and fills
 * only identity, versions, icon, certificate, the recreate-on-folding value and the shell flag;
 * every other field keeps its default. ActivityTracker keeps these objects through weak references
 * and reads the package name and the recreate-on-folding value from the newest one. Setters store
 * the maps, sets and lists they are given by reference, and getters return those same objects, so
 * a change made through either side shows up in the other.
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

public class AppInfo2 {
    private int minPlatformVersion;
    private int targetVersion;
    private String releaseType;
    private int versionCode;
    private String versionName;
    private String packageName;
    private String name;
    private String entry;
    private String icon;
    private String certificate;
    private String signature;
    private String label;
    private int flags;
    private JSONArray permissions;
    private Set<String> categories = new HashSet<>();
    private String description = "";
    private ArrayList<String> pageNames;
    private String mode;
    private int loadMode = 2;
    /**
     * Keyed by the path passed to getPageConfig; a path with no entry yields null.
     */
    private Map<String, JSONObject> pageConfigs = new HashMap<>();
    private Map<String, String> metaData;
    private String appId;
    private String sourceUrl;
    private JSONObject configJson;
    private String launchPath;
    private boolean ready = false;
    private String engineType = "fastapp";

    /**
     * Kept as a string. ActivityTracker.shouldRecreateOnFolding treats only "false" as off, so the
     * null default allows recreation.
     */
    private String recreateOnFolding = null;
    /**
     * Starts empty and is filled one page at a time by addSubPage; getSubPages returns this same
     * list.
     */
    private List<JSONObject> subPages = new ArrayList<>();
    private Map<String, String> settings;

    // 标识是否是在外壳内启动
    private boolean isFromShellApk = false;

    /**
     * The Bundle key "name" fills both name and label. Missing string keys read as null, missing
     * int keys as 0, and a missing boolean as false, following Bundle's defaults.
     */
    public static AppInfo2 fromBundle(Bundle bundle) {
        AppInfo2 info = new AppInfo2();
        info.setPackageName(bundle.getString("packageName"));
        info.setName(bundle.getString("name"));
        info.setLabel(bundle.getString("name"));
        info.setVersionName(bundle.getString("versionName"));
        info.setIcon(bundle.getString("icon"));
        info.setVersionCode(bundle.getInt("versionCode"));
        info.setMinPlatformVersion(bundle.getInt("minPlatformVersion"));
        info.setCertificate(bundle.getString("certificate"));
        info.setRecreateOnFolding(bundle.getString("recreateOnFolding"));
        info.setFromShellApk(bundle.getBoolean("isFromShellApk"));
        return info;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public boolean isReady() {
        return ready;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setPermissions(JSONArray permissions) {
        this.permissions = permissions;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPageConfigs(Map<String, JSONObject> pageConfigs) {
        this.pageConfigs = pageConfigs;
    }

    public void setFromShellApk(boolean fromShellApk) {
        isFromShellApk = fromShellApk;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public void setRecreateOnFolding(String recreateOnFolding) {
        this.recreateOnFolding = recreateOnFolding;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setLaunchPath(String launchPath) {
        this.launchPath = launchPath;
    }

    /**
     * Appends to the list the object was created with, so it does not replace any list held by a
     * caller.
     */
    public void addSubPage(JSONObject page) {
        this.subPages.add(page);
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public List<JSONObject> getSubPages() {
        return subPages;
    }

    public void setPageNames(ArrayList<String> pageNames) {
        this.pageNames = pageNames;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getEngineType() {
        return engineType;
    }

    public JSONArray getPermissions() {
        return permissions;
    }

    public Set<String> getCategories() {
        return categories;
    }

    public String getCertificate() {
        return certificate;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public int getFlags() {
        return flags;
    }

    public Map<String, JSONObject> getPageConfigs() {
        return pageConfigs;
    }

    /**
     * Returns null for a path that has no stored config.
     */
    public JSONObject getPageConfig(String path) {
        return pageConfigs.get(path);
    }

    public String getIcon() {
        return icon;
    }

    public String getEntry() {
        return entry;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getName() {
        return name;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    /**
     * Reads the app's "toastSuppressed" setting; without settings the toast is shown.
     */
    public boolean isToastSuppressed() {
        // parseBoolean accepts "true" in any letter case; a missing key or any other value gives
        // false.
        return settings != null && Boolean.parseBoolean(settings.get("toastSuppressed"));
    }

    public String getRecreateOnFolding() {
        return recreateOnFolding;
    }

    public String getMode() {
        return mode;
    }

    public String getLaunchPath() {
        return launchPath;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }
}
