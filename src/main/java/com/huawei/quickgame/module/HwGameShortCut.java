/*
 * Checks for and installs a shortcut through the "game.shortCut" module. Replies go to
 * onHasInstalledComplete or onInstallComplete on the JNI proxy, and a -1 failure goes to the same
 * method when dispatch throws. Install outcomes, from module replies and from dispatch failures,
 * are also passed to GameShortcutUtils.onCreateShortCut together with the start app's package name
 * from AppInfoManager. That step happens only when a QASDK instance exists to supply a context.
 */
package com.huawei.quickgame.module;

import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.utils.GameShortcutUtils;

public class HwGameShortCut {
    public void hasInstalled() {
        try {
            // hasInstalled sends no parameters, only the callback.
            GameModuleManager.getInstance().callMethod("game.shortCut", "hasInstalled", new HasInstalledCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHasInstalledComplete(GameJsCallback.fail("call hasInstalled failed.", -1));
        }
    }

    public void install(String message) {
        try {
            GameModuleManager.getInstance().callMethod("game.shortCut", "install", message, new InstallCallback());
        } catch (Exception exception) {
            JNI.getProxy().onInstallComplete(GameJsCallback.fail("call install failed.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            // false is passed here and in InstallCallback alike; the code and message carry the
            // outcome.
            GameShortcutUtils.onCreateShortCut(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    AppInfoManager.getInstance().getStartAppInfo().getPackageName(),
                    false, -1, "call install shortcut failed.");
        }
    }

    private static class InstallCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onInstallComplete(result(method, args));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            String info = "";
            int code = 0;
            // Success leaves code 0 and empty info. Otherwise the code comes from an Integer
            // args[1] (else -1) and the info from a String args[0] (else a generic text).
            if (!method.equals(Result.builder().success().getMethod())) {
                if (args != null && args[1] != null && args[1] instanceof Integer) {
                    code = (int) args[1];
                } else {
                    code = -1;
                }
                if (args != null && args[0] != null && args[0] instanceof String) {
                    info = args[0].toString();
                } else {
                    info = "call result fail";
                }
            }
            // This runs after the game has already been notified, so a failure here cannot stop
            // onInstallComplete.
            GameShortcutUtils.onCreateShortCut(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    AppInfoManager.getInstance().getStartAppInfo().getPackageName(), false, code, info);
        }
    }

    private static class HasInstalledCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHasInstalledComplete(result(method, args));
        }
    }
}
