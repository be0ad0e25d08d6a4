/*
 * Calls the "game.shortCut" module's hasInstalled, with no params, and install, with the caller's
 * params string. Each call uses a callback that forwards every mark to its JNI hook. If callMethod
 * throws, the same hook receives a fail payload with code -1.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;

public class HwGameShortCut {

    public HwGameShortCut() {
    }

    public void hasInstalled() {
        try {
            GameModuleManager.getInstance().callMethod("game.shortCut", "hasInstalled", new HasInstalledCallback());
        } catch (Exception e) {
            JNI.onHasInstalledComplete(GameJsCallback.fail("call hasInstalled failed.", -1));
        }
    }

    public void install(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.shortCut", "install", params, new InstallCallback());
        } catch (Exception e) {
            JNI.onInstallComplete(GameJsCallback.fail("call install failed.", -1));
        }
    }

    static class InstallCallback extends GameJsCallback {
        private InstallCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onInstallComplete(GameJsCallback.result(mark, result));
        }
    }

    /**
     * Results of hasInstalled arrive only through JNI.onHasInstalledComplete; the method itself
     * returns nothing to its caller.
     */
    static class HasInstalledCallback extends GameJsCallback {
        private HasInstalledCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHasInstalledComplete(GameJsCallback.result(mark, result));
        }
    }
}
