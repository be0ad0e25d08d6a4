/*
 * Reads app-update state: a count taken from the update manager's call result, and upgrade details
 * for one package, looked up in the package list service cache with a fallback lookup by name.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class AppUpgradeUtils {
    public static final String TAG = "AppUpgradeManager";
    private static boolean refreshed;

    public static int getUpgradeCount(boolean forceRefreshBadge) {
        com.huawei.appgallery.updatemanager.api.CallResult updateBadge =
                UpdateManagerProxy.getInstance().getUpgradeResult(ApplicationWrapper.getInstance().getContext(), forceRefreshBadge, 0);

        // The login state is only logged when both codes are zero; the returned value does not
        // depend on this check.
        if (updateBadge.getResponseCode() == 0 && updateBadge.getRtnCode() == 0) {
            Logger4.info(TAG, "getOnlineUpgradeAppDataSynchronized, isLoginSuccessful = " + UserSession.getInstance().isLoginSuccessful());
        }
        // Example: response code 0 and rtn code 3 returns 3, while response code 2 returns 2
        // whatever the rtn code is.
        int updateCount = updateBadge.getResponseCode();
        // The first count wins; the second is used only when the first is zero.
        return updateCount != 0 ? updateCount : updateBadge.getRtnCode();
    }

    public static ApkUpgradeInfo getUpgradeInfo(String packageName) {
        // The cached info is tried first; only a null result triggers the lookup by package name,
        // which may itself return null.
        ApkUpgradeInfo upgradeInfo = InterfaceBusManager.callMethod(PackageListService.class).getUpgradeInfoFromCache(packageName, false, 0);
        return upgradeInfo != null ? upgradeInfo
                : InterfaceBusManager.callMethod(PackageListService.class).getUpgradeInfoByName(packageName, false, 0);
    }

    public static boolean isRefreshed() {
        return refreshed;
    }
}
