package com.huawei.quickgame.quickmodule.utils;

import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QAEnvironment;

/**
 * Game common utils.
 */
public class GameCommonUtils {
    /**
     * The default and current codes are both 1109, and the name 1.109 is the same number with a
     * dot; change all three together.
     */
    private static final int GAME_DEFAULT_VERSION_CODE = 1109;

    private static final int GAME_VERSION_CODE = 1109;

    private static final String GAME_VERSION_NAME = "1.109";

    /**
     * Get game default version code.
     *
     * @return default version code
     */
    public static int getGameDefaultVersionCode() {
        return GAME_DEFAULT_VERSION_CODE;
    }

    /**
     * Get game version code.
     * @return version code
     */
    public static int getVersionCode() {
        return GAME_VERSION_CODE;
    }

    /**
     * Get game version name.
     * @return version name
     */
    public static String getVersionName() {
        return GAME_VERSION_NAME;
    }

    /**
     * Get min platform version.
     * @return min platform version
     */
    public int getMinPlatform() {
        return PackInfoUtils.getMinPlatform();
    }

    /**
     * Get status bar height.
     * @return status bar height
     */
    public int getStatusBarHeight() {
        // Reads the height with the application context, not an activity.
        return SystemUtils.getStatusBarHeight(QAEnvironment.getApplication());
    }
}
