/*
 * Supplies a concrete ApkUpgradeInfo class together with a tag string.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

public interface UpgradeInfoProvider {
    Class<? extends ApkUpgradeInfo> getInfoClass();

    String getTag();
}
