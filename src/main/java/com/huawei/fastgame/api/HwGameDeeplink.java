/*
 * Passes a deeplink string to the "game.deeplink" module with no callback, so the engine gets no
 * completion; a thrown call is only logged.
 */
package com.huawei.fastgame.api;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * GameDeeplink
 */
public class HwGameDeeplink {
    private static final String TAG = "HwGameDeeplink";

    /**
     * 打开deeplink
     *
     * @param param string
     */
    public void openDeeplink(String param) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.deeplink, "openDeeplink", param);
        } catch (Exception err) {
            FastLogUtils.e(TAG, "open deeplink failed", err);
        }
    }
}
