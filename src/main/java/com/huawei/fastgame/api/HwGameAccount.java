/*
 * Bridges account actions (login, showing and hiding the float window, saving player info) from
 * the game engine to the "game.account" module. Each request carries its string parameter and a
 * dedicated callback that relays the module's reply to the matching JNI completion method. A
 * thrown call sends a fail envelope with code -1 to that same method. Login also reports the
 * player id through a second JNI call.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;

/**
 * HwGameAccount
 */
public class HwGameAccount {
    /**
     * gameLogin
     *
     * @param cpLogInfo param
     */
    public void gameLogin(String cpLogInfo) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.account,
                            "login",
                            cpLogInfo,
                            new GameLoginCallback());
        } catch (Exception e) {
            // On this failure path only the login completion is sent; JNI.onGetPlayerId is not
            // called.
            JNI.onGameLoginComplete(
                    GameJsCallback.fail("call gameLogin fail.", -1));
        }
    }

    /**
     * hideFloatWindow
     *
     * @param gravity param
     */
    public void hideFloatWindow(String gravity) {
        try {
            GameModuleManager.getInstance().callMethod(
                    GameModuleName.account, "hideFloatWindow", gravity, new HideFloatWindowCallback());
        } catch (Exception e) {
            JNI.onHideFloatWindowComplete(
                    GameJsCallback.fail("call hideFloatWindow fail.", -1));
        }
    }

    /**
     * savePlayerInfo
     *
     * @param playerInfo param
     */
    public void savePlayerInfo(String playerInfo) {
        try {
            GameModuleManager.getInstance().callMethod(GameModuleName.account,
                    "savePlayerInfo", playerInfo, new SavePlayerInfoCallback());
        } catch (Exception e) {
            JNI.onSavePlayerInfoComplete(GameJsCallback.fail("call savePlayerInfo fail.", -1));
        }
    }

    /**
     * showFloatWindow
     *
     * @param gravity param
     */
    public void showFloatWindow(String gravity) {
        try {
            GameModuleManager.getInstance().callMethod(GameModuleName.account,
                    "showFloatWindow", gravity, new ShowFloatWindowCallback());
        } catch (Exception e) {
            JNI.onShowFloatWindowComplete(GameJsCallback.fail("call showFloatWindow fail.", -1));
        }
    }

    static class GameLoginCallback extends GameJsCallback {
        private GameLoginCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            // The full login result goes out first, and the player id follows as a separate call.
            JNI.onGameLoginComplete(result(method, args));
            String playId = null;
            // The id is read only when the module reports "success" and its first argument is a
            // JSONObject; e.g. args [{"playerId":"123"}] give "123".
            if ("success".equals(method)) {
                if (args != null && args.length > 0) {
                    Object obj = args[0];
                    if (obj instanceof JSONObject) {
                        playId = ((JSONObject) obj).getString("playerId");
                    }
                }
            }
            // In every other case, including a JSONObject without playerId, an empty string is
            // sent instead of null.
            JNI.onGetPlayerId(playId == null ? "" : playId);
        }
    }

    static class ShowFloatWindowCallback extends GameJsCallback {
        private ShowFloatWindowCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onShowFloatWindowComplete(result(method, args));
        }
    }

    static class HideFloatWindowCallback extends GameJsCallback {
        private HideFloatWindowCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onHideFloatWindowComplete(result(method, args));
        }
    }

    static class SavePlayerInfoCallback extends GameJsCallback {
        private SavePlayerInfoCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onSavePlayerInfoComplete(result(method, args));
        }
    }
}
