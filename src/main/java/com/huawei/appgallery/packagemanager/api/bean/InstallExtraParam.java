package com.huawei.appgallery.packagemanager.api.bean;

/**
 * Extra data a caller may attach to an install task (InstallRequest.Builder2.setExtra), used to
 * name the app in the install-failed notification.
 */
public class InstallExtraParam {
    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
