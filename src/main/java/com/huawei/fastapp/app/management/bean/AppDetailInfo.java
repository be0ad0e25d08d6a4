/*
 * Holds the details shown for one app or plugin: identity, icon, detail links, storage sizes,
 * notification switches and a list of permissions. Only the package name is set at construction.
 * Every other field keeps its Java default until a setter runs, except allowNotify, which starts
 * true. The permission list can be searched by name and shrunk in place, and both operations do
 * nothing when no list has been set.
 */
package com.huawei.fastapp.app.management.bean;

import com.huawei.fastapp.api.permission.PermissionInfo;

import java.util.List;

public class AppDetailInfo {
    private String packageName;
    private String appId;
    private String certificate;
    private String appName;
    private String rpkType;
    private String iconStr;
    private String iconUrl;
    private String showDetailUrl;
    private String detailUrl;
    private String pluginDesc;
    private String detailPopStr;
    /**
     * detailType and exemptionType read as 0 until their setters are called.
     */
    private int detailType;
    private int exemptionType;
    /**
     * Both sizes start at 0 and are stored as given, with no unit conversion in this class.
     */
    private long dataSize;
    private long cacheSize;
    /**
     * Notifications start allowed and silent notifications start off until a setter changes them.
     */
    private boolean allowNotify = true;
    private boolean allowSilentNotify = false;

    private boolean plugin;

    /**
     * Stays null until setPermissionList is called. getPermission and removePermission both handle
     * that case by doing nothing.
     */
    private List<PermissionInfo> permissionList;

    public AppDetailInfo(String packageName) {
        this.packageName = packageName;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stores the caller's list object itself, so later removePermission calls also change the
     * caller's list.
     */
    public void setPermissionList(List<PermissionInfo> permissionList) {
        this.permissionList = permissionList;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public void setDetailUrl(String url) {
        this.detailUrl = url;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getCertificate() {
        return certificate;
    }

    public long getDataSize() {
        return dataSize;
    }

    public String getRpkType() {
        return rpkType;
    }

    public String getDetailPopStr() {
        return detailPopStr;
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
     * Walks the list in order and returns the first entry whose name equals permissionName. It
     * returns null when no list is set or nothing matches. For example, with entries named A, B
     * and B, asking for B returns the second entry.
     */
    public PermissionInfo getPermission(String permissionName) {
        if (permissionList != null) {
            for (PermissionInfo permissionInfo : permissionList) {
                // equals is called on the argument, so permissionName must not be null whenever
                // the list is non-null and not empty.
                if (permissionName.equals(permissionInfo.getName())) {
                    return permissionInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<PermissionInfo> getPermissionList() {
        return permissionList;
    }

    /**
     * 获取插件描述
     *
     * @return 插件描述
     */
    public String getPluginDesc() {
        return pluginDesc;
    }

    /**
     * 获取展示的详情URL
     *
     * @return 展示的详情URL
     */
    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public boolean isAllowSilentNotify() {
        return allowSilentNotify;
    }

    /**
     * 是否为插件
     *
     * @return true 为插件
     */
    public boolean isPlugin() {
        return plugin;
    }

    /**
     * 删除指定权限
     *
     * @param item 要删除的权限
     */
    public void removePermission(PermissionInfo item) {
        // List.remove(Object) removes only the first element equal to item. An item that is absent
        // leaves the list unchanged.
        if (permissionList != null) {
            permissionList.remove(item);
        }
    }

    public void setAllowNotify(boolean allowNotify) {
        this.allowNotify = allowNotify;
    }

    public void setAllowSilentNotify(boolean allowSilentNotify) {
        this.allowSilentNotify = allowSilentNotify;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDetailPopStr(String detailPopStr) {
        this.detailPopStr = detailPopStr;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }
}
