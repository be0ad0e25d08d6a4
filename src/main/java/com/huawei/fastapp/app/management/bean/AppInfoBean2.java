/*
 * Mutable record of one installed app's basic data: names, type, cache and data sizes, icon,
 * plugin flags, detail and exemption settings, URL and its permission list. It is built from a
 * package name and filled in through setters. getPermission is the only method with logic: it
 * looks a permission up by name in the stored list.
 */
package com.huawei.fastapp.app.management.bean;

import com.huawei.fastapp.api.permission.PermissionInfo2;

import java.util.List;

/**
 * 应用基础信息
 *
 */
public class AppInfoBean2 {

    private String packageName;

    private String appName;

    /**
     * Notifications start allowed, so a new instance permits them until setAllowNotify(false) is
     * called.
     */
    private boolean allowNotify = true;

    /**
     * Silent notifications start disallowed.
     */
    private boolean allowSilentNotify = false;

    private String rpkType;

    /**
     * Both sizes are 0 until setCacheSize and setDataSize are called.
     */
    private long cacheSize;

    private long dataSize;

    private String iconStr;

    private boolean plugin;

    private String pluginDesc;

    private int detailType;

    private String showDetailUrl;

    private int exemptionType;

    private String url;

    private String iconUrl;

    private List<PermissionInfo2> permissionInfoList;

    /**
     * Only the package name is set here. All other fields keep their defaults (null, 0, false, and
     * allowNotify true) until a setter runs.
     */
    public AppInfoBean2(String packageName) {
        this.packageName = packageName;
    }

    public void setPlugin(boolean isPlugin) {
        this.plugin = isPlugin;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }

    public void setShowDetailUrl(String showdetailUrl) {
        this.showDetailUrl = showdetailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppName() {
        return appName;
    }

    public String getRpkType() {
        return rpkType;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public String getIconStr() {
        return iconStr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Scans the list in order and returns the first entry whose name equals the argument. For
     * example, with entries named "camera" and "location", asking for "location" returns the
     * second entry. A null or unset list, or no match, gives null. The argument must be non-null
     * whenever the list has entries, because name.equals is called on it.
     */
    public PermissionInfo2 getPermission(String name) {
        if (permissionInfoList != null) {
            for (PermissionInfo2 permissionInfo : permissionInfoList) {
                if (name.equals(permissionInfo.getName())) {
                    return permissionInfo;
                }
            }
        }
        return null;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public void setAllowNotify(boolean allowNotify) {
        this.allowNotify = allowNotify;
    }

    public void setAllowSilentNotify(boolean allowSilentNotify) {
        this.allowSilentNotify = allowSilentNotify;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRpkType(String rpkType) {
        this.rpkType = rpkType;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The given list is kept as-is, so later changes the caller makes to it are visible to
     * getPermission.
     */
    public void setPermissionInfoList(List<PermissionInfo2> permissions) {
        permissionInfoList = permissions;
    }
}
