package com.huawei.fastapp.api.module.gameaccount;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

/**
 * Result callbacks for the game account module. Every callback reports an int result code:
 * BaseGameManager uses 0 for success, 7005 for a bad context, app id or certificate, and passes
 * authorisation codes such as -1 to -4 through unchanged. Only LoginCallBack extends the empty
 * Callable marker interface, so code that works with Callable accepts login callbacks and none of
 * the others.
 */
public interface AccountCallBack {

    /**
     * Callback interface for game login
     */
    interface LoginCallBack extends Callable {
        /**
         * on game login
         *
         * @param resultCode result code
         * @param description description about why success or fail
         * @param data login data
         */
        void onResult(int resultCode, String description, JSONObject data);
    }

    /**
     * Callback interface for suspension window operation
     */
    interface FloatWindowCallBack {
        /**
         * on suspension window operation result.
         *
         * @param resultCode result code
         * @param description description about why success or fail
         */
        void onResult(int resultCode, String description);
    }

    /**
     * Callback interface for Get CachePlayerId.
     */
    interface GetCachePlayerIdCallBack {
        /**
         * on Get CachePlayerId.
         *
         * @param resultCode result code
         * @param description description about why success or fail
         */
        void onResult(int resultCode, String description);
    }

    /**
     * Callback interface for GetPlayerExtraInfoCallBack.
     */
    interface GetPlayerExtraInfoCallBack {
        /**
         * on GetPlayerExtraInfoCallBack.
         *
         * @param resultCode result code
         * @param playerExtraInfo playerExtraInfo
         */
        void onResult(int resultCode, PlayerExtraInfo playerExtraInfo);
    }

    /**
     * Callback interface for Submit PlayerEvent.
     */
    interface SubmitPlayerEventCallBack {
        /**
         * on Submit PlayerEvent.
         *
         * @param resultCode result code
         * @param description description about why success or fail
         */
        void onResult(int resultCode, String description);
    }

    /**
     * Callback interface for  save PlayerInfo With Real Name.
     */
    interface SavePlayerInfoWithRealCallBack {
        /**
         * on  save PlayerInfo With Real Name.
         *
         * @param resultCode result code
         */
        void onResult(int resultCode);
    }

    /**
     * Result of the real-name check of the player: onSuccess with the status (1 for an adult),
     * onFail when it could not be read.
     */
    interface AuthAccountCallback {
        void onSuccess(int realStatus);

        void onFail();
    }

    /**
     * Marker interface extended by callbacks
     */
    interface Callable {

    }
}
