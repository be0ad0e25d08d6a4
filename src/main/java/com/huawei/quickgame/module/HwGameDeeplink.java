/*
 * Passes a deeplink string to the "game.deeplink" module. No callback is given, and a thrown
 * exception is only logged, so native gets no result either way.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;

/**
 * deeplink接口
 *
 */
public class HwGameDeeplink {
    private static final String TAG = "HwGameDeeplink";

    public HwGameDeeplink() {
    }

    /**
     * 打开deeplink
     *
     * @param deeplink 跳转的deeplink地址
     */
    public void openDeeplink(String deeplink) {
        try {
            GameModuleManager.getInstance().callMethod("game.deeplink", "openDeeplink", deeplink);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "open deeplink failed", e);
        }
    }
}
