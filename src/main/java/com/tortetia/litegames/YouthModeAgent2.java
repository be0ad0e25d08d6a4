/*
 * Decides youth-mode state for the lite-games module. Support needs the region flag and a positive
 * answer from YouthModeAgent. Status is 1 only when both the overall switch and the module switch
 * are open. Active means supported and status 1, and each step logs its result.
 */
package com.tortetia.litegames;

import android.content.Context;

/**
 * 青少年模式状态服务
 */
public class YouthModeAgent2 implements YouthModeService
{
    @Override
    public boolean isSupportYouthMode(Context context)
    {
        // 仅中国区域支持
        if (!HomeCountryUtils.isRegionFlagSet())
        {
            AppLogger2.logInfo("LiteGamesYouthModeAgent", "not china area");
            return false;
        }

        boolean isSupported = YouthModeAgent.getInstance().isYouthModeSupported(context);
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "is support youth mode: " + isSupported);
        return isSupported;
    }

    /**
     * This method is public and does not check support itself, so calling it directly skips the
     * region check.
     */
    public int getYouthModeStatus(Context context)
    {
        // 总青少年模式开关
        boolean isYouthModeOpen = YouthModeAgent.isYouthModeOpen(context);
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "total youth mode status: " + isYouthModeOpen);
        // Returning here means the module switch is never queried while the overall switch is
        // closed.
        if (!isYouthModeOpen)
        {
            return 0;
        }

        // LiteGames 模块对外开关
        boolean isLiteYouthModeSwitchOpen = YouthModeSwitchManager.getInstance().isYouthModeSwitchOpen(context);
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "LiteGames youth mode switch status: " + isLiteYouthModeSwitchOpen);
        return isLiteYouthModeSwitchOpen ? 1 : 0;
    }

    @Override
    public boolean isYouthModeActive(Context context)
    {
        // Support is checked first, so the switches are read only when it passes.
        if (!isSupportYouthMode(context))
        {
            AppLogger2.logInfo("LiteGamesYouthModeAgent", "not support youth mode");
            return false;
        }

        return getYouthModeStatus(context) == 1;
    }
}
