package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

public interface UpgradeInfoSpec {
    /**
     * Pairs a string key with an ApkUpgradeInfo subclass.
     */
    String getKey();

    Class<? extends ApkUpgradeInfo> getInfoClass();
}
