/*
 * Upgrade service that turns upgrades off: it never allows or forces an upgrade, discards any
 * upgrade info passed in and reports an upgrade interval of zero.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

public class EmptyUpgradeCallback implements ApkUpgradeService {
    @Override
    public boolean isUpgradeAllowed(Context context) {
        return false;
    }

    @Override
    public void setUpgradeInfo(ApkUpgradeInfo updateInfo) {

    }

    @Override
    public boolean isForceUpgrade(Context context) {
        return false;
    }

    @Override
    public long getUpgradeInterval() {
        return 0;
    }
}
