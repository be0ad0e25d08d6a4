/*
 * Signs a quick-app game in through the HMS account and game kits, then serves player queries for
 * that game. loginWithReal checks the JSON request, reads the package certificate and calls
 * configGameAuth. When authorization returns 0, onCompletedConfig initializes the JOS apps client
 * and calls gameLoginWithReal. That method picks a sign-in path from the account state, then
 * getCurrentPlayerInfo fetches the player. getCurrentPlayerInfo fills mPlayersClient and mPlayer,
 * which getCachePlayerId, getPlayerExtraInfo, savePlayerInfoWithReal and submitPlayerEvent all
 * read. Each result goes back through a callback with a code: 0 success, 7005 bad parameter or
 * context, -1, 7001, 7013 or an HMS status code for other failures.
 */
package com.huawei.fastapp.api.module.gameaccount;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.fastapp.api.service.hmsaccount.AccountLoginChecker;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.game.ui.topnotice.TopNoticeService;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;

/**
 * Keeps the login state of one game in instance fields, so a single manager must serve one sign-in
 * flow at a time; a later loginWithReal overwrites the app id and force flag used by callbacks
 * that are still pending.
 */
public class GameAccountManager implements AccountService {
    /**
     * Version threshold checked after sign-in: the top login notice is shown only when the
     * installed HMS is not higher than this code.
     */
    private static final int HMS_VERSION_CODE_1 = 50008300;
    private static final String TAG = "GameAccountManager";
    /**
     * Source of the context used for authorization and JOS init; only when it is a FastSDKInstance
     * does it also supply the package name and certificate that login needs.
     */
    private QASDKInstance mWXSDKInstance;
    /**
     * Set from the request's "appid" by loginWithReal and passed as the sub-app id to both the
     * sign-in service and the players client.
     */
    private String mLoginGameAppid;
    /**
     * After validation it is 0 or 1; decides whether sign-in still goes ahead when the account is
     * not signed in or its state cannot be read.
     */
    private int mForceLogin;
    /**
     * Last sign-in result, written even when sign-in fails, and handed to Games.getPlayersClient.
     */
    private AuthHuaweiId huaweiIdInfo;
    /**
     * Null until getCurrentPlayerInfo runs; the player service methods test it first and return an
     * error code while it is null.
     */
    private PlayersClient mPlayersClient = null;
    /**
     * Set only when getCurrentPlayer succeeds; savePlayerInfoWithReal and submitPlayerEvent
     * require it for the player id.
     */
    private Player mPlayer;
    /**
     * Must be an Activity for gameLoginWithReal to proceed; it is also the source of the
     * application context used to read the sign-in state.
     */
    private Context mContext;


    /**
     * Only stores the instance and context; nothing is requested from HMS until loginWithReal.
     */
    public GameAccountManager(QASDKInstance wxsdkInstance, Context context) {
        mWXSDKInstance = wxsdkInstance;
        mContext = context;
    }

