/*
 * Bridges install requests from the game's script side to the "game.install" module through
 * GameModuleManager and returns each outcome through a JNI hook. Each public entry parses its JSON
 * params with fastjson, then calls the module with a callback object that reports the result
 * later. If callMethod throws, the same hook is called at once with a fail payload carrying code
 * 2001. The callback classes forward "success" and "fail" marks, plus "callback" for registration,
 * and drop "destroy" and any other mark. Register and unregister read packageName from the params
 * so their results reach JNI keyed by package.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

public class HwGameInstall {
    private static final String TAG = "HwGameInstall";

    /**
     * Error code put in every fail payload this class builds when callMethod itself throws.
     */
    private static final int AGD_COMMON_ERROR = 2001;

    private static final String STRING_PACKAGE_NAME = "packageName";

    public static void connectAG(String params) {
        FastLogUtils.iF(TAG, " [connectAG] ");
        // Parsing runs before the try, so params that fastjson cannot parse throw out of this
        // method instead of reaching JNI.onAgdConnectResult.
        JSONObject jsonObject =  JSON.parseObject(params);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "connect", jsonObject, new AgdConnectCallback());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "connect failed:" + e);
            JNI.onAgdConnectResult(GameJsCallback.fail("call connect fail.",AGD_COMMON_ERROR));
        }
    }

    public static void disconnectAG() {
        FastLogUtils.iF(TAG, " [disconnectAG] ");
        String ret;
        try {
            // No callback is passed here, so the outcome is decided locally: success is reported
            // as soon as callMethod returns without throwing.
            GameModuleManager.getInstance().callMethod("game.install", "disconnect");
        } catch (Exception e) {
            FastLogUtils.eF(TAG,"disconnect failed:" + e);
            ret = GameJsCallback.fail("call disconnect fail.",AGD_COMMON_ERROR);
            JNI.onAgdDisconnectResult(ret);
            return;
        }
        ret = GameJsCallback.result("success", new Object[]{"disconnect success"});
        JNI.onAgdDisconnectResult(ret);
    }

    public static void downloadAPk(String params) {
        FastLogUtils.iF(TAG, " [downloadAPP] ");
        JSONObject jsonObject =  JSON.parseObject(params);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "startDownloadTask", jsonObject, new AgdInstallCallback());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startDownloadTask failed:" + e);
            JNI.onAgdStartInstallResult(GameJsCallback.fail("call startDownloadTask fail.",AGD_COMMON_ERROR));
        }
    }

    public static void registerInstallCallback(String params) {
        FastLogUtils.iF(TAG, " [registerInstallCallback] ");
        JSONObject jsonObject =  JSON.parseObject(params);
        // The package name is read before the call so the catch block can still report it, and the
        // callback keeps the same name for results that arrive later.
        String pkgName = jsonObject.getString(STRING_PACKAGE_NAME);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "registerDownloadCallback", jsonObject, new AgdInstallRegisterCallback(pkgName));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "registerInstallCallback failed:" + e);
            JNI.onAgdInstallCallbackResult(pkgName, GameJsCallback.fail("call registerDownloadCallback fail.",AGD_COMMON_ERROR));
        }
    }

    public static void unregisterInstallCallback(String params) {
        FastLogUtils.iF(TAG, " [unregisterInstallCallback] ");
        JSONObject jsonObject =  JSON.parseObject(params);
        String pkgName = jsonObject.getString(STRING_PACKAGE_NAME);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "unregisterDownloadCallback", jsonObject, new AgdInstallUnregisterCallback(pkgName));
        } catch (Exception e) {
            JNI.onAgdUnregisterCallbackResult(pkgName, GameJsCallback.fail("call unregisterDownloadCallback fail.",AGD_COMMON_ERROR));
        }
    }

    /**
     * Holds the package name for one unregister call and forwards the module's "success" or "fail"
     * result to JNI.onAgdUnregisterCallbackResult under that name.
     */
    static class AgdInstallUnregisterCallback extends GameJsCallback {
        private String pkgName;

        AgdInstallUnregisterCallback(String pkgName) {
            this.pkgName = pkgName;
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            FastLogUtils.iF(TAG, " [AgdInstallUnregisterCallback]");
            switch (mark) {
                case "success":
                case "fail":
                    JNI.onAgdUnregisterCallbackResult(pkgName, GameJsCallback.result(mark, result));
                    break;
                // "destroy" and unknown marks fall through to the default and nothing is sent to
                // JNI.
                case "destroy":
                default:
            }
        }
    }

    static class AgdInstallRegisterCallback extends GameJsCallback {
        private String pkgName;

        AgdInstallRegisterCallback(String pkgName) {
            this.pkgName = pkgName;
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            FastLogUtils.iF(TAG,"[AgdInstallRegisterCallback] ");
            switch (mark) {
                // Besides the final success or fail, marks named "callback" are forwarded to the
                // same hook under the stored package name.
                case "callback":
                case "success":
                case "fail":
                    JNI.onAgdInstallCallbackResult(pkgName, GameJsCallback.result(mark, result));
                    break;
                case "destroy":
                default:
            }
        }


    }

    /**
     * Reports the outcome of startDownloadTask through JNI.onAgdStartInstallResult; the private
     * constructor limits creation to the enclosing class.
     */
    static class AgdInstallCallback extends GameJsCallback {
        private AgdInstallCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            FastLogUtils.iF(TAG, " [AgdInstallCallback] ");
            switch (mark) {
                case "success":
                case "fail":
                    JNI.onAgdStartInstallResult(GameJsCallback.result(mark, result));
                    break;
                case "destroy":
                default:
            }
        }
    }

    /**
     * Reports connect results through JNI.onAgdConnectResult and ignores "destroy" and any other
     * mark.
     */
    static class AgdConnectCallback extends GameJsCallback {
        private AgdConnectCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            FastLogUtils.iF(TAG, " [AgdConnectCallback] ");
            switch (mark) {
                case "success":
                case "fail":
                    JNI.onAgdConnectResult(GameJsCallback.result(mark, result));
                    break;
                case "destroy":
                default:
            }
        }
    }
}
