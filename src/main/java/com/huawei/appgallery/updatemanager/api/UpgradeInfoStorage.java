/*
 * Declares storage for app upgrade records. It can count, query, save, update and delete
 * ApkUpgradeInfo entries by package name, and also holds a digest, per-package times and a
 * blacklist. Most queries filter on a boolean flag and an int type. queryAllUpgradeCursor returns
 * a raw database Cursor instead of beans.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;
import java.util.Map;

public interface UpgradeInfoStorage {
    /**
     * Filters by type only; the next two counts take the flag as well.
     */
    int countByType(int type);

    int countUpgradeInfos(boolean flag, int type);

    int countUpgradeInfosByFlag(boolean flag, int type);

    void deleteAppByPackage(Context context, String packageName);

    void deleteUpgradeInfo(Context context, String packageName);

    void clearUpgradeInfos(Context context);

    ApkUpgradeInfo findUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo);

    ApkUpgradeInfo getUpgradeInfo(String packageName, boolean flag, int type);

    String getUpgradeDigest();

    boolean hasUpgradeInfo(String packageName);

    /**
     * The list must not be null.
     */
    void insertUpgradeInfos(@NonNull List<ApkUpgradeInfo> list);

    List<ApkUpgradeInfo> queryCachedUpgradeInfos(boolean flag, int type);

    Cursor queryAllUpgradeCursor();

    List<ApkUpgradeInfo> queryUpgradeInfos(boolean flag, int type);

    /**
     * The only lookup marked Nullable, so callers must handle the case where no record is found.
     */
    @Nullable
    ApkUpgradeInfo queryUpgradeInfo(String packageName, boolean flag, int type);

    List<ApkUpgradeInfo> queryUpgradeInfosByType(int type);

    void refreshUpgradeInfos(Context context);

    void saveUpgradeInfo(Context context, ApkUpgradeInfo apkUpgradeInfo, boolean flag);

    void saveUpgradeInfos(Context context, List<? extends ApkUpgradeInfo> list, boolean flag);

    void saveUpgradeState(Context context, int state, int type);

    /**
     * Takes a map from String keys to Long values.
     */
    void saveUpgradeTimes(Map<String, Long> map);

    /**
     * Takes a list of package names together with a boolean flag.
     */
    void setBlackPackages(List<String> packages, boolean flag);

    void updateIgnoreState(Context context, String packageName, boolean ignored);

    void updateUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo, boolean flag);

    void updateUpgradeInfos(List<? extends ApkUpgradeInfo> list, boolean flag);
}
