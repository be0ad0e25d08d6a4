/*
 * Runs the game account login for a quick-game instance and serves the player calls that depend on
 * it. loginWithReal checks the JSON parameters and stores the force-login flag and sub package
 * name. It builds the PlayersClient, then authAndLogin reuses a finished pre-login, waits on a
 * running one, or chains authorization, JosAppsClient init, an account check and the
 * anti-addiction login. mPlayersClient and mLoginResult are shared state read by the player calls,
 * which report an error code until a login has set them. Results reach callbacks as codes: 0 for
 * success, 7005 for bad input or context, -1 for general failure, and ApiException status codes
 * passed through.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppSettingsHelper;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.game.processor.antiaddiction.api.LoginParams;
import com.huawei.game.processor.antiaddiction.api.LoginResult;
import com.huawei.game.processor.antiaddiction.api.LoginResultCallbacks;
import com.huawei.game.processor.antiaddiction.api.AntiAddictionLoginClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.AccountLoginChecker;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.AuthManager;
import com.huawei.quickgame.quickmodule.utils.LoginUtils;
import com.tortetia.litegames.OnFailureListener;
import com.tortetia.litegames.OnSuccessListener;
import com.tortetia.litegames.Task;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;

/**
 * One manager serves one QASDKInstance, and each call to loginWithReal overwrites the stored flag,
 * sub package name, client and login result.
 */
public class GameAccountManager implements AccountService {
    private static final String TAG = "GameAccountManager";

    private static final int HMS_VERSION_CODE_1 = 50008300;

    /**
     * Source of the context and, for a FastSDKInstance, of the app info; a null instance makes
     * loginWithReal report 7005 at once.
     */
    private final QASDKInstance mQASDKInstance;

    /**
     * The context given at construction is used for the PlayersClient and the game login, while
     * other checks read mQASDKInstance.getContext() instead.
     */
    private final Context mContext;

    /**
     * Set from the pre-login manager when a finished pre-login is reused, or from the
     * anti-addiction login callback whatever its result; the player calls read the player id from
     * it.
     */
    private LoginResult mLoginResult;

    /**
     * Stays null until setPlayersClient runs with an Activity context; the player calls check it
     * first.
     */
    private PlayersClient mPlayersClient = null;

    /**
     * Taken from the app info in loginWithReal and used as the key for attribution info and
     * processed login options.
     */
    private String mSubPackageName;

    /**
     * Only 0 or 1 gets past loginWithReal; with 1, login goes on even when the account check or
     * silent sign-in fails.
     */
    private int mForceLogin;

    private static final int FORCE_LOGIN = 1;

    /**
     * Kept so that a later wait on pre-login can unregister the earlier listener before
     * registering a new one.
     */
    private PreLoginManager.PreLoginListener mPreLoginListener = null;

    /**
     * GameAccountManager
     *
     * @param instance instance
     * @param context context
     */
    public GameAccountManager(QASDKInstance instance, Context context) {
        // Neither argument is checked here; a null instance is caught later by the checks in
        // loginWithReal.
        mQASDKInstance = instance;
        mContext = context;
    }

