/*
 * Declares upgrade hooks: storing ApkUpgradeInfo, giving an upgrade interval, and saying whether
 * an upgrade is allowed or forced for a context. The DefaultImpl annotation names
 * EmptyUpgradeCallback as its default implementation.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

/**
 * 与升级相关的接口定义。
 */
@DefaultImpl(value = EmptyUpgradeCallback.class)
public interface ApkUpgradeService extends Marker2 {
    void setUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo);

    long getUpgradeInterval();

    boolean isUpgradeAllowed(Context context);

    boolean isForceUpgrade(Context context);
}
