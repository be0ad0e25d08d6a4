/*
 * Reports the active restriction mode as an integer. It checks child-account, youth and self-set
 * child mode in that order, returns the first one that is on, and returns 0 when none is on.
 */
package com.tortetia.litegames;

import android.content.Context;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;

/**
 * 获取当前生效的限制模式
 */
public class LiteGamesRestrictAgent implements ContextIntProvider {
    @Override
    public int getDisplayType(Context context) {
        // The order sets priority: when several modes are on, child account (1) wins over youth
        // (3), which wins over self child mode (2).
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive()) {
            AppLogger2.logInfo("LiteGamesRestrictAgent", "Child account mode on");
            return 1;
        } else if (InterfaceBusManager.callMethod(YouthModeService.class).isYouthModeActive(context)) {
            AppLogger2.logInfo("LiteGamesRestrictAgent", "Youth mode on");
            return 3;
        } else if (ChildModeSwitchManager.isChildModeOn()) {
            AppLogger2.logInfo("LiteGamesRestrictAgent", "Self child mode on");
            return 2;
        }
        AppLogger2.logInfo("LiteGamesRestrictAgent", "No restrict mode on");
        return 0;
    }
}
