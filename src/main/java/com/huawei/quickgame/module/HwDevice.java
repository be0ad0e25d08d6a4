/*
 * Forwards four device queries (UDID, OAID, density DPI and supported ABIs) to the "game.device"
 * module through GameModuleManager.callMethod, passing null input. Each query reports through its
 * own JNI completion method, either the GameJsCallback result or, if callMethod throws, a failure
 * with code 200.
 */
package com.huawei.quickgame.module;

import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏获取设备信息模块
 */
public class HwDevice {
    /**
     * Named static callback used only by getUDID; the other three queries use anonymous classes
     * that behave the same way.
     */
    private static class GetUDIDCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onHwGetUDIDComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 获取udid
     */
    public void getUDID() {
        try {
            // These queries take no input, so the parameter is always null.
            GameModuleManager.getInstance()
                    .callMethod("game.device", "getUDID", null, new GetUDIDCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwGetUDIDComplete(GameJsCallback.fail("getUDID failed.", 200));
        }
    }

    /**
     * 获取OAID
     */
    public void getOAID() {
        try {
            // This anonymous callback keeps a reference to the enclosing HwDevice for as long as
            // the module holds it.
            GameModuleManager.getInstance().callMethod("game.device", "getOAID", null, new GameJsCallback() {
                @Override
                public void invokeMethod(String methodId, Object[] args) {
                    JNI.getProxy().onHwGetOAIDComplete(GameJsCallback.result(methodId, args));
                }
            });
        } catch (Exception exception) {
            JNI.getProxy().onHwGetOAIDComplete(GameJsCallback.fail("getOAID failed.", 200));
        }
    }

    /**
     * 获取设备DENSITY_DPI
     */
    public void getDensityDpi() {
        try {
            // Density DPI results go to onGetDensityDpiComplete.
            GameModuleManager.getInstance().callMethod("game.device", "getDensityDpi", null, new GameJsCallback() {
                @Override
                public void invokeMethod(String methodId, Object[] args) {
                    JNI.getProxy().onGetDensityDpiComplete(GameJsCallback.result(methodId, args));
                }
            });
        } catch (Exception exception) {
            JNI.getProxy().onGetDensityDpiComplete(GameJsCallback.fail("getDensityDpi failed.", 200));
        }
    }

    /**
     * 获取设备ABIS
     */
    public void getSupportedAbis() {
        try {
            // Supported ABI results go to onGetSupportedAbisComplete.
            GameModuleManager.getInstance().callMethod("game.device", "getSupportedAbis", null, new GameJsCallback() {
                @Override
                public void invokeMethod(String methodId, Object[] args) {
                    JNI.getProxy().onGetSupportedAbisComplete(GameJsCallback.result(methodId, args));
                }
            });
        } catch (Exception exception) {
            JNI.getProxy().onGetSupportedAbisComplete(GameJsCallback.fail("getSupportedAbis failed.", 200));
        }
    }
}
