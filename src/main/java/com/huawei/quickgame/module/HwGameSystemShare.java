/*
 * Passes a share message to the "game.systemShare" module and delivers the converted reply, or a
 * -1 failure if dispatch throws, to onSystemShareComplete on the JNI proxy.
 */
package com.huawei.quickgame.module;

import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

public class HwGameSystemShare {
    public void share(String message) {
        try {
            GameModuleManager.getInstance().callMethod("game.systemShare", "share", message,
                    new ShareCallback());
        } catch (Exception exception) {
            JNI.getProxy().onSystemShareComplete(GameJsCallback.fail("share failed", -1));
        }
    }

    /**
     * Holds no state; a new instance serves each share call.
     */
    private static class ShareCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onSystemShareComplete(result(method, args));
        }
    }
}
