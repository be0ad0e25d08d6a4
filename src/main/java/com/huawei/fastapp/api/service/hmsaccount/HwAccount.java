/*
 * Gives quick-app JavaScript account features through the HMS account SDK: authorize, profile and
 * phone-number lookup, a login-state query, a mobile check and a saved-session check.
 * Authorization runs in stages: authorize parses and validates the request, configAuth checks it
 * through AuthManager, onCompletedConfig tries a silent sign-in (falling back to an interactive
 * one), and handleAuthorizeSuccess builds the reply. In code mode a successful authorize also
 * stores, through saveLoginInfo, the current time and a SHA-256 hex of the account uid per package
 * in HwidLoginSqlite. checkUserSession later reads that record, drops it after 180 days, and
 * otherwise passes the hashed uid from a fresh silent sign-in to HwidLoginSqlite for comparison.
 * authorize, getProfile and getPhoneNumber reply through the shared mCallback field, while
 * isLogin, checkMobile and checkUserSession use the callback passed to them.
 */
package com.huawei.fastapp.api.service.hmsaccount;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.huawei.fastapp.api.service.hmsaccount.auth.GetProfileManager;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.ProfileBean;
import com.huawei.fastapp.api.service.hmsaccount.db.HwidLoginSqlite;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.MobileClient;
import com.huawei.hms.jos.games.mobile.CheckResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Instance fields hold the state of the latest authorize request (app id, type, scope, state,
 * forceLogin, callback), so the asynchronous stages started from authorize can read it when they
 * complete; a newer call overwrites that state.
 */
public class HwAccount extends QAModule {

    private static final String TAG = "HwAccount";
    /**
     * forceLogin arrives as a string: only "0" and "1" are accepted and mapped to the int
     * constants below, and a request without the key is treated as 1.
     */
    private static final String FORCE_LOGIN_STR_0 = "0";
    private static final String FORCE_LOGIN_STR_1 = "1";
    private static final String HWACCOUNT_SCOPE_KEY_EMAIL = "scope.email";
    private static final int FORCE_LOGIN_INT_0 = 0;
    private static final int FORCE_LOGIN_INT_1 = 1;
    /**
     * Value of the provider's hasLogin column that isLogin reports as true; any other value gives
     * isLogin false.
     */
    private static final int LOGIN_SUCCESS = 1;
    /**
     * Sent as expiresIn in code-mode replies, while ATExpiresIn is sent in token-mode replies.
     */
    private final long CODEExpiresIn = 300L;
    private final long ATExpiresIn = 3600L;

    /**
     * Set by authorize from type: true for "code", false for "token". It selects the reply shape
     * in handleAuthorizeSuccess and whether saveLoginInfo runs afterwards.
     */
    private boolean isAuthCode;
    private String mAppid;
    private String mType;
    private String mScope;
    private String mState;
    /**
     * With FORCE_LOGIN_INT_1, a silent sign-in failure with one of the listed statuses falls
     * through to the interactive sign-in; with 0 the status is returned as the error instead.
     */
    private int mForceLogin;
    /**
     * Shared by authorize, getProfile and getPhoneNumber; each replaces it, and the asynchronous
     * handlers invoke whichever callback the field holds when they finish.
     */
    private JSCallback mCallback;

    /**
     * Static, lazily built maps shared by all instances and created under the HwAccount class
     * lock: mScopeMap maps JS scope names to HMS scope URIs read from the asset config, and
     * mHmsScopeMap maps those URIs back to the JS names.
     */
    private static volatile Map<String, String> mHmsScopeMap;
    private static volatile Map<String, String> mScopeMap;

    /**
     * Hashes the UTF-8 bytes of str and returns the uppercase hex digest, or null if UTF-8 is
     * unsupported; both saveLoginInfo and checkUserSession pass only this hash of the uid to
     * HwidLoginSqlite.
     */
    private String sha256(String str) {
        try {
            byte[] byteSha256 = str.getBytes("UTF-8");
            return encryptByteBySHA256(byteSha256);
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.e("HiPkgSignManager", "UnsupportedEncodingException");
            return null;
        }
    }

    /**
     * Returns the empty string rather than null when SHA-256 is unavailable, so a caller gets
     * either a 64-character hex string or "".
     */
    private String encryptByteBySHA256(byte[] byteSha256) {
        String ret = "";
        try {
            MessageDigest sha256Algorithm = MessageDigest.getInstance("SHA-256");
            byte[] original = sha256Algorithm.digest(byteSha256);
            ret = byteArrayToHexString(original);
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("HiPkgSignManager", "NoSuchAlgorithmException" + e.getMessage());
        }
        return ret;
    }

