/*
 * Keeps one player-info string per app id through PlayerInfoRepository, and does every database
 * step on the executor from QuickModuleExecutor.getDBExecutors(). A read takes whatever stored row
 * the repository returns, passes it through SecureDataUtil.decrypt and fastjson, and reports the
 * result to a PlayerInfoDBCallback through a Handler chosen on the calling thread. A write checks
 * its arguments, passes the string through SecureDataUtil.encrypt and hands it to the repository,
 * and tells the caller nothing. The static REPOSITORY is the only state the two methods share.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.SecureDataUtil;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.PlayerInfoRepository;

/**
 * Stores encrypted player info in the local database.
 */
public class PlayerInfoDbManager {
    private static final String TAG = "PlayerInfoDbManager";

    /**
     * One repository instance is shared by both static methods and by every executor task they
     * submit.
     */
    private static final PlayerInfoRepository REPOSITORY = new PlayerInfoRepository();

    /**
     * PlayerInfoDBCallback for get player info cache
     */
    public interface PlayerInfoDBCallback {
        /**
         * Fail Callback
         *
         * @param errMsg errMsg
         * @param errCode errCode
         */
        void onFail(Object errMsg, int errCode);

        /**
         * Success Callback
         *
         * @param playerInfo playerInfo
         */
        void onSuccess(Object playerInfo);
    }

    /**
     * get player info from db and decrypt
     *
     * @param context app context
     * @param callback callback
     */
    public static void getPlayerInfo(Context context, PlayerInfoDBCallback callback) {
        // Callbacks run on the caller's looper, or on a new thread when the caller has none
        Looper looper = Looper.myLooper();
        // The handler is picked on the calling thread, because Looper.myLooper() only reports the
        // current thread's looper; the lambdas capture it for later.
        Handler handler;
        if (looper != null) {
            handler = new Handler(looper);
        } else {
            // A caller with no looper, such as a plain worker thread, gets its own thread whose
            // looper is quit after the callback runs, so each such call starts one thread and
            // later ends it.
            HandlerThread thread = new HandlerThread("CallbackThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        QuickModuleExecutor.getDBExecutors()
                .execute(
                        () -> {
                            String playerInfo = REPOSITORY.queryAnyPlayerInfo(context);
                            // Decryption, parsing and the callback all run on the handler's
                            // thread, not on the executor.
                            handler.post(
                                    () -> {
                                        if (playerInfo == null) {
                                            FastLogUtils.wF(TAG, "getPlayerInfo: null");
                                            // Every failure path uses code 7001, and only the
                                            // message tells the missing, invalid and internal
                                            // cases apart.
                                            callback.onFail("playerInfo not exist", 7001);
                                        } else {
                                            try {
                                                String decryptedInfo =
                                                        SecureDataUtil.decrypt(playerInfo);
                                                JSONObject playerInfoObject =
                                                        JSON.parseObject(decryptedInfo);
                                                FastLogUtils.iF(TAG, "getPlayerInfo: success");
                                                callback.onSuccess(playerInfoObject);
                                            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                                                FastLogUtils.wF(TAG,
                                                        "getPlayerInfo: parse to JSONObject failed");
                                                callback.onFail("playerInfo invalid", 7001);
                                            } catch (Exception e) {
                                                FastLogUtils.wF(TAG,
                                                        "getPlayerInfo catch exception");
                                                callback.onFail("internal error", 7001);
                                            }
                                        }
                                        // Only the thread started above is quit. Looper.myLooper()
                                        // is that thread's looper here because this runnable runs
                                        // on it, and quitSafely lets messages already due run
                                        // first.
                                        if (looper == null) {
                                            Looper.myLooper().quitSafely();
                                        }
                                    });
                        }
                );
    }

    /**
     * encrypt player info and save to db
     *
     * @param context    app context
     * @param appId      app id
     * @param playerInfo player info
     */
    public static void savePlayerInfo(Context context, String appId, String playerInfo) {
        // The checks run on the executor, so bad arguments are only logged and the caller is never
        // told.
        QuickModuleExecutor.getDBExecutors()
                .execute(
                        () -> {
                            // TextUtils.isEmpty treats null and "" alike, so both skip the save.
                            if (TextUtils.isEmpty(appId)) {
                                FastLogUtils.wF(TAG, "savePlayerInfo: appId is blank");
                            } else if (playerInfo == null) {
                                FastLogUtils.wF(TAG, "savePlayerInfo: playerInfo is null");
                            } else {
                                String encryptedInfo =
                                        SecureDataUtil.encrypt(playerInfo);
                                REPOSITORY.insertOrUpdatePlayerInfoEntity(
                                        context, appId, encryptedInfo);
                                FastLogUtils.iF(TAG, "finish savePlayerInfo of " + appId);
                            }
                        }
                );
    }
}
