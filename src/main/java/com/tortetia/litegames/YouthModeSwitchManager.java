package com.tortetia.litegames;

import android.content.Context;
import android.provider.Settings;

/**
 * The LiteGames youth mode switch, kept in the secure setting "parentcontrol_litegames" that
 * YouthModeManager observes. It counts only while the parent control youth mode is open.
 */
public class YouthModeSwitchManager {

    private static final String LITE_GAMES_SWITCH_PARAM_KEY = "parentcontrol_litegames";
    private static final int SWITCH_OPEN = 1;
    private static final int SWITCH_CLOSE = 0;

    private YouthModeSwitchManager() {

    }

    public static YouthModeSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Check weather the LiteGames youth mode switch is open
     *
     * @param context context
     * @return true only when the setting holds 1; an absent setting reads as closed
     */
    public boolean isYouthModeSwitchOpen(Context context) {
        int switchValue = Settings.Secure.getInt(context.getContentResolver(), LITE_GAMES_SWITCH_PARAM_KEY, SWITCH_CLOSE);
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "LiteGames youth mode switch value: " + switchValue);
        return switchValue == SWITCH_OPEN;
    }

    /**
     * Set the LiteGames youth mode switch. Writing a secure setting needs the system permission;
     * without it the failure is only logged and the switch keeps its value.
     *
     * @param context context
     * @param isOpen switch status to store
     */
    public void setYouthModeSwitch(Context context, boolean isOpen) {
        try {
            Settings.Secure.putInt(context.getContentResolver(), LITE_GAMES_SWITCH_PARAM_KEY,
                isOpen ? SWITCH_OPEN : SWITCH_CLOSE);
            AppLogger2.logInfo("LiteGamesYouthModeAgent", "set LiteGames youth mode switch: " + isOpen);
        } catch (SecurityException e) {
            AppLogger2.logError("LiteGamesYouthModeAgent", "setYouthModeSwitch error: " + e);
        }
    }

    private static class InstanceHolder {
        private static final YouthModeSwitchManager INSTANCE = new YouthModeSwitchManager();
    }
}
