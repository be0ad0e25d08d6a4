/*
 * Static entry points that forward AGD connect, download, reserve, disconnect and install-callback
 * registration requests to the "game.install" module. Each callback passes its result to a
 * matching JNI proxy method. On an exception, the same JNI method gets a fail result with
 * AGD_COMMON_ERROR. Most entry points parse their JSON parameter before the try, so a parse
 * failure reaches the caller and no JNI result is sent. Register and unregister results carry the
 * package name, so native can tell apart callbacks for different packages.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏安装相关接口
 *
 */
public class HwGameInstall {
    private static final String TAG = "HwGameInstall";

    private static final String STRING_PACKAGE_NAME = "packageName";

    /**
     * Every local failure in this class reports this single code. Error codes coming from the
     * module itself pass through unchanged in the callbacks.
     */
    private static final int AGD_COMMON_ERROR = 2001;

    public HwGameInstall() {
    }

    public static void connectAG(String params) {
        FastLogUtils.iF(TAG, " [connectAG] ");
        JSONObject jsonObject = JSON.parseObject(params);
        try {
            // Only "success" and "fail" results from this call reach native; AgdConnectCallback
            // drops any other result string.
            GameModuleManager.getInstance().callMethod("game.install", "connect", jsonObject, new AgdConnectCallback());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "connect failed:" + e);
            JNI.getProxy().onAgdConnectResult(GameJsCallback.fail("call connect fail.", AGD_COMMON_ERROR));
        }
    }

    public static void downloadAPk(String params) {
        FastLogUtils.iF(TAG, " [downloadAPP] ");
        JSONObject jsonObject = JSON.parseObject(params);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "startDownloadTask", jsonObject, new AgdInstallCallback());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startDownloadTask failed:" + e);
            JNI.getProxy().onAgdStartInstallResult(GameJsCallback.fail("call startDownloadTask fail.", AGD_COMMON_ERROR));
        }
    }

    public static  void agdDownloadApp(String params) {
        FastLogUtils.iF(TAG, " [agdDownloadApp] ");
        JSONObject jsonObject = JSON.parseObject(params);
        try {
            // Unlike the named callbacks, this anonymous one and the reserve one below forward
            // every result string without filtering.
            GameModuleManager.getInstance().callMethod("game.install", "startAgdDownloadApp", jsonObject, new GameJsCallback() {
                @Override
                public void invokeMethod(String result, Object[] args) {
                    JNI.getProxy().onAgdDownloadAppResult(GameJsCallback.result(result, args));
                }
            });
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startAgdDownloadApp failed:" + e);
            JNI.getProxy().onAgdDownloadAppResult(GameJsCallback.fail("call startAgdDownloadApp fail.", AGD_COMMON_ERROR));
        }
    }

    public static void agdReserveApp(String params) {
        FastLogUtils.iF(TAG, "agdReserveApp start");
        JSONObject jsonObject = JSON.parseObject(params);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "startAgdReserveApp", jsonObject, new GameJsCallback() {
               @Override
               public void invokeMethod(String result, Object[] args) {
                   JNI.getProxy().onAgdReserveAppResult(GameJsCallback.result(result, args));
               }
            });
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startAgdReserveApp failed:" + e);
            JNI.getProxy().onAgdReserveAppResult(GameJsCallback.fail("call startAgdReserveApp fail.", AGD_COMMON_ERROR));
        }
    }

    /**
     * The call takes no callback. Success is reported to native as soon as callMethod returns,
     * with args {"disconnect success"}, and the early return in the catch keeps a failed
     * disconnect from also being reported as a success.
     */
    public static void disconnectAG() {
        FastLogUtils.iF(TAG, " [disconnectAG] ");
        try {
            GameModuleManager.getInstance().callMethod("game.install", "disconnect");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "disconnect failed:" + e);
            JNI.getProxy().onAgdDisconnectResult(GameJsCallback.fail("call disconnect fail.", AGD_COMMON_ERROR));
            return;
        }
        Object[] args = new Object[1];
        args[0] = "disconnect success";
        JNI.getProxy().onAgdDisconnectResult(GameJsCallback.result("success", args));
    }

    public static void registerInstallCallback(String params) {
        FastLogUtils.iF(TAG, " [registerInstallCallback] ");
        JSONObject jsonObject = JSON.parseObject(params);
        // The package name is read before the call so the catch branch can still tag its failure
        // with it. A missing key gives null.
        String pkgName = jsonObject.getString(STRING_PACKAGE_NAME);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "registerDownloadCallback",
                    jsonObject, new AgdInstallRegisterCallback(pkgName));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "registerInstallCallback failed:" + e);
            JNI.getProxy().onAgdInstallCallbackResult(pkgName,
                    GameJsCallback.fail("call registerDownloadCallback fail.", AGD_COMMON_ERROR));
        }
    }

    public static void unregisterInstallCallback(String params) {
        FastLogUtils.iF(TAG, " [unregisterInstallCallback] ");
        JSONObject jsonObject = JSON.parseObject(params);
        String pkgName = jsonObject.getString(STRING_PACKAGE_NAME);
        try {
            GameModuleManager.getInstance().callMethod("game.install", "unregisterDownloadCallback",
                    jsonObject, new AgdInstallUnregisterCallback(pkgName));
        } catch (Exception e) {
            JNI.getProxy().onAgdUnregisterCallbackResult(pkgName,
                    GameJsCallback.fail("call unregisterDownloadCallback fail.", AGD_COMMON_ERROR));
        }
    }

    /**
     * The switch forwards only "success" and "fail". Any other result string is silently ignored.
     */
    private static class AgdConnectCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            FastLogUtils.iF(TAG, " [AgdConnectCallback] ");
            switch (result) {
                case "success":
                case "fail":
                    JNI.getProxy().onAgdConnectResult(GameJsCallback.result(result, args));
                    break;
                default:
                    break;
            }
        }
    }

    private static class AgdInstallCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            FastLogUtils.iF(TAG, " [AgdInstallCallback] ");
            switch (result) {
                case "success":
                case "fail":
                    JNI.getProxy().onAgdStartInstallResult(GameJsCallback.result(result, args));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the other callbacks, this one also forwards "callback" results, so one registration
     * can send native several results, all tagged with the same package name.
     */
    private static class AgdInstallRegisterCallback extends GameJsCallback {
        private String pkgName = "";

        AgdInstallRegisterCallback(String pkgName) {
            this.pkgName = pkgName;
        }

        @Override
        public void invokeMethod(String result, Object[] args) {
            FastLogUtils.iF(TAG, "[AgdInstallRegisterCallback] ");
            switch (result) {
                case "success":
                case "callback":
                case "fail":
                    JNI.getProxy().onAgdInstallCallbackResult(pkgName, GameJsCallback.result(result, args));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the package name given at unregister time, so native can match the result to the
     * package it unregistered.
     */
    private static class AgdInstallUnregisterCallback extends GameJsCallback {
        private String pkgName = "";
        AgdInstallUnregisterCallback(String pkgName) {
            this.pkgName = pkgName;
        }

        @Override
        public void invokeMethod(String result, Object[] args) {
            FastLogUtils.iF(TAG, " [AgdInstallUnregisterCallback]");
            switch (result) {
                case "success":
                case "fail":
                    JNI.getProxy().onAgdUnregisterCallbackResult(pkgName, GameJsCallback.result(result, args));
                    break;
                default:
                    break;
            }
        }
    }
}
