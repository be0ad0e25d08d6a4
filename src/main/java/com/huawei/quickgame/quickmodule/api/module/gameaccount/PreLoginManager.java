/*
 * Runs a background pre-login for a quick game and caches its outcome for later readers.
 * authAndPreLoginQuickGame authorises the sub app, and onAuthSuccess then initialises the apps
 * client with attribution caller info. preLoginQuickGame logs in through the cached login service,
 * and preLoginEnd clears the in-progress flag and notifies every registered listener. All steps
 * share the singleton's fields: the last status code, the login result, the player data and the
 * time that data was stored.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.game.processor.antiaddiction.api.LoginParams;
import com.huawei.game.processor.antiaddiction.api.LoginResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.AuthManager;
import com.huawei.quickgame.quickmodule.utils.LoginUtils;
import com.tortetia.litegames.LoginService;
import com.tortetia.litegames.LoginServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class PreLoginManager {
    /**
     * Milliseconds that player data stays readable after a successful login.
     */
    private static final long DATA_VALIDITY = 60000;
    private static final String TAG = "PreLoginManager";
    private static final PreLoginManager INSTANCE = new PreLoginManager();
    /**
     * Stays -1 until a login callback has stored a real status code.
     */
    private int mCode = -1;
    private boolean mIsAlreadyLogin;
    private boolean mIsPreLogining;
    /**
     * Listeners stay until removed, so each later pre-login notifies them again. Registration
     * skips duplicates.
     */
    private List<PreLoginListener> mListeners = new ArrayList<>();
    private LoginResult mLoginResult;
    private LoginService mLoginService;
    private JSONObject mPlayerUserData;
    private long mTimestamps;

    interface PreLoginListener {
        void onPreLoginEnd(int code, JSONObject playerUserData);
    }

    private PreLoginManager() {
    }

    public static PreLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Built once on first use. Later calls reuse it and ignore the activity and params they pass,
     * so showNotice and login both use the first ones given.
     */
    private LoginService getLoginService(Activity activity, LoginParams loginParams) {
        if (this.mLoginService == null) {
            this.mLoginService = LoginServiceFactory.create(activity, loginParams);
        }
        return this.mLoginService;
    }

    /**
     * Looks up attribution for the package so the caller info carries its third id and gep info.
     * Without an entry, both stay empty strings.
     */
    private void onAuthSuccess(Activity activity, LoginParams loginParams) {
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        try {
            String thirdId = "";
            String gepInfo = "";
            AttributionInfo attributionInfo = AttributionInfoManager.getInstance().getAttributionInfo(loginParams.getPackageName());
            if (attributionInfo != null) {
                thirdId = attributionInfo.getThirdId();
                gepInfo = attributionInfo.getGepInfo();
                FastLogUtils.iF(TAG, "onAuthSuccess thirdId:" + thirdId + ", gepInfo:" + gepInfo);
            }
            appsClient.setSubAppId(loginParams.getSubAppId());
            // If the apps client signals exit, this ends the pre-login so listeners are not left
            // waiting.
            AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, () -> {
                FastLogUtils.wF(PreLoginManager.TAG, "onAuthSuccess appsClient init exit.");
                PreLoginManager.this.preLoginEnd();
            });
            appParams.setCallerInfo(new AppParams.CallerInfo(thirdId, gepInfo));
            // Only a successful init moves on to the login step. A failure ends the pre-login with
            // the code and data already held.
            appsClient.init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    FastLogUtils.i(PreLoginManager.TAG, "onAuthSuccess appsClient init onSuccess.");
                    PreLoginManager.this.preLoginQuickGame(activity, loginParams);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    String message;
                    PreLoginManager.this.preLoginEnd();
                    StringBuilder sb = new StringBuilder();
                    sb.append("onAuthSuccess appsClient init fail. message = ");
                    if (exception == null) {
                        message = "";
                    } else {
                        message = exception.getMessage();
                    }
                    sb.append(message);
                    FastLogUtils.wF(PreLoginManager.TAG, sb.toString());
                }
            });
        } catch (ApiException e) {
            preLoginEnd();
            FastLogUtils.e(TAG, "onAuthSuccess appsClient init error, e: " + e.getMessage());
        }
    }

    /**
     * Every failure path lands here too, so listeners receive whatever mCode and mPlayerUserData
     * already hold: -1 and null on a first run.
     */
    private void preLoginEnd() {
        this.mIsPreLogining = false;
        for (int i = 0; i < this.mListeners.size(); i++) {
            this.mListeners.get(i).onPreLoginEnd(this.mCode, this.mPlayerUserData);
        }
    }

    private void preLoginQuickGame(Activity activity, LoginParams loginParams) {
        FastLogUtils.i(TAG, "preLoginQuickGame, activity: " + activity + " getSubAppId: " + loginParams.getSubAppId());
        // The login result and status code are stored whatever the outcome. Player data and its
        // timestamp are stored only when statusCode is 0, so a failed login leaves earlier data in
        // place, though the zeroed timestamp makes it expire on the next read.
        getLoginService(activity, loginParams).login((int statusCode, AuthAccount account, LoginResult loginResult) -> {
            PreLoginManager.this.mLoginResult = loginResult;
            JSONObject playerUserData = LoginUtils.loginResultToJson(loginResult);
            FastLogUtils.iF(PreLoginManager.TAG, "preLoginQuickGame end, statusCode:" + statusCode);
            PreLoginManager.this.mCode = statusCode;
            if (statusCode == 0) {
                PreLoginManager.this.mPlayerUserData = playerUserData;
                PreLoginManager.this.mTimestamps = System.currentTimeMillis();
            }
            PreLoginManager.this.preLoginEnd();
        });
    }

    /**
     * Does nothing once setIsAlreadyLogin(true) has been called. When params lack a package name
     * or sub app id, it logs and returns without setting the in-progress flag or notifying
     * listeners.
     */
    public void authAndPreLoginQuickGame(final Activity activity, String accessToken, final LoginParams loginParams) {
        if (this.mIsAlreadyLogin) {
            FastLogUtils.iF(TAG, " authAndPreLoginQuickGame isAlreadyLogin and return.");
        } else if (loginParams == null || loginParams.getPackageName() == null || loginParams.getSubAppId() == null) {
            FastLogUtils.wF(TAG, " authAndPreLoginQuickGame return. params error");
        } else {
            FastLogUtils.iF(TAG, " authAndPreLoginQuickGame, appId: " + loginParams.getSubAppId());
            this.mIsPreLogining = true;
            // Zeroing the timestamp makes any player data from an earlier run count as expired
            // while this run is in progress, since the current time minus 0 is far above 60000.
            this.mTimestamps = 0;
            AuthManager.IAuthCallback iAuthCallback = responseCode -> {
                if (responseCode == 0) {
                    FastLogUtils.iF(PreLoginManager.TAG, " authAndPreLoginQuickGame Auth success.");
                    PreLoginManager.this.onAuthSuccess(activity, loginParams);
                    return;
                }
                FastLogUtils.wF(PreLoginManager.TAG, "authAndPreLoginQuickGame Auth fail: " + responseCode);
                PreLoginManager.this.preLoginEnd();
            };
            ArrayList<String> scopeList = new ArrayList<>();
            AuthManager.getInstance().auth(loginParams.getSubAppId(), accessToken, scopeList, iAuthCallback, activity);
        }
    }

    public int getCode() {
        return this.mCode;
    }

    public LoginResult getLoginResult() {
        return this.mLoginResult;
    }

    /**
     * Data is returned only within DATA_VALIDITY of the stored time. If it was stored at t, a read
     * at t+59000 returns it, while a read at t+61000 clears the field and returns null, so later
     * reads also get null.
     */
    public JSONObject getPlayerUserData() {
        if (this.mPlayerUserData == null) {
            FastLogUtils.wF(TAG, " getPlayerUserData is null.");
            return null;
        } else if (System.currentTimeMillis() - this.mTimestamps <= DATA_VALIDITY) {
            return this.mPlayerUserData;
        } else {
            FastLogUtils.wF(TAG, " getPlayerUserData is timeout.");
            this.mPlayerUserData = null;
            return null;
        }
    }

    /**
     * True from the start of a valid authAndPreLoginQuickGame call until preLoginEnd runs.
     */
    public boolean isPreLogining() {
        return this.mIsPreLogining;
    }

    public void registerPreLoginListener(PreLoginListener listener) {
        if (this.mListeners.contains(listener)) {
            return;
        }
        this.mListeners.add(listener);
    }

    public void setIsAlreadyLogin(boolean isAlreadyLogin) {
        this.mIsAlreadyLogin = isAlreadyLogin;
    }

    public void showNotice(Activity activity, LoginParams loginParams) {
        getLoginService(activity, loginParams).showNotice();
    }

    public void unRegisterPreLoginListener(PreLoginListener listener) {
        this.mListeners.remove(listener);
    }
}
