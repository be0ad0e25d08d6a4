/*
 * Passes a share request to the "game.systemShare" module and forwards every result mark to
 * JNI.onSystemShareComplete, which also receives a fail payload with code -1 if callMethod throws.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;

public class HwGameSystemShare {

    public HwGameSystemShare() {
    }

    public void share(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.systemShare", "share", params, new ShareCallback());
        } catch (Exception e) {
            JNI.onSystemShareComplete(GameJsCallback.fail("share failed", -1));
        }
    }

    static class ShareCallback extends GameJsCallback {
        private ShareCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onSystemShareComplete(GameJsCallback.result(mark, result));
        }
    }
}
