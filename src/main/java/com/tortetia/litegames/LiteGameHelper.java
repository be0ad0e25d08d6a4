package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class LiteGameHelper {
    public static LiteGameService getService() {
        return ModuleLoader3.loadModule("LiteGameSDK", LiteGameModule.class).getService();
    }

    public static void initService() {
        if (ProtocolManager2.getInstance().isAgreed()) {
            ModuleLoader3.loadModule("LiteGameSDK", LiteGameModule.class).init(ApplicationWrapper.getInstance().getContext());
        }
    }

    public static boolean isRestricted() {
        if (!HomeCountryUtils.isPrivacyModeEnabled()) {
            AppLog.logError("DesktopCardUtil", "HomeCountry isChinaRegion\uff1afalse");
            return true;
        } else if (getService().getLinkType() == -1) {
            AppLog.logInfo("DesktopCardUtil", "isFilter getLinkType = -1");
            return true;
        } else if (!AbTestConfigManager2.getInstance().isFaEnabled()) {
            AppLog.logInfo("DesktopCardUtil", "FAEnable false.");
            return true;
        } else {
            int litegamesRestrictMode = ServiceLocator.get(ContextIntProvider.class).getDisplayType(ApplicationWrapper.getInstance().getContext());
            if (litegamesRestrictMode != 0) {
                AppLog.logInfo("DesktopCardUtil", "LiteGamesRestrictMode = " + litegamesRestrictMode);
                return true;
            }
            return false;
        }
    }
}