    /**
     * Authorizes the game app before login
     * @param loginParam app id and certificate
     * @param context context
     * @param callable callback
     */
    private void configGameAuth(final LoginParam loginParam, Context context,
        final AccountCallBack.LoginCallBack callable) {
        // Maps the authorization code to a log line; only 0 moves on to onCompletedConfig, and
        // every other code, including unknown ones, ends the flow.
        AuthManager.IAuthCallback iAuthCallback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int retCode) {
                switch (retCode) {
                    case 0 : {
                        FastLogUtils.i(TAG, " configAuthSUC");
                        onCompletedConfig(loginParam, callable);
                        break;
                    }
                    case -4: {
                        FastLogUtils.e(TAG, " AUTH_FAIL_OTHER");
                        break;
                    }
                    case -3: {
                        FastLogUtils.e(TAG, " AUTH_FAIL_NET_ERROR");
                        break;
                    }
                    case -2: {
                        FastLogUtils.e(TAG, " AUTH_FAIL_NO_NET");
                        break;
                    }
                    case -1: {
                        FastLogUtils.e(TAG, " AUTH_FAIL");
                        break;
                    }
                    default: {
                        FastLogUtils.e(TAG, "CONFIG_RET_CODE_GW_ERROR" + retCode);
                        break;
                    }
                }
                // Failure is reported once here, after the switch, so each non-zero branch only
                // logs; success needs no report here because onCompletedConfig and the later steps
                // answer the callback themselves.
                if (retCode != 0) {
                    callable.onResult(-1, "AUTH FAIL", null);
                }
            }
        };
        // An empty API list is passed, so the request carries the app id and certificate only.
        ArrayList<String> apiList = new ArrayList<>();
        AuthManager.getInstance().auth(loginParam.getAppId(), loginParam.getCertificate(), apiList, iAuthCallback,
            context);
    }

    /**
     * Game login through the HMS account
     * @param callable callback
     */
    private void gameLoginWithReal(final AccountCallBack.LoginCallBack callable) {
        FastLogUtils.i("game loginWithReal: begin");
        // The HMS sign-in service is built from an Activity; any other context answers 7005
        // without contacting HMS.
        if (!(mContext instanceof Activity)) {
            callable.onResult(7005, "context is init fail!", null);
            return;
        }
        final Activity activity = (Activity) mContext;
        HuaweiIdAuthService huaweiIdAuthService = HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams());
        try {
            // Binds the sign-in to the game's app id; if that fails, login stops with -1 instead
            // of signing in for the wrong app.
            huaweiIdAuthService.setSubAppId(mLoginGameAppid);
        } catch (ApiException e) {
            FastLogUtils.e(TAG, "gameLoginWithReal setSubAppId fail" + e.getMessage());
            callable.onResult(-1, "Game login fail", null);
            return;
        }
        final SignInHandler signInHandler = new SignInHandler() {
            @Override
            public void onResult(int loginResult, AuthHuaweiId authHuaweiId) {
                // Stored before the result is checked, so a failed sign-in replaces any earlier
                // id, possibly with null.
                setHuaweiIdInfo(authHuaweiId);
                if (loginResult != 0 || authHuaweiId == null) {
                    callable.onResult(loginResult, "Game login fail", null);
                    return;
                }
                // Newer HMS is not asked here to show the notice; for versions at or below the
                // threshold this code shows it with the display name.
                if (!HMSPackageManager.getInstance(mContext).hmsVerHigherThan(HMS_VERSION_CODE_1)) {
                    TopNoticeService.getInstance().showLoginNotice(activity, authHuaweiId.getDisplayName());
                }
                // Sign-in alone does not answer the caller; the success callback comes only after
                // the player is fetched.
                getCurrentPlayerInfo(activity, callable);
            }
        };
        // Three-way result: 1 signed in, 0 not signed in, any other value means the state could
        // not be read and is probed below.
        int loginState = AccountLoginChecker.hasHwIdLogin(mContext.getApplicationContext());
        if (loginState == 1) {
            // Account already signed in
            HMSAgent.Game.loginWithReal(signInHandler, huaweiIdAuthService);
            FastLogUtils.d(TAG, "is login");
        } else if (loginState == 0) {
            // Account not signed in: only continue when login is forced
            if (mForceLogin == 1) {
                HMSAgent.Game.loginWithReal(signInHandler, huaweiIdAuthService);
            } else {
                callable.onResult(7013, "read hms provider error", null);
            }
            FastLogUtils.d(TAG, "not login");
        } else {
            // Sign-in state unknown: probe it with a silent sign-in
            AccountAuthParams para = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .createParams();
            // A silent sign-in stands in for the unreadable state: success is treated like state 1
            // and failure like state 0, with the same forceLogin rule.
            Task<AuthAccount> task = AccountAuthManager.getService(mContext, para).silentSignIn();
            task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount result) {
                    HMSAgent.Game.loginWithReal(signInHandler, huaweiIdAuthService);
                    FastLogUtils.d(TAG, "is login");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (mForceLogin == 1) {
                        HMSAgent.Game.loginWithReal(signInHandler, huaweiIdAuthService);
                    } else {
                        callable.onResult(7013, "read hms provider error", null);
                    }
                    FastLogUtils.d(TAG, "not login");
                }
            });
        }
    }

    /**
     * Final step of login: the player fetch decides the code given to the login callback, 0 with
     * the user data or the failure code.
     */
    private void getCurrentPlayerInfo(Activity activity, final AccountCallBack.LoginCallBack callback) {
        PlayersClient client = Games.getPlayersClient(activity, getHuaweiIdInfo());
        try {
            // A failed sub-app binding is only logged; the player request still runs.
            client.setSubAppId(mLoginGameAppid);
        } catch (ApiException e) {
            FastLogUtils.e(TAG, e.getMessage());
        }
        // Kept before the request completes, so the player service calls can use the client even
        // if this fetch fails, while mPlayer stays unset.
        mPlayersClient = client;
        final Task<Player> task = client.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // Stored for later calls that need the player id, then turned into the login
                // result object.
                mPlayer = player;
                JSONObject userData = getPlayerUserData(player);
                callback.onResult(0, "Login SUCCESS", userData);
                FastLogUtils.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // HMS failures pass their status code on; any other exception becomes -1.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    int apiCode = apiException.getStatusCode();
                    callback.onResult(apiCode, "get player info fail", null);
                    FastLogUtils.e(TAG, "getPlayerInfo failed, status: " + apiException.getStatusCode());
                } else {
                    callback.onResult(-1, "get player info fail", null);
                }
            }
        });
    }

    private AuthHuaweiId getHuaweiIdInfo() {
        return huaweiIdInfo;
    }

    /**
     * Builds the login result: player id, display name, level, sign timestamp, signature and both
     * image URIs, with isAuth fixed at 1; a null player gives a null result.
     */
    private JSONObject getPlayerUserData(Player player) {
        if (player == null) {
            return null;
        }
        JSONObject userData = new JSONObject();
        userData.put("playerId", player.getPlayerId());
        userData.put("displayName", player.getDisplayName());
        userData.put("playerLevel", player.getLevel());
        userData.put("isAuth", 1);
        userData.put("ts", player.getSignTs());
        userData.put("gameAuthSign", player.getPlayerSign());
        userData.put("hiResImageUri", player.getHiResImageUri().toString());
        userData.put("imageUri", player.getIconImageUri().toString());
        return userData;
    }

    /**
     * Marks the quick app as using the HMS game login service
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService use hms game Login");
        // Without an SDK instance nothing is marked; only a FastSDKInstance has the package name
        // the flag is keyed by.
        if (mWXSDKInstance == null) {
            return;
        }
        if (mWXSDKInstance instanceof FastSDKInstance) {
            AppPackageInfo info = ((FastSDKInstance) mWXSDKInstance).getPackageInfo();
            // Records, under the quick app's package name, that it used the HMS game login.
            ActivityTracker.INSTANCE.setPermissionFlag(info.getPackageName(), true);
        }
    }

    /**
     * Initializes the JOS apps client after authorization, then logs in
     *
     * @param param game parameters
     * @param callable callback
     */
    private void onCompletedConfig(LoginParam param, AccountCallBack.Callable callable) {
        // Reads the context from the SDK instance rather than mContext, so both must be set up for
        // the whole flow to run.
        Context context = mWXSDKInstance.getContext();
        // Only a login callback can continue; another callable type with an Activity context gets
        // no answer at all.
        if (context instanceof Activity && callable instanceof AccountCallBack.LoginCallBack) {
            JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) context, null);
            try {
                appsClient.setSubAppId(param.getAppId());
                appsClient.init();
                FastLogUtils.i(TAG, "JosAppsClient has inited.");
            } catch (ApiException e) {
                FastLogUtils.e(TAG, "JosAppsClient init fail" + e.getMessage());
            }
            gameLoginWithReal((AccountCallBack.LoginCallBack) callable);
        } else if (callable instanceof AccountCallBack.LoginCallBack) {
            ((AccountCallBack.LoginCallBack) callable).onResult(7005, "context is init fail!", null);
        }
    }

    private void setHuaweiIdInfo(AuthHuaweiId huaweiIdInfo) {
        this.huaweiIdInfo = huaweiIdInfo;
    }

    /**
     * Answers with the player id cached by HMS, or -1 before any login has created the players
     * client.
     */
    @Override
    public void getCachePlayerId(final AccountCallBack.GetCachePlayerIdCallBack callable) {
        if (mPlayersClient == null) {
            FastLogUtils.e(TAG, "getCachePlayerId player client is null.");
            callable.onResult(-1, null);
            return;
        }
        Task<String> task = mPlayersClient.getCachePlayerId();
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String cachePlayerId) {
                String playerId = cachePlayerId;
                // Falls back to the id of the player fetched at login: an empty cached id with a
                // stored player returns that player's id, and with no stored player it returns the
                // empty value as is.
                if (TextUtils.isEmpty(cachePlayerId) && mPlayer != null) {
                    playerId = mPlayer.getPlayerId();
                }
                callable.onResult(0, playerId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, e.getMessage());
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getStatusCode();
                    // Failures answer with an empty string rather than null, together with the HMS
                    // status code or -1.
                    callable.onResult(errorCode, "");
                } else {
                    callable.onResult(-1, "");
                }
            }
        });
    }

    /**
     * Looks up extra player info for a transaction id taken from the request; bad or missing input
     * answers 7005.
     */
    @Override
    public void getPlayerExtraInfo(String jsonRequest,
        final AccountCallBack.GetPlayerExtraInfoCallBack callable) {
        if (mPlayersClient == null) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo player client is null.");
            callable.onResult(-1, null);
            return;
        }

        if (TextUtils.isEmpty(jsonRequest)) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo param is null.");
            callable.onResult(7005, null);
            return;
        }

        String transactionId = null;
        try {
            JSONObject json = JSON.parseObject(jsonRequest);
            // If parsing yields null, transactionId stays null and the request is still sent with
            // it.
            if (json != null) {
                // The key must be present, but a present key with a null value still passes null
                // on.
                if (json.containsKey("transactionId")) {
                    transactionId = json.getString("transactionId");
                } else {
                    callable.onResult(7005, null);
                    return;
                }
            }
            Task<PlayerExtraInfo> task = mPlayersClient.getPlayerExtraInfo(transactionId);
            task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                @Override
                public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                    FastLogUtils.d(TAG, "getPlayerExtraInfo success");
                    callable.onResult(0, playerExtraInfo);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    FastLogUtils.e(TAG, e.getMessage());
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).getStatusCode();
                        callable.onResult(errorCode, null);
                    } else {
                        callable.onResult(-1, null);
                    }
                }
            });
        } catch (JSONException e) {
            FastLogUtils.e(TAG, e.getMessage());
            callable.onResult(7005, null);
        }
    }


    /**
     * Entry point of the login flow; answers 7005 at once for empty text or an SDK instance
     * without a context, before any other work.
     */
    @Override
    public void loginWithReal(String jsonRequest, AccountCallBack.LoginCallBack callable) {
        if (TextUtils.isEmpty(jsonRequest) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            callable.onResult(7005, "PARAM ERROR", null);
            return;
        }
        // Runs before the request is parsed, so the package is marked even when the parameters are
        // rejected below.
        modifyUsedService();
        try {
            FastLogUtils.d(TAG, "loginJson " + jsonRequest);
            JSONObject json = JSON.parseObject(jsonRequest);
            if (json == null) {
                FastLogUtils.e(TAG, "authorize param empty!");
                callable.onResult(7005, "PARAM ERROR", null);
                return;
            }
            mLoginGameAppid = json.getString("appid");
            // A missing "forceLogin" reads as 0, so login is not forced by default.
            mForceLogin = json.getIntValue("forceLogin");
            // The trim check also rejects an app id made only of spaces.
            if (TextUtils.isEmpty(mLoginGameAppid) || TextUtils.isEmpty(mLoginGameAppid.trim())) {
                FastLogUtils.e(TAG, "login appid empty!");
                callable.onResult(7005, "PARAM ERROR", null);
                return;
            }
            // forceLogin: 1 forces login, 0 does not
            if (mForceLogin != 0 && mForceLogin != 1) {
                FastLogUtils.e(TAG, "forcelogin not valid!");
                callable.onResult(7005, "PARAM ERROR", null);
                return;
            }
            // Only a FastSDKInstance can supply the certificate, and authorization cannot start
            // without one.
            if (mWXSDKInstance instanceof FastSDKInstance) {
                String certificate = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                FastLogUtils.d(TAG, "certificate" + certificate);
                if (TextUtils.isEmpty(certificate)) {
                    FastLogUtils.e(TAG, "certificate empty!");
                    callable.onResult(7005, "PARAM ERROR", null);
                    return;
                }
                // Authorize the app before logging in
                FastLogUtils.i(TAG, "appid :" + mLoginGameAppid);
                // Login continues asynchronously from the authorization callback; this method
                // returns before any result.
                configGameAuth(new LoginParam().setAppId(mLoginGameAppid).setCertificate(certificate),
                    mWXSDKInstance.getContext(), callable);
            }
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "authorize json parse failed.");
            callable.onResult(7005, "PARAM ERROR", null);
        }
    }


    /**
     * Saves the game's rank, role, area and guild fields for the logged-in player; needs both the
     * players client and the player from login.
     */
    @Override
    public void savePlayerInfoWithReal(@Nullable String playerInfoJson,
                        final AccountCallBack.SavePlayerInfoWithRealCallBack callable) {
        if (mPlayersClient == null || mPlayer == null) {
            FastLogUtils.e(TAG, "getPlayerExtraInfo context error.");
            callable.onResult(7005);
            return;
        }
        AppPlayerInfo appPlayerInfo = new AppPlayerInfo();
        // The player id always comes from the login result, never from the request.
        appPlayerInfo.playerId = mPlayer.getPlayerId();
        try {
            JSONObject playerInfoObj = JSON.parseObject(playerInfoJson);
            // When the text parses to null, only the player id is saved.
            if (playerInfoObj != null) {
                appPlayerInfo.rank = playerInfoObj.getString("rank");
                appPlayerInfo.role = playerInfoObj.getString("role");
                appPlayerInfo.area = playerInfoObj.getString("area");
                appPlayerInfo.sociaty = playerInfoObj.getString("sociaty");
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, e.getMessage());
            callable.onResult(7005);
            return;
        }
        mPlayersClient.savePlayerInfo(appPlayerInfo).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                callable.onResult(0);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, "savePlayerInfo fail" + e.getMessage());
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getStatusCode();
                    callable.onResult(errorCode);
                } else {
                    // A non-HMS failure here answers 7001, unlike the -1 used by the other service
                    // calls.
                    callable.onResult(7001);
                }
            }
        });
    }

    /**
     * Reports a player event with the logged-in player's id and returns the transaction id from
     * the HMS response.
     */
    @Override
    public void submitPlayerEvent(String jsonRequest,
        final AccountCallBack.SubmitPlayerEventCallBack callable) {
        if (mPlayersClient == null || mPlayer == null) {
            FastLogUtils.e(TAG, "submitPlayerEvent player client is null.");
            callable.onResult(-1, null);
            return;
        }

        if (TextUtils.isEmpty(jsonRequest)) {
            FastLogUtils.e(TAG, "submitPlayerEvent param is null.");
            callable.onResult(7005, null);
            return;
        }

        try {
            JSONObject json = JSON.parseObject(jsonRequest);
            if (json == null) {
                callable.onResult(7005, null);
                return;
            }
            String playerId = mPlayer.getPlayerId();
            String eventId = json.getString("eventId");
            String eventType = json.getString("eventType");
            FastLogUtils.i(TAG, "submitPlayerEvent eventType:" + eventType);
            // Both fields are required; a missing one answers 7005 without calling HMS.
            if (eventId == null || eventType == null) {
                FastLogUtils.e(TAG, "param eventId or eventType is null.");
                callable.onResult(7005, null);
                return;
            }
            Task<String> task = mPlayersClient.submitPlayerEvent(playerId, eventId, eventType);
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String jsonRequest) {
                    try {
                        JSONObject jsonResult = JSON.parseObject(jsonRequest);
                        if (jsonResult != null) {
                            String transactionId = jsonResult.getString("transactionId");
                            callable.onResult(0, transactionId);
                        } else {
                            callable.onResult(0, "");
                        }
                    } catch (JSONException e1) {
                        FastLogUtils.e(TAG, "parse jsonRequest fail.");
                        callable.onResult(-1, null);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    FastLogUtils.e(TAG, "submitPlayerEvent fail" + e.getMessage());
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).getStatusCode();
                        callable.onResult(errorCode, null);
                    } else {
                        callable.onResult(-1, null);
                    }
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, e.getMessage());
            callable.onResult(-1, null);
        }
    }

    /**
     * Carries the app id and certificate from loginWithReal to configGameAuth; setters return this
     * for chaining and the fields start as empty strings.
     */
    private static class LoginParam {
        private String appId = "";
        private String certificate = "";

        LoginParam() {
        }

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