    /**
     * Each byte becomes exactly two hex digits: values below 0x10 get a leading zero, so 0x0A
     * gives "0A" rather than "A", and a 32-byte digest gives 64 characters. Null input returns
     * null.
     */
    private String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        int length = bytes.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255; for example, (byte)0xF3 is -13
            // but masks to 243, printed as "f3" and uppercased at the end.
            if ((bytes[i] & 0xFF) < 0x10) {
                sb.append("0" + Integer.toHexString(bytes[i] & 0xFF));
            } else {
                sb.append(Integer.toHexString(bytes[i] & 0xFF));
            }
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    @JSMethod(uiThread = false)
    public String getProvider() {
        return "huawei";
    }

    /**
     * Logs the message and, when a callback is given, reports it as a failure with errorCode; a
     * null callback only produces the log line.
     */
    private void callbackFailResult(JSCallback jsCallback, int errorCode, String message) {
        FastLogUtils.eF(TAG, message);
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail(message, errorCode));
        }
    }

    /**
     * Builds the getProfile reply: openid and unionid are put unconditionally, while nickname,
     * avatar.default and mobilenumber appear only when non-empty. Nothing is sent when mCallback
     * or the bean is null.
     */
    private void onCompletedGetProfile(ProfileBean profileBean) {
        if (mCallback != null && profileBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("openid", profileBean.getOpenId());
                jsonObject.put("unionid", profileBean.getUnionId());
                if (!TextUtils.isEmpty(profileBean.getDisplayName())) {
                    jsonObject.put("nickname", profileBean.getDisplayName());
                }
                if (!TextUtils.isEmpty(profileBean.getHeadPictureURL())) {
                    JSONObject avatarObject = new JSONObject();
                    avatarObject.put("default", profileBean.getHeadPictureURL());
                    jsonObject.put("avatar", avatarObject);
                }
                if (!TextUtils.isEmpty(profileBean.getMobileNumber())) {
                    jsonObject.put("mobilenumber", profileBean.getMobileNumber());
                }
                mCallback.invoke(Result.builder().success(jsonObject));
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "getprofile: JSONException.");
                mCallback.invoke(Result.builder().fail("getprofile fail JSONException", 200));
            }
        }
    }

    /**
     * Succeeds only when the profile carries a non-empty mobile number; otherwise it fails with
     * 203, and that single message covers both an unbound number and an unavailable service.
     */
    private void onCompletedGetPhoneNumber(ProfileBean profileBean) {
        if (mCallback != null && profileBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(profileBean.getMobileNumber())) {
                    jsonObject.put("phoneNumber", profileBean.getMobileNumber());
                    mCallback.invoke(Result.builder().success(jsonObject));
                } else {
                    mCallback.invoke(Result.builder()
                            .fail("getPhoneNumber fail: not phone number bound or service unavailable.",
                                    203));
                }
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "getPhoneNumber: JSONException.");
                mCallback.invoke(Result.builder().fail("getPhoneNumber fail JSONException", 200));
            }
        }
    }

    /**
     * The reply layout depends on isAuthCode. Code mode returns state, code and expiresIn 300.
     * Token mode returns state, openid, unionid, nickname, accessToken, an optional avatar, the
     * granted scopes, tokenType bearer and expiresIn 3600. Email is added in either mode when it
     * is non-empty.
     */
    private void handleAuthorizeSuccess(Context context, AuthHuaweiId authHuaweiId) {
        FastLogUtils.i(TAG, "signIn success=========");
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("state", mState);
                if (isAuthCode) {
                    jsonObject.put("code", authHuaweiId.getAuthorizationCode());
                    jsonObject.put("expiresIn", CODEExpiresIn);
                } else {
                    jsonObject.put("openid", authHuaweiId.getOpenId());
                    jsonObject.put("unionid", authHuaweiId.getUnionId());
                    jsonObject.put("nickname", authHuaweiId.getDisplayName());
                    jsonObject.put("accessToken", authHuaweiId.getAccessToken());
                    if (!TextUtils.isEmpty(authHuaweiId.getAvatarUriString())) {
                        JSONObject avatarObject = new JSONObject();
                        avatarObject.put("default", authHuaweiId.getAvatarUriString());
                        jsonObject.put("avatar", avatarObject);
                    }
                    // Built from the scopes HMS reports as authorized and mapped back to JS names
                    // by getscopeFromHms, not copied from the requested mScope.
                    jsonObject.put("scope", getscopeFromHms(context, authHuaweiId.getAuthorizedScopes()));
                    jsonObject.put("tokenType", "bearer");
                    jsonObject.put("expiresIn", ATExpiresIn);
                }
                if (!TextUtils.isEmpty(authHuaweiId.getEmail())) {
                    jsonObject.put("email", authHuaweiId.getEmail());
                }
                mCallback.invoke(Result.builder().success(jsonObject));
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "signIn: JSONException.");
                mCallback.invoke(Result.builder().fail("authorize JSONException", 200));
            }
        }
        // The login record is saved in code mode even when mCallback is null, and only after the
        // reply has been invoked.
        if (isAuthCode) {
            saveLoginInfo(getPkgName());
        }
    }

    /**
     * Validates in this order: JSON present, forceLogin, scope, appid and type, then the type
     * value. Each rejection replies with 202, and a parse error replies with 200. An empty
     * reqJson, a null callback or a non-Activity context returns without any reply. On success it
     * passes appid and the package certificate to configAuth, which continues asynchronously.
     */
    @JSMethod(uiThread = false)
    public void authorize(String reqJson, JSCallback jsCallback) {
        FastLogUtils.iF(TAG, "authorize start ");

        // Runs before validation, so the package is flagged even when the request is later
        // rejected.
        modifyUsedService();

        mCallback = jsCallback;

        if (TextUtils.isEmpty(reqJson) || mCallback == null) {
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        try {
            JSONObject reqJsonObject = JSON.parseObject(reqJson);
            if (reqJsonObject == null) {
                String errorDesc = "authorize param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("authorize fail reqJson null", 202));
                return;
            }
            mAppid = reqJsonObject.getString("appid");
            mType = reqJsonObject.getString("type");
            mScope = reqJsonObject.getString("scope");
            if (reqJsonObject.containsKey("forceLogin")) {
                String forceLogin = reqJsonObject.getString("forceLogin");
                if (FORCE_LOGIN_STR_0.equals(forceLogin)) {
                    mForceLogin = FORCE_LOGIN_INT_0;
                } else if (FORCE_LOGIN_STR_1.equals(forceLogin)) {
                    mForceLogin = FORCE_LOGIN_INT_1;
                } else {
                    String errorDesc = "authorize forceLogin is invalid!";
                    FastLogUtils.eF(TAG, errorDesc);
                    mCallback.invoke(Result.builder().fail(errorDesc, 202));
                    return;
                }
            } else {
                mForceLogin = FORCE_LOGIN_INT_1;
            }
            // A blank or whitespace-only scope falls back to scope.baseProfile, so mScope is never
            // empty after this point; onCompletedConfig relies on this so that getScopeList builds
            // mScopeMap.
            if (TextUtils.isEmpty(mScope) || TextUtils.isEmpty(mScope.trim())) {
                mScope = "scope.baseProfile";
            }
            // Rejects scope.mobileNumber combined with any other scope: "scope.mobileNumber" alone
            // passes, but "scope.baseProfile scope.mobileNumber" fails.
            if (!checkScopeListValid(mScope)) {
                String errorDesc = "authorize scope is invalid!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail(errorDesc, 202));
                return;
            }
            // state is optional and is echoed back unchanged in the success reply.
            mState = reqJsonObject.getString("state");
            if (TextUtils.isEmpty(mAppid) || TextUtils.isEmpty(mType)) {
                String errorDesc = "authorize param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("authorize fail param empty!", 202));
                return;
            }
            // The comparison is case-sensitive, so "Code" or "TOKEN" end in the type error.
            if (mType.equals("code")) {
                isAuthCode = true;
            } else if (mType.equals("token")){
                isAuthCode = false;
            } else {
                String errorDesc = "type error!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("authorize type error!", 202));
                return;
            }
        } catch (JSONException jsonException) {
            String errorDesc = "authorize json parse failed.";
            FastLogUtils.eF(TAG, errorDesc);
            mCallback.invoke(Result.builder().fail("authorize JSONException!", 200));
            return;
        }

        // Only a FastSDKInstance continues to configAuth; any other instance type ends here
        // without a reply. An empty certificate fails with 200.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            String certificate = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
            if (TextUtils.isEmpty(certificate)) {
                String errorDesc = "certificate empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("authorize fail certificate isEmpty", 200));
                return;
            }
            configAuth(mAppid, certificate, context);
        }
    }

    /**
     * Runs only after configAuth reports code 0. It asks for the authorization code, uid, id and
     * access token plus the mapped scopes, then binds the service to the quick app's appid before
     * signing in.
     */
    private void onCompletedConfig() {
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        List<Scope> scopeList = getScopeList(context, mScope);
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .setUid()
                .setId()
                .setScopeList(scopeList)
                .setAccessToken()
                .createParams();
        // 请求中去掉 baseProfile 对应的 scope
        Iterator<Scope> it = params.getRequestScopeList().iterator();
        // mScopeMap is read directly here; it is non-null because getScopeList above was called
        // with a non-empty mScope. Only the first matching entry is removed, and the break stops
        // the iterator from being advanced after the list changes.
        while (it.hasNext()) {
            Scope element = it.next();
            if (element.toString().equals(mScopeMap.get("scope.baseProfile"))) {
                params.getRequestScopeList().remove(element);
                break;
            }
        }
        // An ApiException from setSubAppId ends the flow with a 200 failure before any sign-in is
        // attempted.
        final HuaweiIdAuthService mService = HuaweiIdAuthManager.getService((Activity) context, params);
        try {
            mService.setSubAppId(mAppid);
        } catch (ApiException e) {
            String errorDescription = "setSubAppId ApiException";
            FastLogUtils.eF(TAG, "onCompletedConfig " + errorDescription);
            mCallback.invoke(Result.builder().fail("authorize fail", 200));
            return;
        }
        // Handles the interactive sign-in result. Code 0 with an account goes to
        // handleAuthorizeSuccess, 2012 or 7004 are reported as canceled with 201, and any other
        // code is returned as the failure code and sent to the BI adapter when one is set.
        final SignInHandler mSignInHandler = new SignInHandler() {
            @Override
            public void onResult(int resultCode, AuthHuaweiId authHuaweiId) {
                if (resultCode == 0 && authHuaweiId != null) {
                    handleAuthorizeSuccess(context, authHuaweiId);
                } else if (resultCode == 2012 || resultCode == 7004) {
                    mCallback.invoke(Result.builder().fail("sign in canceled", 201));
                } else {
                    mCallback.invoke(Result.builder().fail("authorize fail", resultCode));
                    IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (biNormAdapter != null) {
                        biNormAdapter.reportShare(context, BiUtils.getPackageName(mWXSDKInstance),
                                BiUtils.getPagePath(mWXSDKInstance), TAG,
                                String.valueOf(resultCode), "authorize fail onResult");
                    }
                }
            }
        };

        // silentSignIn is tried first on every authorize; mSignInHandler is used only from the
        // failure listener below.
        mService.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                FastLogUtils.iF(TAG, " silentSignIn success");
                handleAuthorizeSuccess(context, authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only the listed statuses may escalate to the interactive sign-in, and only with
                // forceLogin 1; with forceLogin 0 the status is returned as the error code. Other
                // ApiException statuses are reported to BI and returned, and non-ApiException
                // failures use 200.
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    FastLogUtils.iF(TAG, "sign in fail， status :" + status);
                    if (status == 2001 ||
                            status == 2002 ||
                            status == 2004 ||
                            status == 2007 ||
                            status == 907135003) {
                        if (FORCE_LOGIN_INT_1 == mForceLogin) {
                            FastLogUtils.eF(TAG, " signInWithIntent");
                            HMSAgent.Hwid.signInWithIntent(mSignInHandler, mService);
                        } else {
                            mCallback.invoke(Result.builder().fail("authorize fail， status :", status));
                        }
                    } else {
                        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (biNormAdapter != null) {
                            biNormAdapter.reportShare(context, BiUtils.getPackageName(mWXSDKInstance),
                                    BiUtils.getPagePath(mWXSDKInstance), TAG,
                                    String.valueOf(status), "authorize fail silentSignIn");
                        }
                        mCallback.invoke(Result.builder().fail("authorize fail", status));
                    }

                } else {
                    IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (biNormAdapter != null) {
                        biNormAdapter.reportShare(context, BiUtils.getPackageName(mWXSDKInstance),
                                BiUtils.getPagePath(mWXSDKInstance), TAG,
                                String.valueOf(200), "authorize fail common");
                    }
                    mCallback.invoke(Result.builder().fail("authorize fail", 200));
                }
            }
        });
    }

    /**
     * Requires a non-empty token, while a missing appid becomes the empty string instead of an
     * error; getPhoneNumber requires both. The lookup runs only for a FastSDKInstance and replies
     * through mCallback.
     */
    @JSMethod(uiThread = false)
    public void getProfile(String reqJson, JSCallback jsCallback) {
        FastLogUtils.i(TAG, "getProfile start ");
        mCallback = jsCallback;

        modifyUsedService();

        if (TextUtils.isEmpty(reqJson) || mCallback == null) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            JSONObject reqJsonObject = JSON.parseObject(reqJson);
            if (reqJsonObject == null) {
                String errorDesc = "getProfile param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("getProfile param null", 202));
                return;
            }
            String token = reqJsonObject.getString("token");
            if (TextUtils.isEmpty(token)) {
                String errorDesc = "getProfile param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("getProfile param empty", 202));
                return;
            }

            String appid = reqJsonObject.getString("appid");
            if (appid == null) {
                appid = "";
            }
            if (mWXSDKInstance instanceof FastSDKInstance) {
                getProfile(appid, token, context);
            }
        } catch (JSONException jsonException) {
            String errorDesc = "hwaccount getprofile json exception.";
            FastLogUtils.eF(TAG, errorDesc);
            mCallback.invoke(Result.builder().fail("getProfile fail JSONException", 200));
            return;
        }
    }

    /**
     * Bridges GetProfileManager's result to mCallback. Code 0 goes to onCompletedGetProfile; any
     * other code is logged and returned as a 200 failure with the code appended to the message, so
     * -2 gives "getProfile fail-2".
     */
    private void getProfile(String appid, String token, Context context) {
        GetProfileManager.IGetProfileCallback callback = new GetProfileManager.IGetProfileCallback() {
            @Override
            public void getProfile(int errorcode, ProfileBean profile) {
                if (errorcode == 0) {
                    FastLogUtils.i(TAG, " getProfile SUC");
                    onCompletedGetProfile(profile);
                } else {
                    if (errorcode == -2) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_NO_NET");
                    } else if (errorcode == -3) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_NET_ERROR");
                    } else if (errorcode == -1) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "getP CONFIG_RET_CODE_GW_ERROR" + errorcode);
                    }
                    mCallback.invoke(Result.builder().fail("getProfile fail" + errorcode,
                            200));
                }
            }
        };
        GetProfileManager.getInstance().getProfile(appid, token, callback, context);
    }

    /**
     * Same request handling as getProfile, except both token and appid must be non-empty. It
     * issues the same profile lookup and reads only the mobile number from the result.
     */
    @JSMethod(uiThread = false)
    public void getPhoneNumber(String reqJson, JSCallback jsCallback) {
        FastLogUtils.i(TAG, "getPhoneNumber start ");
        mCallback = jsCallback;

        modifyUsedService();

        if (TextUtils.isEmpty(reqJson) || mCallback == null) {
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        try {
            JSONObject reqJsonObject = JSON.parseObject(reqJson);
            if (reqJsonObject == null) {
                String errorDesc = "getPhoneNumber param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("getPhoneNumber param null", 202));
                return;
            }
            String token = reqJsonObject.getString("token");
            String appid = reqJsonObject.getString("appid");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appid)) {
                String errorDesc = "getPhoneNumber param empty!";
                FastLogUtils.eF(TAG, errorDesc);
                mCallback.invoke(Result.builder().fail("getPhoneNumber param empty", 202));
                return;
            }

            if (mWXSDKInstance instanceof FastSDKInstance) {
                getPhoneNumber(appid, token, context);
            }
        } catch (JSONException jsonException) {
            String errorDesc = "hwaccount getPhoneNumber json exception.";
            FastLogUtils.eF(TAG, errorDesc);
            mCallback.invoke(Result.builder().fail("getPhoneNumber fail JSONException", 200));
            return;
        }

    }

    /**
     * Same bridge as the profile variant, but success goes to onCompletedGetPhoneNumber; a failure
     * code -3, for example, gives "getPhoneNumber fail: -3" with 200.
     */
    private void getPhoneNumber(String appid, String token, Context context) {
        GetProfileManager.IGetProfileCallback callback = new GetProfileManager.IGetProfileCallback() {
            @Override
            public void getProfile(int errorcode, ProfileBean profile) {
                if (errorcode == 0) {
                    FastLogUtils.i(TAG, " getPhoneNumber SUCCESS");
                    onCompletedGetPhoneNumber(profile);
                } else {
                    if (errorcode == -2) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_NO_NET");
                    } else if (errorcode == -3) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_NET_ERROR");
                    } else if (errorcode == -1) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "getPhoneNumber CONFIG_RET_CODE_GW_ERROR" + errorcode);
                    }
                    mCallback.invoke(Result.builder().fail("getPhoneNumber fail: " + errorcode,
                            200));
                }
            }
        };
        GetProfileManager.getInstance().getProfile(appid, token, callback, context);
    }

    /**
     * Reads the seven check fields, where a missing key yields null, then sets appId as the
     * sub-app id on the JOS apps client and on the MobileClient. An ApiException from either
     * setSubAppId propagates to checkMobile. The reply copies the CheckResult fields; a null
     * result or any task failure gives 203.
     */
    private void sendCheckMobileRequestAndCallback(final JSCallback jsCallback, Activity activity, JSONObject reqJsonObject) throws ApiException {
        final String appId = reqJsonObject.getString("appId");
        final String mobile = reqJsonObject.getString("mobile");
        final String gameAppId = reqJsonObject.getString("gameAppId");
        final String playerId = reqJsonObject.getString("playerId");
        final String ts = reqJsonObject.getString("ts");
        final String transactionId = reqJsonObject.getString("transactionId");
        final String inputSign = reqJsonObject.getString("inputSign");
        // 初始化Jos sdk 为后续接口调用做准备
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        appsClient.setSubAppId(appId);
        appsClient.init();

        MobileClient mobileClient = Games.getMobileClient(activity);
        mobileClient.setSubAppId(appId);
        Task<CheckResult> task = mobileClient.checkMobile(mobile, gameAppId, playerId, ts,
                transactionId, inputSign);
        task.addOnSuccessListener(new OnSuccessListener<CheckResult>() {
            @Override
            public void onSuccess(CheckResult result) {
                if (null == jsCallback) {
                    return;
                }
                if (null != result) {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("gameAppId", result.getGameAppId());
                    resultObject.put("playerId", result.getPlayerId());
                    resultObject.put("mobileCheckResult", result.getMobileCheckResult());
                    resultObject.put("ts", result.getTs());
                    resultObject.put("transactionId", result.getTransactionId());
                    resultObject.put("sign", result.getSign());
                    jsCallback.invoke(Result.builder().success(resultObject));
                } else {
                    callbackFailResult(jsCallback, 203, "checkMobile: result is null!");
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errorMessage = (null != e)
                        ? ("checkMobile: call method exception:" + e.getMessage())
                        : "checkMobile: call method exception.";
                callbackFailResult(jsCallback, 203, errorMessage);
            }
        });
    }

    /**
     * Uses the UI context rather than getContext and needs it to be an Activity. Every early exit
     * replies through callbackFailResult, which tolerates a null callback. ApiException maps to
     * 200; any other exception, including a JSON parse error, maps to 202.
     */
    @JSMethod(uiThread = false)
    public void checkMobile(String reqJson, final JSCallback jsCallback) {
        if (mWXSDKInstance == null) {
            callbackFailResult(jsCallback, 200, "checkMobile: sdk instance is null!");
            return;
        }
        Context context = mWXSDKInstance.getUIContext();
        if (!(context instanceof Activity)) {
            callbackFailResult(jsCallback, 200, "checkMobile: context isn't activity!");
            return;
        }
        Activity activity = (Activity) context;
        try {
            JSONObject reqJsonObject = JSON.parseObject(reqJson);
            if (reqJsonObject == null) {
                callbackFailResult(jsCallback, 202, "checkMobile: param is empty!");
                return;
            }
            sendCheckMobileRequestAndCallback(jsCallback, activity, reqJsonObject);
        } catch (ApiException exception) {
            callbackFailResult(jsCallback, 200, "checkMobile: set subAppId exception!");
        } catch (Exception e) {
            callbackFailResult(jsCallback, 202, "checkMobile: param is invalid!");
        }
    }

    @JSMethod(uiThread = false)
    public void isLogin(final JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        if (mWXSDKInstance == null) {
            jsCallback.invoke(Result.builder().fail("sdk instance is null!", 200));
            return;
        }
        final Context context = mWXSDKInstance.getContext();
        if (context == null) {
            jsCallback.invoke(Result.builder().fail("context is null!", 200));
            return;
        }
        // The trust check and provider query run on ThreadUtil's executor, and the callback is
        // invoked from there.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                // The provider must pass CheckUtils.isContentProviderTrust before it is queried;
                // otherwise the reply fails with 200 and no query is made.
                boolean isHwIdProviderTrust = CheckUtils.isContentProviderTrust(context.getApplicationContext(), "com.huawei.hwid.api.provider");
                if (!isHwIdProviderTrust){
                    jsCallback.invoke(Result.builder().fail("hwid provider is untrusted!", 200));
                    return;
                }
                ContentResolver contentResolver = context.getContentResolver();
                Uri loginUri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
                Cursor hasLoginCursor = null;
                try {
                    hasLoginCursor = contentResolver.query(loginUri, null, null, null, null);
                    // Only the first row is read. A null or empty cursor is reported as a failure
                    // rather than as isLogin false, and the finally block closes the cursor in
                    // every outcome.
                    if (hasLoginCursor != null && hasLoginCursor.moveToFirst()) {
                        int loginFlag = hasLoginCursor.getInt(hasLoginCursor.getColumnIndex("hasLogin"));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isLogin", (LOGIN_SUCCESS == loginFlag));
                        jsCallback.invoke(Result.builder().success(jsonObject));
                    } else {
                        jsCallback.invoke(Result.builder().fail("HMS is not installed on the device!", 200));
                    }
                } catch (SecurityException e) {
                    FastLogUtils.e("SecurityException");
                    jsCallback.invoke(Result.builder().fail("query hwid provider SecurityException", 200));
                } finally {
                    IOUtils.closeQuietly(hasLoginCursor);
                }
            }
        });

    }

    /**
     * Asks AuthManager to authorize the appid with the package certificate and an empty scope
     * list; only code 0 continues to onCompletedConfig. Any other code is logged, reported to BI
     * when an adapter is set, and returned with 1002 and the code in the message, so -1 gives
     * "authorize configAuth fail-1".
     */
    private void configAuth(String appid, String certificate, final Context context) {
        AuthManager.IAuthCallback configCallback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int errorcode) {
                if (errorcode == 0) {
                    FastLogUtils.iF(TAG, " configAuthSUC");
                    onCompletedConfig();
                } else {
                    if (errorcode == -2) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NO_NET");
                    } else if (errorcode == -1) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL");
                    } else if (errorcode == -3) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NET_ERROR");
                    } else if (errorcode == -4) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "CONFIG_RET_CODE_GW_ERROR" + errorcode);
                    }
                    IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (biNormAdapter != null) {
                        biNormAdapter.reportShare(context, BiUtils.getPackageName(mWXSDKInstance),
                                BiUtils.getPagePath(mWXSDKInstance), TAG,
                                String.valueOf(errorcode), "authorize fail IAuthCallback");
                    }
                    mCallback.invoke(Result.builder().fail("authorize configAuth fail" + errorcode,
                            1002));
                }
            }
        };
        List<String> scopeList = new ArrayList<String>();
        FastLogUtils.iF(TAG, "start auth");
        AuthManager.getInstance().auth(appid, certificate, scopeList, configCallback, context);
    }

    /**
     * Turns granted scopes into one string. URIs known to the reverse map become their JS names
     * and others stay as raw URIs, each followed by the two characters backslash and comma. The
     * final pair is cut off, so scopes a and b give "a\,b"; a null or empty set gives "".
     */
    private String getscopeFromHms(Context context, Set<Scope> set) {
        if (set != null) {
            StringBuffer scopeBuffer = new StringBuffer();
            for (Scope scope : set) {
                String hwaccountScopeValue = scope.getScopeUri();
                FastLogUtils.i(TAG, "scope " + hwaccountScopeValue);
                String fastScopeValue = getReverseScopeMap(context).get(hwaccountScopeValue);
                if (!TextUtils.isEmpty(fastScopeValue)) {
                    scopeBuffer.append(fastScopeValue + "\\,");
                } else {
                    scopeBuffer.append(scope.getScopeUri() + "\\,");
                }
            }
            int len = scopeBuffer.length();
            if (len > 1) {
                return scopeBuffer.substring(0, len - 2);
            }
        }
        return "";
    }

    @NonNull
    private Map<String, String> getScopeMap(Context context) {
        synchronized (HwAccount.class) {
            if (mScopeMap == null) {
                mScopeMap = new HashMap<>(2);
                mScopeMap.put("scope.baseProfile",
                        ServerConfigReader.readAssetValue(context, "fast_sdk_server_config.json",
                                "scopeBaseProfile"));
                mScopeMap.put("scope.mobileNumber",
                        ServerConfigReader.readAssetValue(context, "fast_sdk_server_config.json",
                                "scopeMobileNumber"));
                mScopeMap.put(HWACCOUNT_SCOPE_KEY_EMAIL,
                        ServerConfigReader.readAssetValue(context, "fast_sdk_server_config.json",
                                "scopeEmail"));
            }
        }
        return mScopeMap;
    }

    @NonNull
    private Map<String, String> getReverseScopeMap(Context context) {
        synchronized (HwAccount.class) {
            if (mHmsScopeMap == null) {
                mHmsScopeMap = new HashMap<>(2);
                mHmsScopeMap.put(ServerConfigReader.readAssetValue
                        (context, "fast_sdk_server_config.json",
                                "scopeBaseProfile"), "scope.baseProfile");
                mHmsScopeMap.put(ServerConfigReader.readAssetValue
                        (context, "fast_sdk_server_config.json",
                                "scopeMobileNumber"), "scope.mobileNumber");
                mHmsScopeMap.put(ServerConfigReader.readAssetValue
                        (context, "fast_sdk_server_config.json",
                                "scopeEmail"), HWACCOUNT_SCOPE_KEY_EMAIL);
            }
        }
        return mHmsScopeMap;
    }

    /**
     * Splits on runs of whitespace after trimming, so "scope.baseProfile  scope.email" gives two
     * scopes. Names found in the map become their configured URIs, unknown names are passed
     * through as given, and an empty scope gives an empty list.
     */
    private List<Scope> getScopeList(Context context, String scope) {
        List<Scope> hwaccountScopeList = new ArrayList<Scope>();

        if (!TextUtils.isEmpty(scope)) {
            String[] scopes = scope.trim().split("\\s+");
            for (String tmpScope : scopes) {
                String hwaccountScopeValue = getScopeMap(context).get(tmpScope);
                if (!TextUtils.isEmpty(hwaccountScopeValue)) {
                    hwaccountScopeList.add(new Scope(hwaccountScopeValue));
                } else {
                    hwaccountScopeList.add(new Scope(tmpScope));
                }
            }
        }

        return hwaccountScopeList;
    }

    /**
     * Only a list of two or more scopes can fail, and then only if one of them is exactly
     * scope.mobileNumber; an empty or single scope is always valid.
     */
    private boolean checkScopeListValid(String scope) {
        if (!TextUtils.isEmpty(scope)) {
            String[] listScope = scope.trim().split("\\s+");
            if (listScope.length > 1) {
                List<String> list = Arrays.asList(listScope);
                if (list.contains("scope.mobileNumber")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Package name of the top app according to AppLifecycleManager, or null when there is none;
     * saveLoginInfo and checkUserSession key the login record by this name.
     */
    private String getPkgName() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.getPackageName();
    }

    /**
     * Sets ActivityTracker's permission flag for this instance's package. Nothing happens without
     * an instance or for an instance that is not a FastSDKInstance.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService Used HwAccout");
        if (mWXSDKInstance == null) {
            return;
        }
        if (mWXSDKInstance instanceof FastSDKInstance) {
            AppPackageInfo packageInfo = ((FastSDKInstance) mWXSDKInstance).getPackageInfo();
            ActivityTracker.INSTANCE.setPermissionFlag(packageInfo.getPackageName(), true);
        }
    }


    /**
     * Checks the stored record for the top package before asking HMS: no record (a negative time)
     * or one older than 180 days fails without a sign-in, and an expired record is removed.
     * Otherwise a uid-only silent sign-in is made and the hashed uid is checked by
     * HwidLoginSqlite.checkUserSessionSuccess. Success replies with result "success".
     */
    @JSMethod(uiThread = false)
    public void checkUserSession(final String jsonData, final JSCallback callback) {
        if (callback == null) {
            return;
        }

        if (mWXSDKInstance == null) {
            callback.invoke(Result.builder().fail("sdk instance is null!", 200));
            return;
        }

        modifyUsedService();

        final Context context = mWXSDKInstance.getContext();
        if (context == null) {
            callback.invoke(Result.builder().fail("context is null!", 200));
            return;
        }

        final String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            callback.invoke(Result.builder().fail("pkgname is null!", 200));
            return;
        }

        // Every branch closes this database before returning, and the continuing path closes it
        // before the asynchronous sign-in, which opens its own instance.
        HwidLoginSqlite sqlite = new HwidLoginSqlite(context);
        long ts = sqlite.getLoginTime(pkgName);
        if (ts < 0) {
            callback.invoke(Result.builder().fail("check fail : no record", 200));
            sqlite.close();
            return;
        }

        // The limit below is 180*24*3600*1000 = 15,552,000,000 ms. The int product 15,552,000
        // fits, and the final multiply by 1000L makes the result a long, so nothing overflows.
        long now = System.currentTimeMillis();

        // 超过180天，认为登录态已失效
        if (now - ts > 180*24*3600*1000L) {
            sqlite.removeRecord(pkgName);
            callback.invoke(Result.builder().fail("check fail : expired", 200));
            sqlite.close();
            return;
        }

        FastLogUtils.d(TAG, "Other cases.");

        // 其他情况，静默校验
        sqlite.close();
        // Uses the AccountAuth service with only setUid, separate from the HuaweiId service that
        // authorize configured, so no sub-app id is set here.
        AccountAuthService service =
                AccountAuthManager.getService(context,
                        new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                .setUid().createParams());

        service.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                String uid = authAccount.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    HwidLoginSqlite sqlite = new HwidLoginSqlite(context);
                    // The uid is hashed the same way saveLoginInfo hashed it, so a match means the
                    // same account is signed in as when the record was saved.
                    boolean b = sqlite.checkUserSessionSuccess(pkgName, sha256(uid));
                    sqlite.close();

                    if (b) {
                        FastLogUtils.i(TAG, "checkUserSession success");
                        Map<String, String> res = new LinkedHashMap<>();
                        res.put("result", "success");
                        callback.invoke(Result.builder().success(res));
                    } else {
                        FastLogUtils.i(TAG, "checkUserSession fail");
                        callback.invoke(Result.builder().fail("check fail!", 200));
                    }
                } else {
                    FastLogUtils.i(TAG, "checkUserSession saveLoginInfo silent login success but uid is null.");
                    callback.invoke(Result.builder().fail("check fail!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    FastLogUtils.i(TAG, "checkUserSession silent login fail, status : " + status);
                    callback.invoke(Result.builder().fail("check fail,code:" + status, 200));
                } else {
                    FastLogUtils.i(TAG, "checkUserSession silent login fail.");
                    callback.invoke(Result.builder().fail("check fail", 200));
                }
            }
        });
    }

    /**
     * Posts to the main looper, then makes a uid-only silent sign-in and stores the current time
     * with sha256 of the uid under rpkPkg. An empty uid or a failed sign-in is only logged, and
     * authorize's reply has already been sent by then. checkUserSession reads what this writes.
     */
    private void saveLoginInfo(final String rpkPkg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Context context = mWXSDKInstance.getContext();
                if (context == null) {
                    return;
                }
                AccountAuthService service =
                        AccountAuthManager.getService(context,
                                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                        .setUid().createParams());

                service.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount authAccount) {
                        FastLogUtils.i(TAG, "saveLoginInfo silent login success.");
                        String uid = authAccount.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            HwidLoginSqlite sqlite = new HwidLoginSqlite(context);
                            sqlite.saveLoginInfo(rpkPkg, System.currentTimeMillis(), sha256(uid));
                            sqlite.close();
                        } else {
                            FastLogUtils.i(TAG, "saveLoginInfo silent login success but uid is null.");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            int status = ((ApiException) e).getStatusCode();
                            FastLogUtils.eF(TAG, "saveLoginInfo silent login fail, status : " + status);
                        } else {
                            FastLogUtils.eF(TAG, "saveLoginInfo silent login fail.");
                        }
                    }
                });
            }
        });
    }

}
