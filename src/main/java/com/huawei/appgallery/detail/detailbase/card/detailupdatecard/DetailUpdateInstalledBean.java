/*
 * Carries the same update-notes data as DetailUpdateBean but inverts filter. It returns true when
 * the package name is empty or PackageListService reports the package as not installed, and false
 * when the package is installed.
 */
package com.huawei.appgallery.detail.detailbase.card.detailupdatecard;

import android.text.TextUtils;

import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class DetailUpdateInstalledBean extends DetailUpdateBean {
    @Override
    public boolean filter(int phase) {

        if (TextUtils.isEmpty(getPackage_())) {
            // An empty package gives true here, where the parent gives false.
            return true;
        }

        PackageListService appUpgradeApi = InterfaceBusManager.callMethod(PackageListService.class);
        return !appUpgradeApi.isInstalled(getPackage_());
    }

}
