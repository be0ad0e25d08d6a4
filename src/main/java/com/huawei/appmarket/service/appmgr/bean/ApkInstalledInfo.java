/*
 * Holds one installed package as a JsonBean: its id, name, package name, installer package, size
 * as text and as a number, last update time, an int called maple_, and whether it belongs to the
 * current user. The class is plain getters and setters with no validation. toString prints most
 * fields but leaves out installerPackageName_ and maple_.
 */
package com.huawei.appmarket.service.appmgr.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class ApkInstalledInfo extends JsonBean {
    /**
     * Defaults to true, so a record built without calling setAppInCurrentUser counts as belonging
     * to the current user.
     */
    private boolean appInCurrentUser = true;
    /**
     * The numeric size is set separately from the text size_, and nothing keeps the two
     * consistent.
     */
    private long appSize_;
    private String id_;
    private String installerPackageName_;
    private long lastUpdateTime_;
    /**
     * Stays 0 until setMaple is called.
     */
    private int maple_ = 0;
    private String name_;
    private String package_;
    private String size_;

    public long getAppSize() {
        return this.appSize_;
    }

    public String getId() {
        return this.id_;
    }

    public String getInstallerPackageName() {
        return this.installerPackageName_;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime_;
    }

    public int getMaple() {
        return this.maple_;
    }

    public String getName() {
        return this.name_;
    }

    public String getPackage() {
        return this.package_;
    }

    public String getSize() {
        return this.size_;
    }

    public boolean isAppInCurrentUser() {
        return this.appInCurrentUser;
    }

    public void setMaple(int maple) {
        this.maple_ = maple;
    }

    public void setAppSize(long appSize) {
        this.appSize_ = appSize;
    }

    public void setAppInCurrentUser(boolean appInCurrentUser) {
        this.appInCurrentUser = appInCurrentUser;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime_ = lastUpdateTime;
    }

    public void setId(String id) {
        this.id_ = id;
    }

    public void setInstallerPackageName(String installerPackageName) {
        this.installerPackageName_ = installerPackageName;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public void setPackage(String packageName) {
        this.package_ = packageName;
    }

    public void setSize(String size) {
        this.size_ = size;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, while the numbers and the flag print bare. A
        // null string prints as the text null inside the quotes, for example name_='null'.
        StringBuilder builder = new StringBuilder();
        builder.append("ApkInstalledInfo{id_='");
        builder.append(this.id_);
        builder.append('\'');
        builder.append(", name_='");
        builder.append(this.name_);
        builder.append('\'');
        builder.append(", package_='");
        builder.append(this.package_);
        builder.append('\'');
        builder.append(", size_='");
        builder.append(this.size_);
        builder.append('\'');
        builder.append(", appSize_=");
        builder.append(this.appSize_);
        builder.append(", lastUpdateTime_=");
        builder.append(this.lastUpdateTime_);
        builder.append(", appInCurrentUser=");
        builder.append(this.appInCurrentUser);
        builder.append('}');
        return builder.toString();
    }
}
