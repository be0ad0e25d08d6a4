/*
 * Forwards account calls (login, show and hide float window, save player info) to the
 * "game.account" module and returns each result to native code through its own JNI completion
 * method, with failure code -1. The login callback does more. It takes the player id from a
 * successful reply, stores it if changed and gives it to BiReporter. It then tells native code
 * either the hashed user id or the player id, and delivers the login result. When a QA SDK
 * instance exists, it also derives an error code, schedules the shortcut window on success and
 * sends the login to BI and operation reports.
 */
package com.huawei.quickgame.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.api.UserInfoProvider;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.module.oper.GesOperReportImpl;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.ui.ShortcutWindow;
import com.tortetia.litegames.QuickGameSpHelper;

/**
 * 游戏接口 登录模块的实现
 */
public class HwGameAccount {
    private static class GameLoginCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            String playerId = null;
            // A player id is taken only from a "success" reply whose first argument is a
            // JSONObject; every other reply leaves it null, and null becomes "".
            if ("success".equals(methodId) && args != null && args.length > 0 && args[0] instanceof JSONObject) {
                playerId = ((JSONObject) args[0]).getString("playerId");
            }
            if (playerId == null) {
                playerId = "";
            }
            String currentPlayerId = QuickGameSpHelper.getString3("playerId", "");
            // The stored id is rewritten only when it differs, so a failed login replaces a stored
            // "p1" with "".
            if (!playerId.equals(currentPlayerId)) {
                QuickGameSpHelper.putString3("playerId", playerId);
            }
            BiReporter.setPlayerId(playerId);
            Context context = QuickGameSdk.instance.getApplication();
            String packageName = AppInfoManager.getInstance().getStartAppInfo().getPackageName();
            // For packages where UserInfoProvider says to use the user id, native code gets
            // getShaUserId() instead of the player id; BiReporter still gets the player id in both
            // cases.
            if (UserInfoProvider.getInstance().shouldUseUserId(context, packageName, true)) {
                JNI.getProxy().onGetPlayerId(UserInfoProvider.getInstance().getShaUserId());
            } else {
                JNI.getProxy().onGetPlayerId(playerId);
            }
            // The login result reaches native code before the SDK check below, so it is delivered
            // even when the reporting steps are skipped.
            JNI.getProxy().onGameLoginComplete(GameJsCallback.result(methodId, args));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            int errorCode = ErrorCode.FAILED_CODE.getErrorCodeValue();
            String errorMsg = "";
            // Success is decided by comparing with Result.builder().success().getMethod(), while
            // the player-id step compares with the literal "success".
            if (!methodId.equals(Result.builder().success().getMethod())) {
                // On failure, reads args[1] and args[0] directly, so a failure callback with args
                // needs at least two entries; e.g. args {"cancelled", 7} gives errorCode 7 and
                // errorMsg "cancelled", and non-matching types leave -1 and "call result fail".
                if (args != null && args[1] != null && args[1] instanceof Integer) {
                    errorCode = (int) args[1];
                }
                if (args != null && args[0] != null && args[0] instanceof String) {
                    errorMsg = args[0].toString();
                } else {
                    errorMsg = "call result fail";
                }
            } else {
                errorCode = ErrorCode.SUCCESS_CODE.getErrorCodeValue();
            }
            // The shortcut window depends only on errorCode being 0.
            if (errorCode == ErrorCode.SUCCESS_CODE.getErrorCodeValue()) {
                ShortcutWindow.getInstance().scheduleShortcutWindow();
            }
            GameBiReportUtil.reportGameLogin(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    errorCode, errorMsg);
            // The operation report sends only the app id and error code, not the message.
            new GesOperReportImpl().reportGameLogin(AppInfoManager.getInstance().getStartAppInfo().getAppId(),
                    errorCode);
        }
    }

    /**
     * 调起登录框接口
     *
     * @param inputParams 客户端传入的参数
     */
    public void gameLogin(String inputParams) {
        try {
            GameModuleManager.getInstance().callMethod("game.account", "login", inputParams, new GameLoginCallback());
        } catch (Exception exception) {
            // When callMethod throws, native code gets a -1 failure and the BI login report runs
            // if an SDK instance exists; the player id, shortcut window and operation report are
            // left untouched.
            JNI.getProxy().onGameLoginComplete(GameJsCallback.fail("call gameLogin fail.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGameLogin(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call gameLogin fail.");
        }
    }

    /**
     * Float-window calls only relay the module's result; failures use code -1, like the other
     * account calls.
     */
    private static class ShowFloatWindowCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onShowFloatWindowComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 展示浮动窗口
     *
     * @param inputParams 客户端传入的参数
     */
    public void showFloatWindow(String inputParams) {
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.account", "showFloatWindow", inputParams, new ShowFloatWindowCallback());
        } catch (Exception exception) {
            JNI.getProxy().onShowFloatWindowComplete(GameJsCallback.fail("call showFloatWindow fail.", -1));
        }
    }

    private static class HideFloatWindowCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onHideFloatWindowComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 隐藏浮动窗口
     *
     * @param inputParams 客户端传入的参数
     */
    public void hideFloatWindow(String inputParams) {
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.account", "hideFloatWindow", inputParams, new HideFloatWindowCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHideFloatWindowComplete(GameJsCallback.fail("call hideFloatWindow fail.", -1));
        }
    }

    private static class SavePlayerInfoCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onSavePlayerInfoComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 保存玩家信息
     *
     * @param inputParams 客户端传入的参数
     */
    public void savePlayerInfo(String inputParams) {
        // Player info goes to the module unchecked, and the result or a -1 failure goes to
        // onSavePlayerInfoComplete.
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.account", "savePlayerInfo", inputParams, new SavePlayerInfoCallback());
        } catch (Exception exception) {
            JNI.getProxy().onSavePlayerInfoComplete(GameJsCallback.fail("call savePlayerInfo fail.", -1));
        }
    }
}
