/*
 * Holds one stored record per package in the AppFileInfo table: the APK's SHA-256, the file's
 * last-modified time, the latest installer package name, and a version code and name.
 * AppFileInfoDao reads and writes these rows, and UpgradeRequest.Param reuses the stored hash only
 * while the stored time still equals the APK file's current one.
 */
package com.huawei.appgallery.updatemanager.impl.fileinfo.dao;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class AppFileInfo extends RecordBean {
    public static final String TABLE_NAME = "AppFileInfo";

    // 应用的包名
    private String packageName_;
    // apk的sha256值
    private String fileSha256_;
    /**
     * Compared for equality with File.lastModified of the APK in UpgradeRequest.Param; any
     * difference means the stored hash is not sent.
     */
    private long lastModifyTime_;
    // 表示最近安装包执行该安装操作的命令发起者的包名，String类型；
    private String lastestInstaller_;
    /**
     * Matched, as text, against the versionCode_ column by
     * AppFileInfoDao.queryByPackageAndVersion.
     */
    private int versionCode_;
    private String versionName_;

    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    public String getFileSha256_() {
        return fileSha256_;
    }

    public long getLastModifyTime_() {
        return lastModifyTime_;
    }

    public String getLastestInstaller_() {
        return lastestInstaller_;
    }

    public void setLastestInstaller(String lastestInstaller) {
        lastestInstaller_ = lastestInstaller;
    }

    public void setPackageName(String packageName) {
        packageName_ = packageName;
    }

    public String getPackageName_() {
        return packageName_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public void setVersionCode_(int versionCode) {
        versionCode_ = versionCode;
    }

    public void setVersionName_(String versionName) {
        versionName_ = versionName;
    }

    public void setFileSha256_(String fileSha256) {
        fileSha256_ = fileSha256;
    }

    public void setLastModifyTime_(long lastModifyTime) {
        lastModifyTime_ = lastModifyTime;
    }

}
