/*
 * Interface for deciding whether an app upgrade is offered: it stores upgrade info, checks dialog
 * need and upgrade eligibility, and reports the upgrade time; its default implementation is
 * DefaultApkUpgradeCallback.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

@DefaultImpl(DefaultApkUpgradeCallback.class)
public interface AppUpdateHelper extends MarkerInterface3 {
    void setUpgradeInfo(ApkUpgradeInfo info);

    boolean needsUpgradeDialog(Context activity);

    long getUpgradeTime();

    boolean canUpgrade(Context context);
}