    @Override
    public void loginWithReal(String paramJson, AccountCallBack.LoginCallBack callBack) {
        // These early failures give 7005 with no data, before any parsing or setting change
        // happens.
        if (TextUtils.isEmpty(paramJson) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            callBack.onResult(7005, "PARAM ERROR", null);
            return;
        }

        // Runs before parsing, so the game-login setting is written even when the parameters are
        // later rejected.
        modifyUsedService();
        try {
            FastLogUtils.d(TAG, "loginJson " + paramJson);
            // Text that is the JSON literal null gives no object and is treated as a parameter
            // error; malformed text throws JSONException, caught below.
            JSONObject jsonObjectParams = JSON.parseObject(paramJson);
            if (null == jsonObjectParams) {
                FastLogUtils.e(TAG, "authorize param empty!");
                callBack.onResult(7005, "PARAM ERROR", null);
                return;
            }
            String appId = jsonObjectParams.getString("appid");
            // getIntValue gives 0 when the key is missing, so a missing forceLogin means no forced
            // login; a value that can't be converted throws and is caught below.
            mForceLogin = jsonObjectParams.getIntValue("forceLogin");
            // The trim check also rejects an appid made only of spaces, such as "   ".
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())) {
                FastLogUtils.e(TAG, "login appid empty!");
                callBack.onResult(7005, "PARAM ERROR", null);
                return;
            }
            // A value such as 2 or -1 is rejected here with 7005.
            if (mForceLogin != 0 && mForceLogin != 1) {
                FastLogUtils.e(TAG, "forcelogin not valid!");
                callBack.onResult(7005, "PARAM ERROR", null);
                return;
            }
            if (mQASDKInstance instanceof FastSDKInstance) {
                AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getAppInfo();
                String certificate = appInfo.getCertificate();
                mSubPackageName = appInfo.getSubPackageName();
                FastLogUtils.d(TAG, "certificate" + certificate);
                if (TextUtils.isEmpty(certificate)) {
                    FastLogUtils.e(TAG, "certificate empty!");
                    callBack.onResult(7005, "PARAM ERROR", null);
                    return;
                }
                // The players client is set up before login starts, so it exists even if the login
                // later fails.
                setPlayersClient(appId);
                FastLogUtils.i(TAG, "appid :" + appId);
                authAndLogin(callBack, appId, certificate);
            }
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "authorize failed. e: " + e.getMessage());
            callBack.onResult(7005, "PARAM ERROR", null);
        }
    }

    /**
     * Needs both a client and a login result; the player id comes from the login result, never
     * from the JSON. A null or empty playerInfo parses to no object, so only the player id is
     * saved.
     */
    @Override
    public void savePlayerInfoWithReal(@Nullable String playerInfo,
        AccountCallBack.SavePlayerInfoWithRealCallBack callBack) {
        if (mPlayersClient == null || mLoginResult == null) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo context error.");
            callBack.onResult(7005);
            return;
        }
        AppPlayerInfo appPlayerInfo = new AppPlayerInfo();
        appPlayerInfo.playerId = mLoginResult.getPlayerId();
        try {
            JSONObject jsonRequest = com.alibaba.fastjson.JSON.parseObject(playerInfo);
            if (jsonRequest != null) {
                appPlayerInfo.rank = jsonRequest.getString("rank");
                appPlayerInfo.role = jsonRequest.getString("role");
                appPlayerInfo.area = jsonRequest.getString("area");
                appPlayerInfo.sociaty = jsonRequest.getString("sociaty");
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, e.getMessage());

            // 参数不合法
            callBack.onResult(7005);
            return;
        }
        // Success gives 0; an ApiException passes its status code through; any other failure gives
        // 7001.
        mPlayersClient.savePlayerInfo(appPlayerInfo).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                callBack.onResult(0);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, "savePlayerInfo fail" + e.getMessage());
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();

                    // 透传错误码
                    callBack.onResult(status);
                } else {
                    callBack.onResult(7001);
                }
            }
        });
    }

    /**
     * Success gives 0 with the cached id; a missing client gives -1 with null, while a failed
     * request gives an empty string instead.
     */
    @Override
    public void getCachePlayerId(final AccountCallBack.GetCachePlayerIdCallBack callBack) {
        if (mPlayersClient == null) {
            FastLogUtils.e(TAG, "getCachePlayerId player client is null.");
            callBack.onResult(-1, null);
            return;
        }

        mPlayersClient.getCachePlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String playerId) {
                String current = playerId;
                // An empty cached id falls back to the id from the last login; if no login result
                // exists the empty or null value is returned as is.
                if (TextUtils.isEmpty(playerId) && mLoginResult != null) {
                    current = mLoginResult.getPlayerId();
                }
                callBack.onResult(0, current);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, e.getMessage());
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    callBack.onResult(status, "");
                } else {
                    callBack.onResult(-1, "");
                }
            }
        });
    }

    /**
     * A missing client gives -1 before the parameter is checked; empty text, a missing
     * transactionId key or malformed JSON give 7005.
     */
    @Override
    public void getPlayerExtraInfo(String transactionJson, final AccountCallBack.GetPlayerExtraInfoCallBack callBack) {
        if (mPlayersClient == null) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo player client is null.");
            callBack.onResult(-1, null);
            return;
        }
        String transactionId = null;
        if (TextUtils.isEmpty(transactionJson)) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo param is null.");
            callBack.onResult(7005, null);
            return;
        }
        try {
            JSONObject object = com.alibaba.fastjson.JSON.parseObject(transactionJson);
            // When the text parses to no object, transactionId stays null and the request is still
            // sent with null.
            if (object != null) {
                // A key that is present with a null value also passes, and null is sent.
                if (object.containsKey("transactionId")) {
                    transactionId = object.getString("transactionId");
                } else {
                    callBack.onResult(7005, null);
                    return;
                }
            }
            mPlayersClient.getPlayerExtraInfo(transactionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                @Override
                public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                    FastLogUtils.d(TAG, "getPlayerExtraInfo success");
                    callBack.onResult(0, playerExtraInfo);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    FastLogUtils.e(TAG, e.getMessage());
                    if (e instanceof ApiException) {
                        int status = ((ApiException) e).getStatusCode();

                        // 透传错误码
                        callBack.onResult(status, null);
                    } else {
                        callBack.onResult(-1, null);
                    }
                }
            });
        } catch (JSONException e) {
            FastLogUtils.e(TAG, e.getMessage());
            callBack.onResult(7005, null);
        }
    }

    /**
     * Needs both a client and a login result, because the event is submitted under the logged-in
     * player id rather than one from the JSON.
     */
    @Override
    public void submitPlayerEvent(String playerEventJson, final AccountCallBack.SubmitPlayerEventCallBack callBack) {
        if (mPlayersClient == null || mLoginResult == null) {
            FastLogUtils.e(TAG, "submitPlayerEvent player client is null.");
            callBack.onResult(-1, null);
            return;
        }

        if (TextUtils.isEmpty(playerEventJson)) {
            FastLogUtils.e(TAG, "submitPlayerEvent param is null.");
            callBack.onResult(7005, null);
            return;
        }
        try {
            JSONObject object = com.alibaba.fastjson.JSON.parseObject(playerEventJson);
            if (object == null) {
                callBack.onResult(7005, null);
                return;
            }
            String playerId = mLoginResult.getPlayerId();
            String eventId = object.getString("eventId");
            String eventType = object.getString("eventType");
            FastLogUtils.i(TAG, "submitPlayerEvent eventType:" + eventType);
            // Only missing values are rejected; empty strings for eventId or eventType pass this
            // check.
            if (eventId == null || eventType == null) {
                FastLogUtils.e(TAG, "param eventId or eventType is null.");
                callBack.onResult(7005, null);
                return;
            }

            mPlayersClient.submitPlayerEvent(playerId, eventId, eventType)
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The success result is itself parsed as JSON: its transactionId is
                        // returned with 0, a result that parses to no object gives 0 with "", and
                        // unparsable text gives -1.
                        try {
                            JSONObject jsonRequest = com.alibaba.fastjson.JSON.parseObject(result);
                            if (jsonRequest != null) {
                                String transactionId = jsonRequest.getString("transactionId");
                                callBack.onResult(0, transactionId);
                            } else {
                                callBack.onResult(0, "");
                            }
                        } catch (JSONException e) {
                            FastLogUtils.e(TAG, "parse jsonRequest fail.");
                            callBack.onResult(-1, null);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        FastLogUtils.e(TAG, "submitPlayerEvent fail" + e.getMessage());
                        if (e instanceof ApiException) {
                            int status = ((ApiException) e).getStatusCode();
                            callBack.onResult(status, null);
                        } else {
                            callBack.onResult(-1, null);
                        }
                    }
                });
        } catch (Exception e) {
            // Any other exception thrown while building or sending the request is logged and
            // reported as -1 with null.
            FastLogUtils.e(TAG, e.getMessage());
            callBack.onResult(-1, null);
        }
    }

    /**
     * Picks one of three paths: wait for a running pre-login, reuse a finished successful one, or
     * start a fresh authorization. Only the reuse paths here and in the pre-login listener show
     * the notice.
     */
    private void authAndLogin(AccountCallBack.LoginCallBack callBack, String appId, String certificate) {
        // The login is then finished from the listener once pre-login ends, not from this call.
        if (PreLoginManager.getInstance().isPreLogining()) {
            // 等待预登录结束。
            FastLogUtils.iF(TAG, "authAndLogin isPrelogining.");
            setPreLoginListener(callBack, appId, certificate);
            return;
        }
        JSONObject playerUserData = PreLoginManager.getInstance().getPlayerUserData();
        // Reuse needs both a code of 0 and player data; for example code 0 with null data still
        // leads to a fresh authorization.
        if (PreLoginManager.getInstance().getCode() == 0 && playerUserData != null) {
            FastLogUtils.iF(TAG, "authAndLogin is already prelogin success. ");
            mLoginResult = PreLoginManager.getInstance().getLoginResult();
            callBack.onResult(0, "Login SUCCESS", playerUserData);
            showNotice(appId);
            return;
        }
        FastLogUtils.iF(TAG, "authAndLogin auth");
        // The flag is set before the asynchronous authorization starts, whatever its outcome.
        PreLoginManager.getInstance().setIsAlreadyLogin(true);
        LoginParam loginParam = new LoginParam().setAppId(appId).setCertificate(certificate);
        configGameAuth(loginParam, mQASDKInstance.getContext(), callBack);
    }

    /**
     * Only auth result 0 continues to onCompletedConfig; each other result is logged by name and
     * reported as -1 "AUTH FAIL". For example, result 5 logs "CONFIG_RET_CODE_GW_ERROR5" and then
     * fails.
     */
    private void configGameAuth(LoginParam loginParam, Context context, AccountCallBack.LoginCallBack callBack) {
        AuthManager.IAuthCallback authCallback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int result) {
                String infoStr;
                switch (result) {
                    case -4:
                        infoStr = " AUTH_FAIL_OTHER";
                        FastLogUtils.e(TAG, infoStr);
                        break;
                    case -3:
                        infoStr = " AUTH_FAIL_NET_ERROR";
                        FastLogUtils.e(TAG, infoStr);
                        break;
                    case -2:
                        infoStr = " AUTH_FAIL_NO_NET";
                        FastLogUtils.e(TAG, infoStr);
                        break;
                    case -1:
                        infoStr = " AUTH_FAIL";
                        FastLogUtils.e(TAG, infoStr);
                        break;
                    case 0:
                        FastLogUtils.i(TAG, " configAuthSUC");
                        onCompletedConfig(loginParam, callBack);
                        break;
                    default:
                        infoStr = "CONFIG_RET_CODE_GW_ERROR" + result;
                        FastLogUtils.e(TAG, infoStr);
                        break;
                }

                // This single check gives every non-zero case, including the default branch, the
                // same failure callback.
                if (result != 0) {
                    callBack.onResult(-1, "AUTH FAIL", null);
                }
            }
        };

        // The scope list is passed empty.
        ArrayList<String> scope = new ArrayList<>();
        AuthManager.getInstance()
            .auth(loginParam.getAppId(), loginParam.getCertificate(), scope, authCallback, context);
    }

    /**
     * Records, under the sub package name, that game login is in use; for any other instance type
     * nothing is written.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService use hms game Login");
        if (mQASDKInstance == null) {
            return;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getAppInfo();
            AppSettingsHelper.AppSettingsActions.setUseHmsGameLogin(appInfo.getSubPackageName(), true);
        }
    }

    /**
     * The callback is typed as Callable, so each use below casts it; the guard makes sure the
     * casts only run on a LoginCallBack.
     */
    private void onCompletedConfig(LoginParam loginParam, AccountCallBack.Callable callBack) {
        final Context context = mQASDKInstance.getContext();
        // Jos init and game login need an Activity and a login callback. With any other context a
        // login callback gets 7005; any other callback type gets nothing.
        if (context instanceof Activity && callBack instanceof AccountCallBack.LoginCallBack) {
            JosAppsClient josAppsClient = JosApps.getJosAppsClient((Activity) context, null);
            try {
                // When no attribution info exists for the sub package, thirdId and gepInfo stay
                // empty and empty caller info is passed.
                AttributionInfo info = AttributionInfoManager.getInstance().getAttributionInfo(mSubPackageName);
                String thirdId = "";
                String gepInfo = "";
                if (info != null) {
                    thirdId = info.getThirdId();
                    gepInfo = info.getGepInfo();
                    FastLogUtils.iF(TAG, "thirdId:" + thirdId + ", gepInfo:" + gepInfo);
                }
                // The game's appid is applied to the client before init, the same id later handed
                // to startGameLogin.
                josAppsClient.setSubAppId(loginParam.getAppId());
                // The anti-addiction exit callback closes the app through the instance's exit
                // handler, and only when the instance is a FastSDKInstance.
                AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME,
                    new AntiAddictionCallback() {
                        @Override
                        public void onExit() {
                            FastLogUtils.eF(TAG, "loginWithReal exit.");
                            if (mQASDKInstance instanceof FastSDKInstance) {
                                ((FastSDKInstance) mQASDKInstance).getExitHandler().exitApp((Activity) context,
                                    ((FastSDKInstance) mQASDKInstance).getPackageName());
                            }
                        }
                    });
                appParams.setCallerInfo(new com.huawei.hms.jos.AppParams.CallerInfo(thirdId, gepInfo));
                // The game login starts only after init succeeds; an init failure reports -1 "Game
                // login fail" and stops there.
                josAppsClient.init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        FastLogUtils.i(TAG, "JosAppsClient has inited.");
                        startGameLogin(loginParam.getAppId(), (AccountCallBack.LoginCallBack) callBack);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The exception is guarded against null so the log message can still be
                        // built.
                        String msg = e != null ? "loginWithReal: call method exception:" + e.getMessage()
                            : "loginWithReal: call method exception.";
                        FastLogUtils.eF(TAG, "JosAppsClient init fail message = " + msg);
                        ((AccountCallBack.LoginCallBack) callBack).onResult(-1, "Game login fail", null);
                    }
                });
            } catch (ApiException e) {
                // A synchronous ApiException, such as one from setSubAppId, is reported the same
                // way as an asynchronous init failure.
                FastLogUtils.e(TAG, "JosAppsClient init fail" + e.getMessage());
                ((AccountCallBack.LoginCallBack) callBack).onResult(-1, "Game login fail", null);
            }
        } else if (callBack instanceof AccountCallBack.LoginCallBack) {
            ((AccountCallBack.LoginCallBack) callBack).onResult(7005, "context is init fail!", null);
        }
    }

    /**
     * Without an Activity context the client stays as it was, null at first, so the player calls
     * report errors.
     */
    private void setPlayersClient(String subappId) {
        if (!(mQASDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.w(TAG, "setPlayersClient return ,context is not activity.");
            return;
        }
        // A failure of setSubAppId is only logged; the client is kept and used without the sub app
        // id.
        mPlayersClient = Games.getPlayersClient((Activity) mContext);
        try {
            mPlayersClient.setSubAppId(subappId);
        } catch (ApiException e) {
            FastLogUtils.e(TAG, "setPlayersClient error," + "e: " + e.getMessage());
        }
    }

    /**
     * Uses the processed login options for the sub package; when there are none, a default set
     * turns on isCloseGameAnti and carries the sub package name and the isNeedUserInfo value.
     */
    private void startGameLogin(String appId, AccountCallBack.LoginCallBack callBack) {
        FastLogUtils.i(TAG, "game startGameLogin: begin appId = " + appId);
        // The Activity check is done again here because mContext, not the instance context, is
        // used from now on.
        if (!(mContext instanceof Activity)) {
            callBack.onResult(7005, "context is init fail!", null);
            return;
        }
        JSONObject options = GameLoginOptionManager.getInstance().getProcessedLoginOptions(mSubPackageName);
        FastLogUtils.i("startGameLogin:options is null ?" + (options == null));
        if (options == null) {
            options = new JSONObject();
            options.put("isCloseGameAnti", true);
            options.put("subPackageName", mSubPackageName);
            options.put("isNeedUserInfo", GameLoginOptionManager.getInstance().isNeedUserInfo());
        }
        gameLoginWithOptions(appId, callBack, options);
    }

    /**
     * The account check picks the path. With 1, login goes ahead; with 0, login goes ahead only
     * when forceLogin is 1, else 7013. Any other value tries a silent sign-in first. For example,
     * -1 with forceLogin 0 and a failed sign-in gives 7013.
     */
    private void gameLoginWithOptions(final String loginGameAppId, final AccountCallBack.LoginCallBack callBack,
        final JSONObject loginOptions) {
        FastLogUtils.i("game gameLoginWithOptions: begin");
        final Context context = mContext;
        // The cast relies on startGameLogin having checked that mContext is an Activity.
        final Activity activity = (Activity) context;
        final int isLogonEd = AccountLoginChecker.hasHwIdLogin(context.getApplicationContext());
        if (isLogonEd != 1) {
            if (isLogonEd != 0) {
                AccountAuthParams mAuthParam = new AccountAuthParamsHelper(
                    AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
                // The sign-in result itself is not used; success only lets loginQuickGame run.
                Task<AuthAccount> task = AccountAuthManager.getService(mContext, mAuthParam).silentSignIn();
                task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount result) {
                        loginQuickGame(loginGameAppId, activity, callBack, loginOptions);
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (mForceLogin == 1) {
                            loginQuickGame(loginGameAppId, activity, callBack, loginOptions);
                        } else {
                            callBack.onResult(7013, "read hms provider error", null);
                        }
                    }
                });
            } else if (mForceLogin == 1) {
                loginQuickGame(loginGameAppId, activity, callBack, loginOptions);
            } else {
                callBack.onResult(7013, "read hms provider error", null);
            }
        } else {
            loginQuickGame(loginGameAppId, activity, callBack, loginOptions);
        }
    }

    /**
     * The login options are serialized and turned into LoginParams, then the appid from
     * loginWithReal overrides any appid in them. A result of 0 returns the login result as JSON;
     * any other result code is passed through with null data.
     */
    private void loginQuickGame(final String loginGameAppId, final Activity activity,
        final AccountCallBack.LoginCallBack callBack, final JSONObject loginOptions) {
        FastLogUtils.i("game loginQuickGame: begin");
        LoginParams loginParams = LoginParams.fromJson(loginOptions.toJSONString());
        loginParams.setAppId(loginGameAppId);
        AntiAddictionLoginClient antiAddictionLoginClient = AntiAddictionLoginClient.create(activity, loginParams);

        antiAddictionLoginClient.login(new LoginResultCallbacks.LoginResultCallback() {
            @Override
            public void onResult(int result, LoginResult loginResult) {
                // Stored before the result is checked, so a failed login also replaces the earlier
                // login result.
                mLoginResult = loginResult;
                FastLogUtils.i("game loginQuickGame: end result:" + result);
                if (0 == result) {
                    callBack.onResult(0, "Login SUCCESS",
                        LoginUtils.loginResultToJson(loginResult));
                } else {
                    callBack.onResult(result, "Login Failed", null);
                }
            }
        });
    }
    /**
     * Only one listener from this manager is registered at a time. The listener ignores its own
     * arguments and reads the result from PreLoginManager again, reusing it on success or starting
     * a fresh authorization otherwise.
     */
    private void setPreLoginListener(AccountCallBack.LoginCallBack callBack, String appId, String certificate) {
        if (mPreLoginListener != null) {
            PreLoginManager.getInstance().unRegisterPreLoginListener(mPreLoginListener);
        }
        mPreLoginListener = (code, loginResult) -> {
            FastLogUtils.iF(TAG, "setPreLoginListener prelogining end, code: " + code);
            JSONObject playerUserData = PreLoginManager.getInstance().getPlayerUserData();
            if (PreLoginManager.getInstance().getCode() == 0 && playerUserData != null) {
                mLoginResult = PreLoginManager.getInstance().getLoginResult();
                callBack.onResult(0, "Login SUCCESS", playerUserData);
                showNotice(appId);
            } else {
                LoginParam loginParam = new LoginParam().setAppId(appId).setCertificate(certificate);
                configGameAuth(loginParam, mQASDKInstance.getContext(), callBack);
            }
            // It unregisters itself after handling, so it reacts to a single end of pre-login.
            PreLoginManager.getInstance().unRegisterPreLoginListener(mPreLoginListener);
        };
        PreLoginManager.getInstance().registerPreLoginListener(mPreLoginListener);
    }

    /**
     * Builds LoginParams from the processed login options or, when there are none, from the
     * need-user-info flag and sub package name. It then sets the appid and asks the pre-login
     * manager to show the notice on the Activity.
     */
    private void showNotice(String appId) {
        if (mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.eF(TAG, " showNotice return, context error.");
            return;
        }

        Activity context = (Activity) mQASDKInstance.getContext();
        LoginParams loginParams;
        com.alibaba.fastjson.JSONObject json = GameLoginOptionManager.getInstance()
            .getProcessedLoginOptions(mSubPackageName);
        if (json != null) {
            loginParams = LoginParams.fromJson(json.toJSONString());
        } else {
            loginParams = new LoginParams();
            loginParams.setNeedUserInfo(GameLoginOptionManager.getInstance().isNeedUserInfo());
            loginParams.setSubPackageName(mSubPackageName);
        }
        loginParams.setAppId(appId);
        PreLoginManager.getInstance().showNotice(context, loginParams);
    }

    /**
     * LoginParam
     */
    private static class LoginParam {
        /**
         * Both fields start empty, and the setters return this so calls can be chained as in
         * authAndLogin.
         */
        private String appId = "";
        private String certificate = "";

        public String getAppId() {
            return appId;
        }

        public String getCertificate() {
            return certificate;
        }

        public LoginParam setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public LoginParam setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }
    }
}
