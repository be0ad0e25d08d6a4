/*
 * Exposes game account operations to JavaScript as module methods: reading the cached player id
 * and player extra info, login, saving player info, submitting player events, and showing or
 * hiding a float window. Each method gets a shared ClientGameManager through
 * getGameAccountManager. It wraps the JS callback in an AccountCallBack adapter and passes the raw
 * string args on to the manager or its account service. The adapters mostly map resultCode 0 to a
 * success Result and any other code to a failure carrying that code. If no manager can be
 * obtained, the call fails at once with code -1.
 */
package com.huawei.fastapp.api.module.gameaccount;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Result;
import com.taobao.weex.common.WXModule;

/**
 * <p>TitleDescription:module of gaming account service capability
 *
 */
public class GameAccountModule extends WXModule {
    private static final String TAG = "GameAccountModule";

    /**
     * Created at most once and then reused by every call; it stays null until an SDK instance is
     * available to build it from.
     */
    private ClientGameManager mGameManager = null;

    public GameAccountModule() {
        // The manager is built here only if the SDK instance and its context already exist at
        // construction time; otherwise creation waits for the first getGameAccountManager call.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mGameManager = new ClientGameManager(mWXSDKInstance.getContext(), mWXSDKInstance);
        }
    }

    /**
     * Returns the cached manager, creating it on first use from the SDK instance. If there is no
     * instance it logs a warning and returns null, which every caller turns into the "INIT GAME
     * ACCOUNT MANAGER FAIL" result with code -1.
     */
    private ClientGameManager getGameAccountManager() {
        if (null == mGameManager) {
            if (mWXSDKInstance != null) {
                mGameManager = new ClientGameManager(mWXSDKInstance.getContext(), mWXSDKInstance);
            } else {
                FastLogUtils.w(TAG, "getGameAccountManager fail : mWXSDKInstance is null");
            }
        }
        return mGameManager;
    }

    /**
     * get cache player id info
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void getCachePlayerId(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            // With resultCode 0 the JS side receives {playerId}. Any other code becomes a failure
            // with the generic message and that code.
            AccountCallBack.GetCachePlayerIdCallBack getCachePlayerIdCallBack = (resultCode, playerId) -> {
                FastLogUtils.d("getCachePlayerId Callback " + playerId);
                JSONObject data = new JSONObject();
                // When the JS callback is missing, the outcome is only logged and the result goes
                // nowhere.
                if (callback != null) {
                    if (resultCode == 0) {
                        data.put("playerId", playerId);
                        callback.invoke(Result.builder().success(data));
                    } else {
                        data.put("playerId", "");
                        callback.invoke(
                            Result.builder().fail("STATE FAILED OR PARAM ERROR",
                                resultCode));
                    }
                } else {
                    FastLogUtils.w(TAG, "callback is null.");
                }
            };
            // The JS callback is reached only through the adapter above, so this method never
            // invokes callback itself on the success path.
            gameManager.getAccountService().getCachePlayerId(getCachePlayerIdCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * get player additional info
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void getPlayerExtraInfo(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            AccountCallBack.GetPlayerExtraInfoCallBack getPlayerExtraInfoCallBack = (resultCode, playerExtraInfo) -> {
                FastLogUtils.d("getPlayerExtraInfo Callback " + playerExtraInfo);
                // Initial capacity 5 leaves room for the four fields put below.
                JSONObject data = new JSONObject(5);
                // Fields are copied only when the code is 0 and the info is present. A success
                // code with null info is still reported as a failure with that code: resultCode 0
                // and null info gives fail("STATE FAILED OR PARAM ERROR", 0).
                if (resultCode == 0 && playerExtraInfo != null) {
                    data.put("isAdult", playerExtraInfo.getIsAdult());
                    data.put("playerId", playerExtraInfo.getPlayerId());
                    data.put("playerDuration", playerExtraInfo.getPlayerDuration());
                    data.put("isRealName", playerExtraInfo.getIsRealName());
                }

                if (callback != null) {
                    if (resultCode == 0 && playerExtraInfo != null) {
                        callback.invoke(Result.builder().success(data));
                    } else {
                        callback.invoke(
                            Result.builder().fail("STATE FAILED OR PARAM ERROR",
                                resultCode));
                    }
                } else {
                    FastLogUtils.w(TAG, "callBack is null");
                }
            };
            // Unlike getCachePlayerId, the JS args are forwarded to the account service here.
            gameManager.getAccountService().getPlayerExtraInfo(args, getPlayerExtraInfoCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * hide float window
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = true)
    public void hideFloatWindow(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            // The float window is driven by the manager itself rather than its account service. A
            // non-zero code passes the service's own description through to JS, and success
            // carries no payload.
            gameManager.hideFloatWindow(args, new AccountCallBack.FloatWindowCallBack() {
                @Override
                public void onResult(int resultCode, String description) {
                    if (callback != null) {
                        if (resultCode == 0) {
                            callback.invoke(Result.builder().success());
                        } else {
                            callback.invoke(Result.builder().fail(description, resultCode));
                        }
                    }
                }
            });
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * login, handled the same way as loginWithReal
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = true)
    public void login(String args, final JSCallback callback) {
        loginWithReal(args, callback);
    }

    /**
     * login with real-name
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = true)
    public void loginWithReal(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            FastLogUtils.i("h5 game login: use hms 4.0," + "app :" + mWXSDKInstance.getPackageName());
            // Success is decided by playerInfo, not by resultCode. Any non-null playerInfo becomes
            // the success payload as is, and a null one fails with the service's description and
            // code.
            AccountCallBack.LoginCallBack loginCallBack = (resultCode, description, playerInfo) -> {
                if (callback != null) {
                    if (null == playerInfo) {
                        callback.invoke(Result.builder().fail(description, resultCode));
                    } else {
                        callback.invoke(Result.builder().success(playerInfo));
                    }

                } else {
                    FastLogUtils.w(TAG, "callBack is null");
                }
            };
            gameManager.getAccountService().loginWithReal(args, loginCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * save player info
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = true)
    public void savePlayerInfo(String args, final JSCallback callback) {
        savePlayerInfoWithReal(args, callback);
    }

    /**
     * save player info with real-name
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void savePlayerInfoWithReal(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            // On success JS receives {code: 0}; any other code fails with the generic message and
            // that code, without the data object.
            AccountCallBack.SavePlayerInfoWithRealCallBack savePlayerInfoCallBack = (resultCode) -> {
                FastLogUtils.d("getPlayerExtraInfo Callback retCode:" + resultCode);
                JSONObject data = new JSONObject();
                data.put("code", resultCode);
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.invoke(Result.builder().success(data));
                    } else {
                        callback.invoke(
                            Result.builder().fail("STATE FAILED OR PARAM ERROR",
                                resultCode));
                    }
                } else {
                    FastLogUtils.w(TAG, "callback is null.");
                }
            };
            gameManager.getAccountService().savePlayerInfoWithReal(args, savePlayerInfoCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * show float window
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = true)
    public void showFloatWindow(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            // Same result mapping as hideFloatWindow: code 0 is a bare success, and anything else
            // is a failure with the service's description.
            gameManager.showFloatWindow(args, new AccountCallBack.FloatWindowCallBack() {
                @Override
                public void onResult(int resultCode, String description) {
                    if (callback != null) {
                        if (resultCode == 0) {
                            callback.invoke(Result.builder().success());
                        } else {
                            callback.invoke(Result.builder().fail(description, resultCode));
                        }
                    }
                }
            });
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * Submit player event
     *
     * @param args object
     * @param callback JSCallback
     */
    @JSMethod(uiThread = false)
    public void submitPlayerEvent(String args, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (null != gameManager) {
            AccountCallBack.SubmitPlayerEventCallBack submitCallBack = (resultCode, transactionId) -> {
                FastLogUtils.d("submitPlayerEvent Callback transactionId:" + transactionId);
                JSONObject data = new JSONObject();

                // A null transactionId becomes an empty string, so the success payload always
                // contains the key.
                if (transactionId != null) {
                    data.put("transactionId", transactionId);
                } else {
                    data.put("transactionId", "");
                }

                if (callback != null) {
                    if (resultCode == 0) {
                        callback.invoke(Result.builder().success(data));
                    } else {
                        callback.invoke(
                            Result.builder().fail("STATE FAILED OR PARAM ERROR",
                                resultCode));
                    }
                } else {
                    FastLogUtils.w(TAG, "callBack is null.");
                }
            };
            gameManager.getAccountService().submitPlayerEvent(args, submitCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }
}
