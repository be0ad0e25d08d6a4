/*
 * Bridges the real-name login and player-info requests of the game engine to the "game.account"
 * module, the same module HwGameAccount uses. Each request has a private callback class that
 * relays the module's reply to a matching JNI result method. A thrown call sends a fail envelope
 * with code -1 to that same JNI method. Real-name login also reports the player id through
 * JNI.onGetPlayerId, as the plain login does.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;

/**
 * HW game addiction prevent
 */
public class HwGameAddictionPrevent {
    private static final String TAG = "HwGameAddictionPrevent";

    /**
     * gameLoginWithReal
     *
     * @param cpLogInfo cpLogInfo
     */
    public void gameLoginWithReal(String cpLogInfo) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account, "loginWithReal", cpLogInfo, new GameLoginWithRealCallback());
        } catch (Exception e) {
            // On this failure path JNI.onGetPlayerId is not called, only the login completion.
            JNI.onGameLoginWithRealComplete(GameJsCallback.fail("call gameLoginWithReal fail.", -1));
        }
    }

    /**
     * getCachePlayerId
     */
    public void getCachePlayerId() {
        try {
            // The null and the callback become the varargs array [null, callback], keeping the
            // callback in the last slot the module expects.
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account, "getCachePlayerId", null, new GetCachePlayerCallback());
        } catch (Exception e) {
            JNI.onGetCachePlayerIdResult(GameJsCallback.fail("call getCachePlayerId fail.", -1));
        }
    }

    /**
     * getPlayerExtraInfo
     *
     * @param getPlayerInfoData getPlayerInfoData
     */
    public void getPlayerExtraInfo(String getPlayerInfoData) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account, "getPlayerExtraInfo", getPlayerInfoData,
                            new GetPlayerExtraInfoCallback());
        } catch (Exception e) {
            JNI.onGetPlayerExtraInfoResult(GameJsCallback.fail("call getPlayerExtraInfo fail.", -1));
        }
    }

    /**
     * savePlayerInfoWithReal
     *
     * @param savePlayerInfoWithRealData savePlayerInfoWithRealData
     */
    public void savePlayerInfoWithReal(String savePlayerInfoWithRealData) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account, "savePlayerInfoWithReal", savePlayerInfoWithRealData,
                            new SavePlayerInfoWithRealCallback());
        } catch (Exception e) {
            // Failure goes to JNI.onSavePlayerInfoResult, the same method
            // SavePlayerInfoWithRealCallback reports to.
            JNI.onSavePlayerInfoResult(GameJsCallback.fail("call savePlayerInfoWithReal fail.", -1));
        }
    }

    /**
     * submitPlayerEvent
     *
     * @param submitPlayerEventData submitPlayerEventData
     */
    public void submitPlayerEvent(String submitPlayerEventData) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account, "submitPlayerEvent", submitPlayerEventData,
                            new SubmitPlayerEventCallback());
        } catch (Exception e) {
            JNI.onSubmitPlayerEventResult(GameJsCallback.fail("call submitPlayerEvent fail.", -1));
        }
    }

    static class GameLoginWithRealCallback extends GameJsCallback {
        private GameLoginWithRealCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            // The full result goes out first, and the player id follows as a separate call.
            JNI.onGameLoginWithRealComplete(result(method, args));
            String playId = null;
            // Same extraction as the plain login: "playerId" from a JSONObject first argument
            // after "success", e.g. args [{"playerId":"42"}] give "42"; any other case yields an
            // empty string.
            if ("success".equals(method)) {
                if (args != null && args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof JSONObject) {
                        playId = ((JSONObject) obj).getString("playerId");
                    }
                }
            }
            JNI.onGetPlayerId(playId == null ? "" : playId);
        }
    }

    /**
     * Relays the cached-player-id answer unchanged through result.
     */
    static class GetCachePlayerCallback extends GameJsCallback {
        private GetCachePlayerCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onGetCachePlayerIdResult(result(method, args));
        }
    }

    static class GetPlayerExtraInfoCallback extends GameJsCallback {
        private GetPlayerExtraInfoCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onGetPlayerExtraInfoResult(result(method, args));
        }
    }

    static class SavePlayerInfoWithRealCallback extends GameJsCallback {
        private SavePlayerInfoWithRealCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onSavePlayerInfoResult(result(method, args));
        }
    }

    static class SubmitPlayerEventCallback extends GameJsCallback {
        private SubmitPlayerEventCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onSubmitPlayerEventResult(result(method, args));
        }
    }
}
