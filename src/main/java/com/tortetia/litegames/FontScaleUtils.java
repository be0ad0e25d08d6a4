/*
 * Pins the font scale of a Resources object to 1.0, so text sizes ignore the system font-size
 * setting.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 字体放大为1
 * 调整 fontScaling的帮助类
 * 如果需要支持跟随系统字体放大请忽略
 */
public class FontScaleUtils {

    /**
     * 恢复字体大小至默认值1.0f
     */
    public static void resetFontScale(Resources res) {
        Configuration config = res.getConfiguration();
        float defaultFontScale = 1.0f;
        // The update runs only when the scale differs, avoiding a needless configuration refresh.
        if (res.getConfiguration().fontScale != defaultFontScale) {
            config.fontScale = defaultFontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

}
