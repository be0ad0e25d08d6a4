/*
 * Static helpers for app upgrade queries. One asks the update manager for an upgrade check result
 * and folds its two status codes into a single int. The other looks up upgrade info for a package,
 * trying the cache first.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.api.CallResult;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class AppUpgradeUtil {

    private static boolean upgradeChecked;

    public static int getUpgradeResultCode(boolean isForce) {
        CallResult upgradeResult = UpdateManagerProxy.getInstance()
                .getUpgradeResult(ApplicationWrapper.getInstance().getContext(), isForce, 0);
        if (upgradeResult.getResponseCode() == 0
                && upgradeResult.getRtnCode() == 0) {
            AppLogger2.logInfo("AppUpgradeManager", "getOnlineUpgradeAppDataSynchronized, isLoginSuccessful = "
                    + UserSession.getInstance().isLoginSuccessful());
        }
        // The response code wins when it is nonzero; the return code is used only when the
        // response code is 0. So 0 comes back only when both are 0, and response 0 with return
        // code 3 gives 3.
        if (upgradeResult.getResponseCode() != 0) {
            return upgradeResult.getResponseCode();
        }
        return upgradeResult.getRtnCode();
    }

    public static ApkUpgradeInfo getUpgradeInfo(String packageName) {
        PackageListService packageListService = InterfaceBusManager.callMethod(PackageListService.class);
        // A cached entry is returned at once; only a null result falls through to the by-name
        // lookup, which uses the same false and 0 arguments.
        ApkUpgradeInfo upgradeInfo = packageListService.getUpgradeInfoFromCache(packageName, false, 0);
        if (upgradeInfo != null) {
            return upgradeInfo;
        }
        PackageListService packageListService2 = InterfaceBusManager.callMethod(PackageListService.class);
        return packageListService2.getUpgradeInfoByName(packageName, false, 0);
    }

    public static boolean isUpgradeChecked() {
        return upgradeChecked;
    }
}
