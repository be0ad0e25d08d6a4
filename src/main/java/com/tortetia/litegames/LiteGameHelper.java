/*
 * Entry points to the module that ModuleLoader3 loads under the name "LiteGameSDK": building its
 * link parameters, initialising it, and deciding whether the feature is restricted.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class LiteGameHelper {
    public static AgdsLinkParams getService() {
        return ModuleLoader3.loadModule("LiteGameSDK", AgdsLinkApi.class).buildParams();
    }

    /**
     * Initialisation is skipped entirely until the user has agreed to the protocol.
     */
    public static void initService() {
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            ModuleLoader3.loadModule("LiteGameSDK", AgdsLinkApi.class).init(ApplicationWrapper.getInstance().getContext());
        }
    }

    /**
     * The checks run in order and stop at the first one that restricts: privacy mode off, link
     * type -1, FA disabled, then a nonzero display type. The module is loaded only once the first
     * check passes, and the method returns false only when all four pass.
     */
    public static boolean isRestricted() {
        if (!HomeCountryUtils.isPrivacyModeEnabled()) {
            AppLogger2.logError("DesktopCardUtil", "HomeCountry isChinaRegion\uff1afalse");
            return true;
        } else if (getService().getLinkType() == -1) {
            AppLogger2.logInfo("DesktopCardUtil", "isFilter getLinkType = -1");
            return true;
        } else if (!AbTestConfigManager2.getInstance().isFaEnabled()) {
            AppLogger2.logInfo("DesktopCardUtil", "FAEnable false.");
            return true;
        } else {
            int litegamesRestrictMode = InterfaceBusManager.callMethod(ContextIntProvider.class).getDisplayType(ApplicationWrapper.getInstance().getContext());
            if (litegamesRestrictMode != 0) {
                AppLogger2.logInfo("DesktopCardUtil", "LiteGamesRestrictMode = " + litegamesRestrictMode);
                return true;
            }
            return false;
        }
    }
}
