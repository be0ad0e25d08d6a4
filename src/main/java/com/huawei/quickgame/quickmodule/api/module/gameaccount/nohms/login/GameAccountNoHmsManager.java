/*
 * Runs game login without HMS and answers the other account service calls. loginWithReal checks
 * the JSON parameters and the package certificate, then authenticates through AuthManager. On
 * success, onCompletedConfig checks the contexts and hands over to gameLogin. gameLogin relies on
 * the statically registered ILoginNoHMS provider: if the provider already holds a user with a uid
 * it goes straight to getPlayInfo, otherwise it asks the provider to log in first. getPlayInfo
 * initializes the game service client with attribution data for mSubPackageName, then fetches the
 * current player and passes the result to the caller.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.agd.common.utils.StringUtils;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.fastapp.api.module.gameaccount.AccountService;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.api.GameServiceClient;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.InitParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.GameServiceClientImpl;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameAccountNoHmsManager implements AccountService {
    private static final int GAME_STATE_FAILED = -1;

    private static final int GAME_STATE_SUCCESS = 0;

    private static final int GAME_STATE_NOT_LOGIN = 7013;

    private static final String TAG = "GameAccountNoHmsManager";

    private static final int GAME_STATE_PARAM_ERROR = 7005;

    private static final int GAME_STATE_ERROR = 7001;

    /**
     * Static, so one provider is shared by every manager instance. It is set through
     * setLoginNoHMS. While it is null, isHostAppLogin returns false and gameLogin fails with 7013.
     */
    private static ILoginNoHMS loginNoHMS;

    private final Context mContext;

    private final QASDKInstance mQASDKInstance;

    private GameServiceClient gameServiceClient = new GameServiceClientImpl();

    /**
     * Accepts only 0 or 1. getIntValue reads a missing key as 0, so omitting forceLogin passes the
     * check.
     */
    private int mForceLogin;

    /**
     * Assigned in loginWithReal from the package info, before the certificate is checked. It stays
     * null until then, and both the attribution lookup and the provider login read it.
     */
    private String mSubPackageName;

    /**
     * @param instance 应用实例
     * @param context 上下文实例
     */
    public GameAccountNoHmsManager(QASDKInstance instance, Context context) {
        this.mQASDKInstance = instance;
        this.mContext = context;
    }

    /**
     * Both fields default to the empty string. The setters return this so they can be chained when
     * the object is built.
     */
    private static class LoginParam {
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

    /**
     * Maps AuthManager result codes to log lines. Only 0 moves on to onCompletedConfig, and any
     * other code reports GAME_STATE_FAILED once, after the switch. The URL list passed to auth is
     * empty.
     */
    private void configGameAuth(final LoginParam loginParam, Context context,
        final AccountCallBack.LoginCallBack loginCallBack) {
        AuthManager.IAuthCallback callback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int result) {
                switch (result) {
                    case -1:
                        FastLogUtils.eF(TAG, " AUTH_FAIL");
                        break;

                    case -3:
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NET_ERROR");
                        break;

                    case -2:
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NO_NET");
                        break;

                    case -4:
                        FastLogUtils.eF(TAG, " AUTH_FAIL_OTHER");
                        break;

                    case 0:
                        FastLogUtils.iF(TAG, " configAuthSUC");
                        onCompletedConfig(loginParam, loginCallBack);
                        break;

                    default:
                        FastLogUtils.eF(TAG, "CONFIG_RET_CODE_GW_ERROR" + result);
                        break;
                }
                // For example, result -2 logs AUTH_FAIL_NO_NET and then reports -1 with "AUTH
                // FAIL". Result 0 skips this block.
                if (result != 0) {
                    loginCallBack.onResult(GAME_STATE_FAILED, "AUTH FAIL", null);
                }
            }
        };
        List<String> url = new ArrayList<>();
        AuthManager manager = AuthManager.getInstance();
        manager.auth(loginParam.getAppId(), loginParam.getCertificate(), url, callback, context);
    }

    /**
     * Continues only when both the instance context and mContext are Activities. If the instance
     * context is an Activity but mContext is not, the result is 7005. If fcallable is not a
     * LoginCallBack, no callback is invoked.
     */
    private void onCompletedConfig(LoginParam loginParam, final AccountCallBack.Callable fcallable) {
        if (mQASDKInstance.getContext() instanceof Activity && fcallable instanceof AccountCallBack.LoginCallBack) {
            FastLogUtils.iF(TAG, "game startGameLogin: begin appId = " + loginParam.appId);
            if (mContext instanceof Activity) {
                AccountCallBack.LoginCallBack loginCallBack = (AccountCallBack.LoginCallBack) fcallable;
                gameLogin(loginParam.appId, loginCallBack);
            } else {
                ((AccountCallBack.LoginCallBack) fcallable)
                        .onResult(GAME_STATE_PARAM_ERROR, "context is init fail!", null);
            }
        } else if (fcallable instanceof AccountCallBack.LoginCallBack) {
            ((AccountCallBack.LoginCallBack) fcallable)
                    .onResult(GAME_STATE_PARAM_ERROR, "context is init fail!", null);
        }
    }

    @Override
    public void loginWithReal(String strLoginParams, AccountCallBack.LoginCallBack loginCallBack) {
        // Rejects input before any work is done. loginCallBack itself is dereferenced on every
        // failure path, so it must not be null.
        if (TextUtils.isEmpty(strLoginParams) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
            return;
        }

        // Runs before parsing, so the package is marked enabled even when the JSON turns out to be
        // invalid.
        modifyUsedService();

        try {
            FastLogUtils.d(TAG, "loginJson " + strLoginParams);
            // A null result is handled separately, and malformed JSON lands in the JSONException
            // catch below.
            JSONObject params = JSON.parseObject(strLoginParams);
            if (params == null) {
                FastLogUtils.eF(TAG, "authorize param empty!");
                loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
                return;
            }
            String appId = params.getString("appid");
            // A forceLogin value that cannot be read as an int may throw NumberFormatException,
            // which is caught below and reported as 7005.
            mForceLogin = params.getIntValue("forceLogin");
            // The trimmed check rejects an appid made only of whitespace, such as "  ".
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())) {
                FastLogUtils.eF(TAG, "login appid empty!");
                loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
                return;
            }

            if (mForceLogin != 0 && mForceLogin != 1) {
                FastLogUtils.eF(TAG, "forcelogin not valid!");
                loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
                return;
            }

            // When the instance is not a FastSDKInstance, no branch reports a result and
            // loginCallBack is not invoked.
            if (mQASDKInstance instanceof FastSDKInstance) {
                FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
                AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
                String certificate = packageInfo.getCertificate();
                mSubPackageName = packageInfo.getPackageName();
                FastLogUtils.d(TAG, "certificate" + certificate);
                if (TextUtils.isEmpty(certificate)) {
                    FastLogUtils.eF(TAG, "certificate empty!");
                    loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
                    return;
                }
                FastLogUtils.iF(TAG, "appid :" + appId);
                // The certificate comes from the package info, not from the caller's JSON.
                LoginParam loginParam = new LoginParam().setAppId(appId).setCertificate(certificate);
                //鉴权token
                configGameAuth(loginParam, mQASDKInstance.getContext(), loginCallBack);
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "authorize failed. e: " + e.getMessage());
            loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "authorize failed. e: " + e.getMessage());
            loginCallBack.onResult(GAME_STATE_PARAM_ERROR, "PARAM ERROR", null);
        }
    }

    @Override
    public void savePlayerInfoWithReal(@Nullable String paramJson,
        final AccountCallBack.SavePlayerInfoWithRealCallBack callBack) {
        // Always reports 7001 without doing any work.
        FastLogUtils.eF(TAG, "savePlayerInfoWithReal is not provide service oversea.");
        callBack.onResult(GAME_STATE_ERROR);
    }

    @Override
    public void getPlayerExtraInfo(String paramJson, final AccountCallBack.GetPlayerExtraInfoCallBack callBack) {
        FastLogUtils.eF(TAG, "getPlayerExtraInfo  is not provide service oversea.");
        // Always reports -1 with null data.
        callBack.onResult(GAME_STATE_FAILED, null);
    }

    @Override
    public void getCachePlayerId(final AccountCallBack.GetCachePlayerIdCallBack callBack) {
        // The cast and the cache read both sit inside the try. A ClassCastException or any client
        // exception becomes -1 with an empty id, and so does an empty cached id.
        try {
            AppPackageInfo packageInfo = ((FastSDKInstance) mQASDKInstance).getPackageInfo();
            String cachePlayerId = gameServiceClient.getCachePlayerId(packageInfo.getPackageName());
            if (StringUtils.isEmpty(cachePlayerId)) {
                FastLogUtils.eF(TAG, "getPlayerId empty.");
                callBack.onResult(GAME_STATE_FAILED, "");
                return;
            }
            callBack.onResult(GAME_STATE_SUCCESS, cachePlayerId);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "JosAppsClient getPlayerId fail" + exception.getMessage());
            callBack.onResult(GAME_STATE_FAILED, "");
        }
    }

    @Override
    public void submitPlayerEvent(String paramJson, final AccountCallBack.SubmitPlayerEventCallBack callBack) {
        // Always reports -1 with null data.
        FastLogUtils.eF(TAG, "submitPlayerEvent is not provide service oversea.");
        callBack.onResult(GAME_STATE_FAILED, null);
    }

    /**
     * Attribution values fall back to empty strings when no info exists for mSubPackageName. The
     * callback is invoked only from the catch, so a successful init reports nothing.
     */
    private void initGameService(final AccountCallBack.LoginCallBack loginCallBack) {
        FastLogUtils.iF(TAG, "start JosAppsClient init.");
        try {
            String thirdId = "";
            String gepInfo = "";
            AttributionInfo attributionInfo =
                AttributionInfoManager.getInstance().getAttributionInfo(mSubPackageName);
            if (attributionInfo != null) {
                thirdId = attributionInfo.getThirdId();
                gepInfo = attributionInfo.getGepInfo();
                FastLogUtils.iF(TAG, "thirdId:" + thirdId + ", gepInfo:" + gepInfo);
            }
            InitParams.CallerInfo callerInfo = new InitParams.CallerInfo(thirdId, gepInfo);
            InitParams initParams = new InitParams();
            initParams.setCallerInfo(callerInfo);
            gameServiceClient.init(initParams);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "JosAppsClient init fail " + exception.getMessage());
            loginCallBack.onResult(GAME_STATE_FAILED, "Game login fail", null);
        }
    }

    /**
     * initGameService reports failure only through its callback. The one-element array lets the
     * anonymous callback set a flag that this method can read afterward.
     */
    private void getPlayInfo(final String appId, final AccountCallBack.LoginCallBack loginCallBack) {
        final boolean[] initFailed = {false};
        initGameService(new AccountCallBack.LoginCallBack() {
            @Override
            public void onResult(int stateCode, String stateDesc, JSONObject data) {
                initFailed[0] = true;
                loginCallBack.onResult(stateCode, stateDesc, data);
            }
        });
        // The flag is read right after the call, which works because initGameService invokes the
        // callback synchronously inside its catch block.
        if (initFailed[0]) {
            return;
        }
        FastLogUtils.iF(TAG, "start getPlayerInfo.");
        try {
            AppPackageInfo packageInfo = ((FastSDKInstance) mQASDKInstance).getPackageInfo();
            gameServiceClient.getCurrentPlayer(packageInfo.getPackageName(), appId,
                new AccountCallBack.LoginCallBack() {
                    @Override
                    public void onResult(int stateCode, String stateDesc, JSONObject data) {
                        // Any non-zero state from the client is turned into 7013, and the client's
                        // data is dropped.
                        if (stateCode == GAME_STATE_SUCCESS) {
                            FastLogUtils.iF(TAG, "getPlayInfo suc.");
                            loginCallBack.onResult(GAME_STATE_SUCCESS, "login success.", data);
                        } else {
                            FastLogUtils.eF(TAG, "playerId is empty in playerInfo.");
                            loginCallBack.onResult(GAME_STATE_NOT_LOGIN, "getPlayerId empty ", null);
                        }
                    }

                });
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "JosAppsClient getPlayerInfo fail" + exception.getMessage());
            loginCallBack.onResult(GAME_STATE_NOT_LOGIN, "getPlayerId failed. ", null);
        }
    }

    /**
     * There are three paths. An already logged-in host user goes straight to the player fetch, a
     * missing provider fails with 7013, and otherwise the provider logs in first.
     */
    private void gameLogin(final String appId, final AccountCallBack.LoginCallBack loginCallBack) {
        FastLogUtils.iF("game gameLoginWithOptions: begin");

        if (isHostAppLogin()) {
            getPlayInfo(appId, loginCallBack);
            return;
        }

        if (loginNoHMS == null) {
            FastLogUtils.eF("read host login provider error.");
            loginCallBack.onResult(GAME_STATE_NOT_LOGIN, "read host login provider error", null);
            return;
        }

        // The UserInfo passed to onSuccess is not used. Player data is fetched again through
        // getPlayInfo.
        loginNoHMS.login(appId, mSubPackageName, new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                getPlayInfo(appId, loginCallBack);
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                FastLogUtils.eF(TAG, "login failed, code: " + errorMessage.getErrorCode() + ", msg: "
                    + errorMessage.getErrorMsg());
                // Error code "2" shows the country-change dialog before the failure is reported.
                // Objects.equals also tolerates a null code.
                if (Objects.equals(errorMessage.getErrorCode(), "2")) {
                    showCountryChangedAlertDialog(mQASDKInstance);
                }
                loginCallBack.onResult(GAME_STATE_NOT_LOGIN, "login failed: " + errorMessage.getErrorMsg(), null);
            }
        });
    }

    /**
     * Returns true only when a provider is registered and its current user has a non-empty uid.
     */
    private boolean isHostAppLogin() {
        if (loginNoHMS == null) {
            return false;
        }
        UserInfo userInfo = loginNoHMS.getUserInfo();
        return userInfo != null && !StringUtils.isEmpty(userInfo.getUid());
    }

    /**
     * Replaces the provider for all instances. Passing null makes later logins fail with "read
     * host login provider error".
     */
    public static void setLoginNoHMS(ILoginNoHMS loginProvider) {
        loginNoHMS = loginProvider;
    }

    public static ILoginNoHMS getLoginNoHMS() {
        return loginNoHMS;
    }

    /**
     * Marks the package enabled in AppLifecycleManager. Does nothing for a null instance or one that is
     * not a FastSDKInstance.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService use game Login");

        if (mQASDKInstance == null) {
            return;
        }

        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
            AppLifecycleManager.instance.setPackageEnabled(packageInfo.getPackageName(), true);
        }
    }

    /**
     * Builds a modal alert with one positive button. Pressing it finishes the activity when the
     * context is an Activity. A null instance or context only logs an error.
     */
    public static void showCountryChangedAlertDialog(QASDKInstance instance) {
        if (instance != null && instance.getContext() != null) {
            Context context = instance.getContext();
            AlertDialog.Builder alertDialog = DialogUtil.createAlertBuilder(context);
            alertDialog.setMessage(context.getString(R.string.logout_country_change));
            alertDialog.setPositiveButton(context.getString(R.string.acceptTextViewContent),
                (dialog, which) -> {
                    if (context instanceof Activity) {
                        FastLogUtils.iF(TAG, "click country changed alert, finish activity");
                        ((Activity) context).finish();
                    }
                });
            // Cancellation is turned off on both the builder and the dialog, so neither the back
            // key nor an outside touch can dismiss it, and the button is the only way out.
            alertDialog.setCancelable(false);
            Dialog dialog = alertDialog.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            FastLogUtils.eF(TAG, "showCountryChangedAlertDialog fail, context is null");
        }
    }
}
