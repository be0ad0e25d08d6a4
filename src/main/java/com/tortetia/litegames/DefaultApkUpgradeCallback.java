/*
 * Upgrade helper that always reports no upgrade: both checks return false, the upgrade time is
 * zero, and upgrade info passed in is ignored.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

public class DefaultApkUpgradeCallback implements AppUpdateHelper {
    @Override // com.tortetia.litegames.AppUpdateHelper
    public boolean canUpgrade(Context context) {
        return false;
    }

    @Override // com.tortetia.litegames.AppUpdateHelper
    public long getUpgradeTime() {
        return 0;
    }

    @Override // com.tortetia.litegames.AppUpdateHelper
    public boolean needsUpgradeDialog(Context context) {
        return false;
    }

    @Override // com.tortetia.litegames.AppUpdateHelper
    public void setUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo) {
    }
}
