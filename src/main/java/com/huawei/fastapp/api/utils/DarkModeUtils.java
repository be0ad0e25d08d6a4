/*
 * Reports whether dark mode is on, choosing one source per platform level. From API 29, a magic
 * API level above 33 reads the global_current_uimode system setting and other devices ask
 * UiModeManager; below API 29 the answer comes from CommonUtils.isDeepThemeDark. isDarkModeEmui
 * applies a separate night check only within one band of EMUISupportUtil levels.
 */
package com.huawei.fastapp.api.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.provider.Settings;

import com.huawei.fastapp.app.utils.MagicUtils;
import com.huawei.fastapp.utils.CommonUtils;

/**
 * UI模式管理类
 */
public class DarkModeUtils {

    /**
     * 判断当前是否处于深色模式
     *
     * @param context 上下文信息
     * @return false 非深色模式 true 深色模式
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        if (CommonUtils.isApi29OrAbove()) {
            if (MagicUtils.getMagicApiLevel() > 33) {
                int currentUiMode = Settings.System.getInt(context.getContentResolver(), "global_current_uimode", 0);
                // The setting is masked with 0x30 and only the exact value 32 counts as dark; a
                // missing setting reads as 0 and yields false.
                return (currentUiMode & 0x30) == 32;
            }
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
        } else {
            return CommonUtils.isDeepThemeDark();
        }

    }

    /**
     * 判断当前是否处于深色模式(EMUI)
     *
     * @param context 上下文信息
     * @return false 非深色模式 true 深色模式
     */
    public static boolean isDarkModeEmui(Context context) {
        // True only for levels 17 to 20, where isEmui9OrLater holds but isEmui10OrLater does not;
        // other levels return false without checking the night setting.
        if (EMUISupportUtil.getInstance().isEmui9OrLater() && !EMUISupportUtil.getInstance().isEmui10OrLater()) {
            return CommonUtils.isNightModeEnabled(context);
        }
        return false;
    }
}
