/*
 * Exposes game-account operations (cached player ID, player extra info, login, saving player info,
 * submitting player events, showing and hiding the float window) as JS-callable methods that
 * forward to a lazily created ClientGameManager. Each method fetches the manager through
 * getGameAccountManager, passes the raw jsonParams to it or to its account service, and turns the
 * asynchronous callback into a Result sent back through the JSCallback. When no manager can be
 * built, every method fails at once with code -1. The uiThread flag on each @JSMethod chooses the
 * thread the bridge dispatches that call on.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.fastapp.api.module.gameaccount.BaseGameManager;
import com.huawei.fastapp.api.module.gameaccount.ClientGameManager;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.QASDKInstance;

public class GameAccountModule extends QAModule {
    private static final String TAG = GameAccountModule.class.getSimpleName();
    /**
     * Shared by all JS calls on this module; stays null until an instance is available, after
     * which it is reused.
     */
    private ClientGameManager mGameManager = null;

    /**
     * Builds the manager up front only when both the SDK instance and its context already exist;
     * otherwise creation is deferred to getGameAccountManager.
     */
    public GameAccountModule() {
        if (mQASDKInstance != null && mQASDKInstance.getContext() != null) {
            mGameManager = new ClientGameManager(mQASDKInstance.getContext(), mQASDKInstance);
        }
    }

    /**
     * Creates the manager on first use and caches it, returning null only when mQASDKInstance is
     * still null; unlike the constructor it does not check the context. Callers treat null as an
     * init failure and report -1.
     */
    private ClientGameManager getGameAccountManager() {
        if (mGameManager == null) {
            if (mQASDKInstance != null) {
                mGameManager = new ClientGameManager(mQASDKInstance.getContext(), mQASDKInstance);
            } else {
                FastLogUtils.w(TAG, "getGameAccountManager fail : mQASDKInstance is null");
            }
        }
        return mGameManager;
    }

    @JSMethod(uiThread = false)
    public void getCachePlayerId(String jsonParams, JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            // Success carries {"playerId": id} only for code 0; any other code is passed through
            // as the failure code.
            AccountCallBack.GetCachePlayerIdCallBack getCachePlayerIdCallBack = new AccountCallBack.GetCachePlayerIdCallBack() {
                @Override
                public void onResult(int code, String playerId) {
                    FastLogUtils.d("getCachePlayerId Callback " + playerId);
                    JSONObject resObject = new JSONObject();
                    if (callback != null) {
                        if (code == 0) {
                            resObject.put("playerId", playerId);
                            callback.invoke(Result.builder().success(resObject));
                        } else {
                            resObject.put("playerId", "");
                            callback.invoke(Result.builder().fail("STATE FAILED OR PARAM ERROR", code));
                        }
                    } else {
                        FastLogUtils.w(TAG, "callback is null.");
                    }
                }
            };
            // The result arrives asynchronously through the callback; this method returns without
            // waiting.
            gameManager.getAccountService().getCachePlayerId(getCachePlayerIdCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    @JSMethod(uiThread = false)
    public void getPlayerExtraInfo(String jsonParams, JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            // Success needs both code 0 and a non-null info object, so code 0 with a null object
            // still reports failure with code 0.
            AccountCallBack.GetPlayerExtraInfoCallBack getPlayerExtraInfoCallBack = new AccountCallBack.GetPlayerExtraInfoCallBack() {
                @Override
                public void onResult(int code, PlayerExtraInfo playerExtraInfo) {
                    FastLogUtils.d("getPlayerExtraInfo Callback " + playerExtraInfo);
                    // Holds the four fields isAdult, playerId, playerDuration and isRealName; it
                    // is filled and sent only on success.
                    JSONObject resultJson = new JSONObject(5);
                    if (code == 0 && playerExtraInfo != null) {
                        resultJson.put("isAdult", playerExtraInfo.getIsAdult());
                        resultJson.put("playerId", playerExtraInfo.getPlayerId());
                        resultJson.put("playerDuration", playerExtraInfo.getPlayerDuration());
                        resultJson.put("isRealName", playerExtraInfo.getIsRealName());
                    }
                    if (callback != null) {
                        if (code == 0 && playerExtraInfo != null) {
                            callback.invoke(Result.builder().success(resultJson));
                        } else {
                            callback.invoke(Result.builder().fail("STATE FAILED OR PARAM ERROR", code));
                        }
                    } else {
                        FastLogUtils.w(TAG, "callBack is null");
                    }
                }
            };
            // Unlike getCachePlayerId, the JS parameters are forwarded so the service can read its
            // own options.
            gameManager.getAccountService().getPlayerExtraInfo(jsonParams, getPlayerExtraInfoCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    @JSMethod(uiThread = true)
    public void hideFloatWindow(String jsonParams, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            // Success returns no payload; on failure the service's own message and code are passed
            // to JS unchanged. A null callback drops the result without logging.
            gameManager.hideFloatWindow(jsonParams, new AccountCallBack.FloatWindowCallBack() {
                @Override
                public void onResult(int retCode, String retMsg) {
                    if (callback != null) {
                        if (retCode == 0) {
                            callback.invoke(Result.builder().success());
                        } else {
                            callback.invoke(Result.builder().fail(retMsg, retCode));
                        }
                    }
                }
            });
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    /**
     * Alias kept so JS can call either login or loginWithReal with identical behaviour.
     */
    @JSMethod(uiThread = true)
    public void login(String jsonParams, JSCallback callback) {
        loginWithReal(jsonParams, callback);
    }

    @JSMethod(uiThread = true)
    public void loginWithReal(String jsonParams, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            FastLogUtils.i("h5 game login: use hms 4.0,app :" + mQASDKInstance.getPackageName());
            // Success or failure is chosen by whether data is null, not by code: a non-null data
            // object is reported as success even with a nonzero code, and a null one fails with
            // the given message and code.
            AccountCallBack.LoginCallBack loginCallBack = new AccountCallBack.LoginCallBack() {
                @Override
                public void onResult(int code, String message, JSONObject data) {
                    if (callback != null) {
                        if (data == null) {
                            callback.invoke(Result.builder().fail(message, code));
                        } else {
                            callback.invoke(Result.builder().success(data));
                        }
                    } else {
                        FastLogUtils.w(TAG, "callBack is null");
                    }
                }
            };
            gameManager.getAccountService().loginWithReal(jsonParams, loginCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    @JSMethod(uiThread = true)
    public void savePlayerInfo(String jsonParams, final JSCallback callback) {
        // A direct Java call, so the uiThread=false annotation on savePlayerInfoWithReal does not
        // apply here; the work runs on whatever thread the bridge chose for savePlayerInfo.
        savePlayerInfoWithReal(jsonParams, callback);
    }

    @JSMethod(uiThread = false)
    public void savePlayerInfoWithReal(String jsonParams, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            // The payload {"code": retCode} is built for every result but only sent on retCode 0;
            // other codes become a failure with that code.
            AccountCallBack.SavePlayerInfoWithRealCallBack savePlayerInfoWithRealCallBack = new AccountCallBack.SavePlayerInfoWithRealCallBack() {
                @Override
                public void onResult(int retCode) {
                    FastLogUtils.d("getPlayerExtraInfo Callback retCode:" + retCode);
                    JSONObject resObject = new JSONObject();
                    resObject.put("code", retCode);
                    if (callback != null) {
                        if (retCode == 0) {
                            callback.invoke(Result.builder().success(resObject));
                        } else {
                            callback.invoke(Result.builder().fail("STATE FAILED OR PARAM ERROR", retCode));
                        }
                    } else {
                        FastLogUtils.w(TAG, "callback is null.");
                    }
                }
            };
            gameManager.getAccountService().savePlayerInfoWithReal(jsonParams, savePlayerInfoWithRealCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    @JSMethod(uiThread = true)
    public void showFloatWindow(String jsonParams, final JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            gameManager.showFloatWindow(jsonParams, new AccountCallBack.FloatWindowCallBack() {
                @Override
                public void onResult(int retCode, String retMsg) {
                    if (callback != null) {
                        if (retCode == 0) {
                            callback.invoke(Result.builder().success());
                        } else {
                            callback.invoke(Result.builder().fail(retMsg, retCode));
                        }
                    }
                }
            });
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }

    @JSMethod(uiThread = false)
    public void submitPlayerEvent(String jsonParams, JSCallback callback) {
        BaseGameManager gameManager = getGameAccountManager();
        if (gameManager != null) {
            // A null transactionId is replaced by an empty string so JS always receives the key;
            // the ID is sent only when code is 0.
            AccountCallBack.SubmitPlayerEventCallBack submitPlayerEventCallBack = new AccountCallBack.SubmitPlayerEventCallBack() {
                @Override
                public void onResult(int code, String transactionId) {
                    FastLogUtils.d("submitPlayerEvent Callback transactionId:" + transactionId);
                    JSONObject resObject = new JSONObject();
                    resObject.put("transactionId", transactionId == null ? "" : transactionId);
                    if (callback != null) {
                        if (code == 0) {
                            callback.invoke(Result.builder().success(resObject));
                        } else {
                            callback.invoke(Result.builder().fail("STATE FAILED OR PARAM ERROR", code));
                        }
                    } else {
                        FastLogUtils.w(TAG, "callBack is null.");
                    }
                }
            };
            gameManager.getAccountService().submitPlayerEvent(jsonParams, submitPlayerEventCallBack);
        } else {
            callback.invoke(Result.builder().fail("INIT GAME ACCOUNT MANAGER FAIL", -1));
        }
    }
}
