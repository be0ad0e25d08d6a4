/*
 * Decides whether the signed-in user falls under minor-mode rules and whether a product should be
 * hidden. Minor mode needs the home-region flag, a successful login, and a child or teenager
 * account. Only in minor mode does blocking follow the block-module set in ChildConfigStore, which
 * requestChildConfig fills asynchronously through ChildConfigCallback. Outside minor mode, the
 * device display type alone decides.
 */
package com.huawei.appmarket.service.account.control;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeConfig;
import com.tortetia.litegames.ContextIntProvider;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ChildAccountProtectImpl implements ChildModeConfig {

    /**
     * Returns true for either a child or a teenager account; region and login state are not
     * checked here, since isMinorModeActive checks them first.
     */
    public static boolean isMinorAccount() {
        if (UserSession.getInstance().isChildAccount()) {
            AppLogger2.logInfo("ChildAccountProtectImpl", "user is child account");
            return true;
        } else if (UserSession.getInstance().isTeenagerAccount()) {
            AppLogger2.logInfo("ChildAccountProtectImpl", "user is teenager account");
            return true;
        }

        return false;
    }

    @Override
    public boolean isMinorModeActive() {
        if (!HomeCountryUtils.isRegionFlagSet()) {
            AppLogger2.logInfo("ChildAccountProtectImpl", "not in china");
            return false;
        }

        if (!UserSession.getInstance().isLoginSuccessful()) {
            AppLogger2.logInfo("ChildAccountProtectImpl", "not login in");
            return false;
        }
        return isMinorAccount();
    }

    @Override
    public void requestChildConfig() {
        ChildConfigReq req = new ChildConfigReq();
        req.setCountry(HomeCountryUtils.getHomeCountryCode());
        ServerAgent.invokeServer(req, new ChildConfigCallback());
    }

    @Override
    public boolean isChildBlock(String productId) {
        // In minor mode the display type is ignored: a product is blocked only if its id appears
        // in the set stored for the current country and grade key.
        if (isMinorModeActive()) {   // child and teenager accounts have blocks
            return ChildConfigStore.getInstance().getBlockModules().contains(productId);
        }
        int displayType = InterfaceBusManager.callMethod(ContextIntProvider.class)
            .getDisplayType(ApplicationWrapper.getInstance()
                .getContext());

        // Outside minor mode, display type 2 or 3 blocks every product whatever productId is, and
        // any other type blocks nothing.
        return (displayType == 3 || displayType == 2);

    }

    @Override
    public boolean isRestrictedDisplayType() {
        int displayType = InterfaceBusManager.callMethod(ContextIntProvider.class)
            .getDisplayType(ApplicationWrapper.getInstance().getContext());

        // Types 1, 2 and 3 all count as restricted here, which is one more type than isChildBlock
        // uses.
        return displayType == 1 || displayType == 3 || displayType == 2;
    }

}
