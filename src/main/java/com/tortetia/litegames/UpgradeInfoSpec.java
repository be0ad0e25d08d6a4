/*
 * Contract for a store of ApkUpgradeInfo records, identified by a key and a record class, that
 * saves one or many, lists, removes by package and clears.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;

public interface UpgradeInfoSpec {
    String getKey();

    Class<? extends ApkUpgradeInfo> getInfoClass();

    void clearAll();

    void removeByPackage(String pkgName);

    void saveAll(List data);

    List<? extends ApkUpgradeInfo> getUpgradeInfos();

    void saveInfo(ApkUpgradeInfo info);
}
