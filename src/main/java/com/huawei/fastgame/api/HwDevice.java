/*
 * Asks the "game.device" module for the device UDID and delivers the answer through
 * JNI.onHwGetUDIDComplete, or a fail envelope with code 200 when the call throws.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;

/**
 * Device
 */
public class HwDevice {
    /**
     * 获取设备的UDID
     */
    public void getUDID() {
        try {
            // The null and the callback become the varargs array [null, callback], keeping the
            // callback in the last slot.
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.device,
                            "getUDID",
                            null,
                            new GetUDIDCallback());
        } catch (Exception e) {
            JNI.onHwGetUDIDComplete(
                    GameJsCallback.fail("getUDID failed.", 200));
        }
    }

    static class GetUDIDCallback extends GameJsCallback {
        private GetUDIDCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onHwGetUDIDComplete(result(method, args));
        }
    }
}
