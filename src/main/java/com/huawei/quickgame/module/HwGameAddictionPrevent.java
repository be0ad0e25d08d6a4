/*
 * Forwards the game's real-name login, cached player id, player extra info, save-player-info and
 * player event requests to the "game.account" module through GameModuleManager. Each request gets
 * its own callback, which passes the module's result to a matching JNI proxy method. If a call
 * throws instead, a fail result with code -1 goes to that same JNI method, so the native side
 * still hears back. The login path does more: it stores and shares the player id, chooses which id
 * to give native, and, when a QA SDK instance exists, schedules the shortcut window and sends BI
 * and operations login reports.
 */
package com.huawei.quickgame.module;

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
 * 防沉迷接口
 *
 */
public class HwGameAddictionPrevent {
    private static final String TAG = "HwGameAddictionPrevent";

    public HwGameAddictionPrevent() {
    }

    /**
     * 传入已实名用户信息
     *
     * @param param json字符串
     */
    public void gameLoginWithReal(String param) {
        // The result arrives later through GameLoginWithRealCallback, which does the id caching
        // and reporting; this method only starts the call.
        try {
            GameModuleManager.getInstance().callMethod("game.account", "loginWithReal", param, new GameLoginWithRealCallback());
        } catch (Exception e) {
            // Native is told of the failure first, so it gets an answer even when the BI report
            // below is skipped.
            JNI.getProxy().onGameLoginWithRealComplete(GameJsCallback.fail("call gameLoginWithReal fail.", -1));
            // The BI report needs a context from the QA SDK instance, so without one only the
            // native callback is sent.
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGameLogin(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call gameLoginWithReal fail.");
        }
    }

    /**
     * 获取游戏账号ID
     */
    public void getCachePlayerId() {
        try {
            GameModuleManager.getInstance().callMethod("game.account", "getCachePlayerId", null, new GetCachePlayerCallback());
        } catch (Exception e) {
            JNI.getProxy().onGetCachePlayerIdResult(GameJsCallback.fail("call getCachePlayerId fail.", -1));
        }
    }

    /**
     * 获取游戏账号信息
     *
     * @param param json字符串
     */
    public void getPlayerExtraInfo(String param) {
        try {
            GameModuleManager.getInstance().callMethod("game.account", "getPlayerExtraInfo", param, new GetPlayerExtraInfoCallback());
        } catch (Exception e) {
            JNI.getProxy().onGetPlayerExtraInfoResult(GameJsCallback.fail("call getPlayerExtraInfo fail.", -1));
        }
    }

    /**
     * 保存和共享角色信息
     *
     * @param param json字符串
     */
    public void savePlayerInfoWithReal(String param) {
        try {
            GameModuleManager.getInstance().callMethod("game.account", "savePlayerInfoWithReal", param,
                    new SavePlayerInfoWithRealCallback());
        } catch (Exception e) {
            JNI.getProxy().onSavePlayerInfoResult(GameJsCallback.fail("call savePlayerInfoWithReal fail.", -1));
        }
    }

    /**
     * 提交角色行为事件
     *
     * @param param json字符串
     */
    public void submitPlayerEvent(String param) {
        try {
            GameModuleManager.getInstance().callMethod("game.account", "submitPlayerEvent", param, new SubmitPlayerEventCallback());
        } catch (Exception e) {
            JNI.getProxy().onSubmitPlayerEventResult(GameJsCallback.fail("call submitPlayerEvent fail.", -1));
        }
    }

    /**
     * Runs when the account module answers a real-name login. Order matters: it settles the player
     * id, updates the cache and BI reporter, sends an id to native, then sends the completion
     * result and, if possible, the reports.
     */
    private static class GameLoginWithRealCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            // The player id falls back to "" when the result is not success, args is empty,
            // args[0] is not a JSONObject, or it has no "playerId". A failed login therefore
            // clears the cached id.
            String playerId = "";
            if ("success".equals(result) && args != null && args.length > 0) {
                Object obj = args[0];
                if (obj instanceof JSONObject) {
                    playerId = ((JSONObject) obj).getString("playerId");
                }
            }
            if (playerId == null) {
                playerId = "";
            }
            // The shared preference is written only when the value changed, which avoids a
            // needless write on repeat logins with the same id.
            String playerIdCache = QuickGameSpHelper.getString3("playerId", "");
            if (!playerId.equals(playerIdCache)) {
                QuickGameSpHelper.putString3("playerId", playerId);
            }
            BiReporter.setPlayerId(playerId);
            // When shouldUseUserId says so for the started package, native gets the SHA user id
            // from UserInfoProvider instead of the game's player id.
            boolean useHashUserId = UserInfoProvider.getInstance().shouldUseUserId(QuickGameSdk.instance.getApplication(),
                    AppInfoManager.getInstance().getStartAppInfo().getPackageName(), true);
            if (useHashUserId) {
                JNI.getProxy().onGetPlayerId(UserInfoProvider.getInstance().getShaUserId());
            } else {
                JNI.getProxy().onGetPlayerId(playerId);
            }
            // With no QA SDK instance, native still gets the completion callback, but the BI
            // report and operations report below are skipped.
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                JNI.getProxy().onGameLoginWithRealComplete(GameJsCallback.result(result, args));
                return;
            }
            // Both stay at 0 and "" on success. On failure, args[1] supplies the code if it is an
            // Integer, otherwise -1, and args[0] supplies the message if it is a String, otherwise
            // "call result fail". For example, a fail with args {"denied", 7} gives code 7 and
            // message "denied".
            int errorCode = 0;
            String errorMsg = "";
            if (!result.equals(Result.builder().success().getMethod())) {
                errorCode = (args != null && args[1] != null && args[1] instanceof Integer)
                        ? ((Integer) args[1]).intValue() : -1;
                errorMsg = (args != null && args[0] != null && (args[0] instanceof String))
                        ? args[0].toString() : "call result fail";
            }
            // The shortcut window is scheduled whenever errorCode is 0. That covers every success,
            // and also a failure whose args[1] is the Integer 0.
            if (errorCode == 0) {
                ShortcutWindow.getInstance().scheduleShortcutWindow();
            }
            JNI.getProxy().onGameLoginWithRealComplete(GameJsCallback.result(result, args));
            GameBiReportUtil.reportGameLogin(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    errorCode, errorMsg);
            new GesOperReportImpl().reportGameLogin(AppInfoManager.getInstance().getStartAppInfo().getAppId(), errorCode);
        }
    }

    /**
     * This callback and the three after it add no logic: each wraps the module result with
     * GameJsCallback.result and passes it to its JNI method.
     */
    private static class GetCachePlayerCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            JNI.getProxy().onGetCachePlayerIdResult(GameJsCallback.result(result, args));
        }
    }

    private static class GetPlayerExtraInfoCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            JNI.getProxy().onGetPlayerExtraInfoResult(GameJsCallback.result(result, args));
        }
    }

    private static class SavePlayerInfoWithRealCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            JNI.getProxy().onSavePlayerInfoResult(GameJsCallback.result(result, args));
        }
    }

    private static class SubmitPlayerEventCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            JNI.getProxy().onSubmitPlayerEventResult(GameJsCallback.result(result, args));
        }
    }
}
