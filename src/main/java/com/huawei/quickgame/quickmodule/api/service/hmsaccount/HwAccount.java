/*
 * Exposes account functions to quick-app JavaScript as a QAModule: authorization that returns
 * either an authorization code or an access token, profile and phone-number lookups, login-state
 * and session checks, and a game phone-number check. Each JS entry parses a JSON request with
 * fastjson, validates it, and answers through the supplied JSCallback with a Result success or a
 * fail that carries a numeric code. Authorization runs in stages: authorize validates the input,
 * configAuth verifies the app with AuthManager, onCompletedConfig tries a silent HMS sign-in and
 * may fall back to interactive sign-in, and handleAuthorizeSuccess shapes the reply. A successful
 * code-mode authorization stores the current package with a SHA-256 hash of the account uid in
 * HwidLoginSqlite; checkUserSession later reads that record and compares it against a fresh silent
 * sign-in. Two lazily built static maps, shared by all instances, translate between JS scope names
 * and the scope URIs read from the asset server config.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount;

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
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppParams;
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
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.huawei.fastapp.api.service.hmsaccount.auth.GetProfileManager;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.ProfileBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.db.HwidLoginSqlite;
import com.huawei.quickgame.quickmodule.hms.agent.HMSAgent;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.AuthHuaweiIdResultCallback;
import com.tortetia.litegames.AppTrustChecker;
import com.tortetia.litegames.JsRuntime;
import com.tortetia.litegames.JsRuntimeManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HwAccount extends QAModule {
    private static final String TAG = "HwAccount";

    /**
     * Used for two separate checks. It is the default forceLogin value, which allows interactive
     * sign-in. It is also the hasLogin column value that isLogin treats as signed in.
     */
    private static final int LOGIN_SUCCESS = 1;

    /**
     * Reverse of mScopeMap, mapping a scope URI from the asset config to its JS scope name.
     * getReverseScopeMap builds it once under the class lock, and all instances share it.
     */
    private static volatile Map<String, String> mHmsScopeMap;

    /**
     * Maps a JS scope name to its scope URI and is filled once by getScopeMap. onCompletedConfig
     * reads this field directly, so getScopeList must have run before that read.
     */
    private static volatile Map<String, String> mScopeMap;

    private static final String HWACCOUNT_SCOPE_KEY_EMAIL = "scope.email";

    private JSCallback mVerifyFaceCallback;

    /**
     * forceLogin arrives as a string in the request. Only the strings "0" and "1" are accepted,
     * and they are mapped to the int constants below.
     */
    private static final String FORCE_LOGIN_STR_0 = "0";

    private static final String FORCE_LOGIN_STR_1 = "1";

    private static final int FORCE_LOGIN_INT_0 = 0;

    private static final int FORCE_LOGIN_INT_1 = 1;

    // 授权码过期时间
    private final long codeexpiresin = 300;
    // access_token过期时间
    private final long atexpiresin = 3600;

    /**
     * Carries one authorize request across the asynchronous stages: configAuth, silent or
     * interactive sign-in, and the reply. Every stage therefore answers the same callback with the
     * caller's state and response type. mIsAuthCode is true for type "code" and false for "token".
     */
    private class AuthorizationBean {
        public String mAppId;
        /**
         * Raw space-separated JS scope string; it has already passed checkScopeListValid and
         * defaulting.
         */
        public String mScope;
        /**
         * Opaque caller value, echoed unchanged as "state" in the success reply; it may be null.
         */
        public String mState;
        public boolean mIsAuthCode;
        public int mForceLogin;
        public JSCallback mCallback;

        public AuthorizationBean(String appId, String scope, String state, boolean isAuthCode, int forceLogin, JSCallback callback) {
            mAppId = appId;
            mScope = scope;
            mState = state;
            mIsAuthCode = isAuthCode;
            mForceLogin = forceLogin;
            mCallback = callback;
        }
    }

    /**
     * Renders bytes as uppercase hex, two digits per byte; & 0xFF first turns each signed byte
     * into 0..255. Example: byte -1 becomes 255, then "ff", then "FF"; byte 10 is below 16, so it
     * is padded to "0a" and ends as "0A". A null array gives null and an empty array gives "".
     */
    private String byteArrayToHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        int len = b.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append((b[i] & 0xFF) < 16 ? "0" + Integer.toHexString(b[i] & 0xFF) : Integer.toHexString(b[i] & 0xFF));
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Logs errMsg and, when a callback is present, sends a fail Result. This helper takes the code
     * before the message, while Result's fail takes the message first and then the code.
     */
    private void callbackFailResult(JSCallback callback, int errCode, String errMsg) {
        FastLogUtils.eF(TAG, errMsg);
        if (callback != null) {
            callback.invoke(Result.builder().fail(errMsg, errCode));
        }
    }

    /**
     * Validates the request and starts authorization. Required JSON keys are appid and type, where
     * type must be "code" or "token". Optional keys are scope (space-separated, defaulting to
     * scope.baseProfile), state (echoed back) and forceLogin ("0" or "1"). Bad input fails with
     * 202 and a JSON parse error fails with 200. An empty request, a null callback or a
     * non-Activity context returns without any reply.
     */
    @JSMethod(uiThread = false)
    public void authorize(String reqParam, final JSCallback callback) {
        FastLogUtils.iF(TAG, "authorize start ");
        // Runs before any validation, so the permission flag is set even for requests that are
        // rejected later.
        modifyUsedService();
        if (TextUtils.isEmpty(reqParam) || callback == null) {
            return;
        }
        final Context context = mQASDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            // A null parse result is answered with 202; malformed JSON throws JSONException, which
            // is caught at the end and answered with 200.
            JSONObject getObj = JSON.parseObject(reqParam);
            if (null == getObj) {
                FastLogUtils.eF(TAG, "authorize param empty!");
                callback.invoke(Result.builder().fail("authorize fail reqJson null", 202));
                return;
            }

            String appId = getObj.getString("appid");
            String type = getObj.getString("type");
            String scope = getObj.getString("scope");
            // When forceLogin is absent the value stays 1, the same as "1". This lets a failed
            // silent sign-in fall back to the sign-in screen.
            int mForceLogin = LOGIN_SUCCESS;
            if (getObj.containsKey("forceLogin")) {
                String tempForceLogin = getObj.getString("forceLogin");
                if (FORCE_LOGIN_STR_0.equals(tempForceLogin)) {
                    mForceLogin = FORCE_LOGIN_INT_0;
                } else if (FORCE_LOGIN_STR_1.equals(tempForceLogin)) {
                    mForceLogin = FORCE_LOGIN_INT_1;
                } else {
                    FastLogUtils.eF(TAG, "authorize forceLogin is invalid!");
                    callback.invoke(Result.builder().fail("authorize forceLogin is invalid!", 202));
                    return;
                }
            }

            // A whitespace-only scope counts as empty; for example "  " becomes scope.baseProfile.
            // Later stages therefore always get at least one scope name.
            if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(scope.trim())) {
                scope = "scope.baseProfile";
            }
            // Rejects scope.mobileNumber when it is combined with other scopes; see
            // checkScopeListValid.
            if (!checkScopeListValid(scope)) {
                FastLogUtils.eF(TAG, "authorize scope is invalid!");
                callback.invoke(Result.builder().fail("authorize scope is invalid!", 202));
                return;
            }

            String state = getObj.getString("state");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(type)) {
                FastLogUtils.eF(TAG, "authorize param empty!");
                callback.invoke(Result.builder().fail("authorize fail param empty!", 202));
                return;
            }
            boolean isAuthCode;
            // The comparison is case-sensitive, so "Code" or "TOKEN" is rejected with 202.
            if (type.equals("code")) {
                isAuthCode = true;
            } else if (type.equals("token")) {
                isAuthCode = false;
            } else {
                FastLogUtils.eF(TAG, "type error!");
                callback.invoke(Result.builder().fail("authorize type error!", 202));
                return;
            }
            // Only a FastSDKInstance supplies the platform certificate that configAuth needs; for
            // other instance types the method ends here without a reply.
            if (mQASDKInstance instanceof FastSDKInstance) {
                // An empty certificate fails with 200 before any network work starts.
                String certificate = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getCertificate();
                if (TextUtils.isEmpty(certificate)) {
                    FastLogUtils.eF(TAG, "certificate empty!");
                    callback.invoke(Result.builder().fail("authorize fail certificate isEmpty", 200));
                    return;
                }
                AuthorizationBean authorizationBean = new AuthorizationBean(appId, scope, state, isAuthCode, mForceLogin, callback);
                configAuth(authorizationBean, certificate, context);
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "authorize json parse failed.");
            callback.invoke(Result.builder().fail("authorize JSONException!", 200));
        }
    }

    /**
     * 获取华为手机号
     */
    @JSMethod(uiThread = false)
    public void getPhoneNumber(String reqParam, final JSCallback callback) {
        // Requires token and appid in the JSON request; a missing value fails with 202.
        // GetProfileManager performs the lookup, and only the mobile number is taken from the
        // profile it returns. An empty request, a null callback or a non-Activity context returns
        // without a reply.
        FastLogUtils.i(TAG, "getPhoneNumber start ");
        modifyUsedService();
        if (TextUtils.isEmpty(reqParam) || callback == null) {
            return;
        }
        Context context = mQASDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        try {
            JSONObject getObj = JSON.parseObject(reqParam);
            if (null == getObj) {
                FastLogUtils.eF(TAG, "getPhoneNumber param empty!");
                callback.invoke(Result.builder().fail("getPhoneNumber param null", 202));
                return;
            }

            String actoken = getObj.getString("token");
            String appid = getObj.getString("appid");
            if (TextUtils.isEmpty(actoken) || TextUtils.isEmpty(appid)) {
                FastLogUtils.eF(TAG, "getPhoneNumber param empty!");
                callback.invoke(Result.builder().fail("getPhoneNumber param empty", 202));
                return;
            }
            if (mQASDKInstance instanceof FastSDKInstance) {
                // The token goes in as the second argument, which the helper passes to
                // GetProfileManager in its openId position.
                getPhoneNumber(appid, actoken, context, callback);
            }

        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "hwaccount getPhoneNumber json exception.");
            callback.invoke(Result.builder().fail("getPhoneNumber fail JSONException", 200));
        }
    }

    /**
     * 获取个人信息
     */
    @JSMethod(uiThread = false)
    public void getProfile(String reqParam, final JSCallback callback) {
        // Same request flow as getPhoneNumber, except that only token is required. The full
        // profile is returned, shaped by onCompletedGetProfile.
        FastLogUtils.i(TAG, "getProfile start ");
        modifyUsedService();
        if (TextUtils.isEmpty(reqParam) || callback == null) {
            return;
        }
        Context context = mQASDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        try {
            JSONObject getObj = JSON.parseObject(reqParam);
            if (null == getObj) {
                FastLogUtils.eF(TAG, "getProfile param empty!");
                callback.invoke(Result.builder().fail("getProfile param null", 202));
                return;
            }

            String actoken = getObj.getString("token");
            if (TextUtils.isEmpty(actoken)) {
                FastLogUtils.eF(TAG, "getProfile param empty!");
                callback.invoke(Result.builder().fail("getProfile param empty", 202));
                return;
            }
            // A missing appid is sent to GetProfileManager as an empty string rather than null.
            String appid = getObj.getString("appid") == null ? "" : getObj.getString("appid");
            if (mQASDKInstance instanceof FastSDKInstance) {
                getProfile(appid, actoken, context, callback);
            }

        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "hwaccount getprofile json exception.");
            callback.invoke(Result.builder().fail("getProfile fail JSONException", 200));
        }
    }

    /**
     * Wraps the GetProfileManager callback. retCode 0 hands the profile to
     * onCompletedGetPhoneNumber. The codes -2, -3 and -1, and any other code, differ only in their
     * log line. Every failure reaches JS with code 200 and the retCode in the message, for example
     * "getPhoneNumber fail: -3".
     */
    private void getPhoneNumber(String appId, String openId, Context mContext, final JSCallback mCallback) {
        GetProfileManager.IGetProfileCallback profileCallback = new GetProfileManager.IGetProfileCallback() {
            @Override
            public void getProfile(int retCode, ProfileBean profileBean) {
                if (retCode == 0) {
                    FastLogUtils.i(TAG, " getPhoneNumber SUCCESS");
                    onCompletedGetPhoneNumber(profileBean, mCallback);
                } else {
                    if (retCode == -2) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_NO_NET");
                    } else if (retCode == -3) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_NET_ERROR");
                    } else if (retCode == -1) {
                        FastLogUtils.eF(TAG, "getPhoneNumber AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "getPhoneNumber CONFIG_RET_CODE_GW_ERROR" + retCode);
                    }
                    mCallback.invoke(Result.builder().fail("getPhoneNumber fail: " + retCode, 200));
                }
            }
        };
        GetProfileManager.getInstance().getProfile(appId, openId, profileCallback, mContext);
    }

    /**
     * Mirror of the phone-number helper. On failure the message has no separator, so retCode -2
     * gives "getProfile fail-2".
     */
    private void getProfile(String appId, String openId, Context mContext, final JSCallback mCallback) {
        GetProfileManager.IGetProfileCallback profileCallback = new GetProfileManager.IGetProfileCallback() {
            @Override
            public void getProfile(int retCode, ProfileBean profileBean) {
                if (retCode == 0) {
                    FastLogUtils.i(TAG, " getProfile SUC");
                    onCompletedGetProfile(profileBean, mCallback);
                } else {
                    if (retCode == -2) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_NO_NET");
                    } else if (retCode == -3) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_NET_ERROR");
                    } else if (retCode == -1) {
                        FastLogUtils.eF(TAG, "getProfile AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "getP CONFIG_RET_CODE_GW_ERROR" + retCode);
                    }
                    mCallback.invoke(Result.builder().fail("getProfile fail" + retCode, 200));
                }
            }
        };
        GetProfileManager.getInstance().getProfile(appId, openId, profileCallback, mContext);
    }

    /**
     * Builds the profile reply. openid and unionid are always set; nickname, avatar.default and
     * mobilenumber are set only when non-empty. A null callback or null profile sends nothing.
     */
    private void onCompletedGetProfile(ProfileBean bean, final JSCallback mCallback) {
        if (mCallback != null && bean != null) {
            JSONObject mObject = new JSONObject();
            try {
                mObject.put("openid", bean.getOpenId());
                mObject.put("unionid", bean.getUnionId());
                if (!TextUtils.isEmpty(bean.getDisplayName())) {
                    mObject.put("nickname", bean.getDisplayName());
                }
                if (!TextUtils.isEmpty(bean.getHeadPictureURL())) {
                    JSONObject avatarObject = new JSONObject();
                    avatarObject.put("default", bean.getHeadPictureURL());
                    mObject.put("avatar", avatarObject);
                }
                if (!TextUtils.isEmpty(bean.getMobileNumber())) {
                    mObject.put("mobilenumber", bean.getMobileNumber());
                }
                mCallback.invoke(Result.builder().success(mObject));
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "getprofile: JSONException.");
                mCallback.invoke(Result.builder().fail("getprofile fail JSONException", 200));
            }
        }
    }

    /**
     * Replies with phoneNumber only. A profile with an empty mobile number fails with 203, and a
     * null profile or callback sends nothing.
     */
    private void onCompletedGetPhoneNumber(final ProfileBean bean, final JSCallback mCallback) {
        if (mCallback != null && bean != null) {
            JSONObject mObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(bean.getMobileNumber())) {
                    mObject.put("phoneNumber", bean.getMobileNumber());
                    mCallback.invoke(Result.builder().success(mObject));
                } else {
                    mCallback.invoke(Result.builder().fail("getPhoneNumber fail: not phone number bound or service unavailable.", 203));
                }
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "getPhoneNumber: JSONException.");
                mCallback.invoke(Result.builder().fail("getPhoneNumber fail JSONException", 200));
            }
        }
    }

    /****
     * 配置化授权
     * @param authorizationBean 授权请求参数相关
     * @param certificate 证书信息
     * @param mContext 上下文
     */
    private void configAuth(final AuthorizationBean authorizationBean, String certificate, final Context mContext) {
        // Asks AuthManager to verify the app id against the platform certificate. retCode 0
        // continues into onCompletedConfig. Any other code is logged, reported to the BI adapter
        // when one is registered, and failed to JS with 1002, for example "authorize configAuth
        // fail-3".
        AuthManager.IAuthCallback authCallback = new AuthManager.IAuthCallback() {
            @Override
            public void authRes(int retCode) {
                if (retCode == 0) {
                    FastLogUtils.iF(TAG, " configAuthSUC");
                    onCompletedConfig(authorizationBean);
                } else {
                    if (retCode == -2) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NO_NET");
                    } else if (retCode == -1) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL");
                    } else if (retCode == -3) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_NET_ERROR");
                    } else if (retCode == -4) {
                        FastLogUtils.eF(TAG, " AUTH_FAIL_OTHER");
                    } else {
                        FastLogUtils.eF(TAG, "CONFIG_RET_CODE_GW_ERROR" + retCode);
                    }
                    // bi上报
                    IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (biReporter != null) {
                        biReporter.reportShare(mContext,
                                BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                TAG,
                                String.valueOf(retCode),
                                "authorize fail IAuthCallback");
                    }
                    authorizationBean.mCallback.invoke(Result.builder().fail("authorize configAuth fail" + retCode, 1002));
                }
            }
        };
        ArrayList<String> toAuthScopeList = new ArrayList<>();
        FastLogUtils.iF(TAG, "start auth");
        AuthManager.getInstance().auth(authorizationBean.mAppId, certificate, toAuthScopeList, authCallback, mContext);
    }

    /**
     * Rejects scope.mobileNumber only when it appears with at least one other token.
     * "scope.mobileNumber" alone passes, but "scope.baseProfile scope.mobileNumber" has two tokens
     * and fails, and so does the same name given twice. Tokens are split on any run of whitespace
     * after trimming, and an empty string passes.
     */
    private boolean checkScopeListValid(String scope) {
        if (!TextUtils.isEmpty(scope)) {
            String[] permissions = scope.trim().split("\\s+");
            if (permissions.length > 1 && Arrays.asList(permissions).contains("scope.mobileNumber")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each whitespace-separated JS scope name to its configured URI through getScopeMap. A
     * name with no mapping, or one mapped to an empty value, is passed through unchanged. For
     * example, "scope.email other" gives the configured email URI plus a Scope named "other".
     * Empty input gives an empty list, and every call ensures mScopeMap is built.
     */
    private List<Scope> getScopeList(Context context, String scope) {
        List<Scope> scopeList = new ArrayList<>();
        if (!TextUtils.isEmpty(scope)) {
            String[] tempScopes = scope.trim().split("\\s+");
            for (String tempScope : tempScopes) {
                String realScope = getScopeMap(context).get(tempScope);
                if (!TextUtils.isEmpty(realScope)) {
                    scopeList.add(new Scope(realScope));
                } else {
                    scopeList.add(new Scope(tempScope));
                }
            }
        }

        return scopeList;
    }

    // 配置化授权成功后，去关联华为账号
    private void onCompletedConfig(final AuthorizationBean authorizationBean) {
        // Runs once configAuth succeeds. It requests the authorization code, uid, id, access token
        // and the mapped scopes, then tries silent sign-in for the sub app. Nothing happens if the
        // context is no longer an Activity.
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            // Must run before the loop below, because this call builds mScopeMap, which the loop
            // reads directly.
            List<Scope> scopeList = getScopeList(context, authorizationBean.mScope);
            HuaweiIdAuthParamsHelper huaweiIdAuthParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).
                    setAuthorizationCode().
                    setUid().
                    setId().
                    setScopeList(scopeList).
                    setAccessToken();
            final HuaweiIdAuthParams mAuthParam = huaweiIdAuthParamsHelper.createParams();
            // Removes the first request scope whose text equals the configured base-profile URI.
            // The break leaves the loop right after the removal, since continuing a for-each over
            // a list that was just modified can throw ConcurrentModificationException.
            for (Scope scopeTemp : mAuthParam.getRequestScopeList()) {
                if (scopeTemp.toString().equals(mScopeMap.get("scope.baseProfile"))) {
                    mAuthParam.getRequestScopeList().remove(scopeTemp);
                    break;
                }
            }
            HuaweiIdAuthService mAuthService = HuaweiIdAuthManager.getService((Activity) context, mAuthParam);

            try {
                // Binds the service to the quick app's id; if that fails, the request ends with
                // 200 before any sign-in.
                mAuthService.setSubAppId(authorizationBean.mAppId);
            } catch (ApiException e) {
                FastLogUtils.eF(TAG, "onCompletedConfig setSubAppId ApiException");
                authorizationBean.mCallback.invoke(Result.builder().fail("authorize fail", 200));
                return;
            }

            // Handles the result of the interactive sign-in used as a fallback below. Status 0
            // with an account completes as success, and 2012 or 7004 are answered as cancellation
            // with 201. Any other status is reported to BI and failed with the status itself as
            // the code.
            final AuthHuaweiIdResultCallback signInHandler = new AuthHuaweiIdResultCallback() {
                @Override
                public void onResult(int status, AuthHuaweiId authHuaweiId) {
                    if (status == 0 && (null != authHuaweiId)) {
                        handleAuthorizeSuccess(context, authHuaweiId, authorizationBean);
                    } else {
                        FastLogUtils.iF(TAG, "sign in fail rtnCode =" + status);
                        if (status == 2012 || status == 7004) {
                            authorizationBean.mCallback.invoke(Result.builder().fail("sign in canceled", 201));
                        } else {
                            authorizationBean.mCallback.invoke(Result.builder().fail("authorize fail", status));
                            // bi上报
                            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                            if (biReporter != null) {
                                biReporter.reportShare(context,
                                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                        TAG,
                                        String.valueOf(status),
                                        "authorize fail onResult");
                            }
                        }
                    }
                }
            };
            String appId = authorizationBean.mAppId;
            FastLogUtils.iF(TAG, "silentSignIn start, appid: " + appId);
            // Silent sign-in is tried first, so an account that is already authorized gets a reply
            // without any UI being shown.
            Task<AuthHuaweiId> task = mAuthService.silentSignIn();
            task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    FastLogUtils.iF(TAG, " silentSignIn success");
                    handleAuthorizeSuccess(context, authHuaweiId, authorizationBean);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        int status = ((ApiException) e).getStatusCode();
                        FastLogUtils.iF(TAG, "sign in fail， status :" + status);
                        // Only these status codes can lead to interactive sign-in; with forceLogin
                        // 0 they fail with the status as the code instead. Every other
                        // ApiException is reported to BI and failed with its own status.
                        if (status == 2001 || status == 2002 || status == 2004 || status == 2007 || status == 907135003) {
                            if (LOGIN_SUCCESS == authorizationBean.mForceLogin) {
                                FastLogUtils.eF(TAG, " signInWithIntent");
                                // The interactive result comes back through signInHandler above,
                                // not through this task.
                                HMSAgent.Hwid.signInWithIntent(signInHandler, mAuthService);

                            } else {
                                FastLogUtils.eF(TAG, "authorize fail， status :" + status);
                                // The fail code is the HMS status itself; for example, a silent
                                // failure with 2002 and forceLogin 0 reaches JS as code 2002.
                                authorizationBean.mCallback.invoke(Result.builder().fail("authorize fail， status :", status));
                            }
                        } else {
                            // bi上报
                            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                            if (biReporter != null) {
                                biReporter.reportShare(context,
                                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                        TAG,
                                        String.valueOf(status),
                                        "authorize fail silentSignIn");
                            }
                            authorizationBean.mCallback.invoke(Result.builder().fail("authorize fail", status));
                        }
                    } else {
                        // bi上报
                        IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (biReporter != null) {
                            biReporter.reportShare(context,
                                    BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                    BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                    TAG,
                                    String.valueOf(200),
                                    "authorize fail common");
                        }
                        authorizationBean.mCallback.invoke(Result.builder().fail("authorize fail", 200));
                    }
                }
            });
        }
    }

    /**
     * 授权成功处理
     */
    private void handleAuthorizeSuccess(Context context, AuthHuaweiId authHuaweiId, AuthorizationBean authorizationBean) {
        // Shapes the reply by response type. Code mode sends state, code and expiresIn 300. Token
        // mode sends state, openid, unionid, nickname and accessToken, plus avatar.default when
        // present, scope as JS names, tokenType "bearer" and expiresIn 3600. Both modes add email
        // and ageRange when present. Only code mode then records the login for checkUserSession,
        // and it does so even when the callback is null.
        FastLogUtils.i(TAG, "signIn success=========");

        if (authorizationBean.mCallback != null) {
            JSONObject mObject = new JSONObject();
            try {
                // 两种code和token返回参数注意不同，需要关注有效期等不一样。
                long expiresIn;
                mObject.put("state", authorizationBean.mState);
                if (authorizationBean.mIsAuthCode) {
                    mObject.put("code", authHuaweiId.getAuthorizationCode());
                    expiresIn = codeexpiresin;
                } else {
                    mObject.put("openid", authHuaweiId.getOpenId());
                    mObject.put("unionid", authHuaweiId.getUnionId());
                    mObject.put("nickname", authHuaweiId.getDisplayName());
                    mObject.put("accessToken", authHuaweiId.getAccessToken());
                    if (!TextUtils.isEmpty(authHuaweiId.getAvatarUriString())) {
                        JSONObject avatarObject = new JSONObject();
                        avatarObject.put("default", authHuaweiId.getAvatarUriString());
                        mObject.put("avatar", avatarObject);
                    }
                    // Authorized scope URIs are turned back into JS scope names; see
                    // getscopeFromHms.
                    mObject.put("scope", getscopeFromHms(context, authHuaweiId.getAuthorizedScopes()));
                    mObject.put("tokenType", "bearer");
                    expiresIn = atexpiresin;
                }
                // expiresIn comes from the two constants and is not read from the account result.
                mObject.put("expiresIn", expiresIn);

                if (!TextUtils.isEmpty(authHuaweiId.getEmail())) {
                    mObject.put("email", authHuaweiId.getEmail());
                }
                if (!TextUtils.isEmpty(authHuaweiId.getAgeRange())) {
                    mObject.put("ageRange", authHuaweiId.getAgeRange());
                }
                FastLogUtils.d(TAG, "handleAuthorizeSuccess: ageRange=" + authHuaweiId.getAgeRange());
                authorizationBean.mCallback.invoke(Result.builder().success(mObject));
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "signIn: JSONException.");
                authorizationBean.mCallback.invoke(Result.builder().fail("authorize JSONException", 200));
            }
        }

        // 仅仅授权code时候，才记录流水。
        if (authorizationBean.mIsAuthCode) {
            // The package name comes from ActivityTracker's current app and may be null.
            saveLoginInfo(getPkgName());
        }
    }

    /**
     * Joins the JS names of the granted scopes. Each entry is followed by the two characters
     * backslash and comma, and the final two characters are cut. For example, the URIs for base
     * profile and email give "scope.baseProfile\,scope.email", in set iteration order. URIs
     * without a mapping are kept as they are, and a null or empty set gives "".
     */
    private String getscopeFromHms(Context context, Set<Scope> scopeSet) {

        if (scopeSet != null) {
            StringBuffer scopeString = new StringBuffer();

            for (Scope tempScope : scopeSet) {
                String tempScopeUri = tempScope.getScopeUri();
                FastLogUtils.i(TAG, "scope " + tempScopeUri);
                String scopeValue = getReverseScopeMap(context).get(tempScopeUri);
                if (!TextUtils.isEmpty(scopeValue)) {
                    scopeValue = scopeValue + "\\,";
                } else {
                    scopeValue = tempScope.getScopeUri() + "\\,";
                }
                scopeString.append(scopeValue);
            }
            int scopeStringLength = scopeString.length();
            return scopeStringLength > 1 ? scopeString.substring(0, scopeStringLength - 2) : "";
        }

        return "";
    }

    /**
     * Builds the JS-name-to-URI map once, under the class lock, from three keys of the
     * fast_sdk_server_config.json asset. Later calls return the same static map whatever context
     * they pass.
     */
    @NonNull
    private Map<String, String> getScopeMap(Context context) {
        synchronized (HwAccount.class) {
            if (mScopeMap == null) {
                mScopeMap = new HashMap<>(2);
                mScopeMap.put("scope.baseProfile", ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeBaseProfile"));
                mScopeMap.put("scope.mobileNumber", ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeMobileNumber"));
                mScopeMap.put(HWACCOUNT_SCOPE_KEY_EMAIL, ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeEmail"));
            }
        }
        return mScopeMap;
    }

    /**
     * Inverse of getScopeMap, built the same way. Because the URIs are the keys here, two config
     * entries with the same value keep only the last name put.
     */
    @NonNull
    private Map<String, String> getReverseScopeMap(Context context) {
        synchronized (HwAccount.class) {
            if (mHmsScopeMap == null) {
                mHmsScopeMap = new HashMap<>(2);
                mHmsScopeMap.put(ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeBaseProfile"), "scope.baseProfile");
                mHmsScopeMap.put(ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeMobileNumber"), "scope.mobileNumber");
                mHmsScopeMap.put(ServerConfigReader.readAssetValue(context,
                        "fast_sdk_server_config.json", "scopeEmail"), HWACCOUNT_SCOPE_KEY_EMAIL);
            }
        }
        return mHmsScopeMap;
    }

    /**
     * Uses the UI context, unlike the other entries, and needs an Activity. The JSON must carry
     * appId, mobile, gameAppId, playerId, ts, transactionId and inputSign. An ApiException from
     * setting the sub app id fails with 200; any other exception, including a parse error, fails
     * with 202. A null callback is tolerated because callbackFailResult checks for it.
     */
    @JSMethod(uiThread = false)
    public void checkMobile(String reqParam, final JSCallback cb) {
        if (mQASDKInstance == null) {
            callbackFailResult(cb, 200, "checkMobile: sdk instance is null!");
            return;
        }
        Context context = mQASDKInstance.getUIContext();
        if (!(context instanceof Activity)) {
            callbackFailResult(cb, 200, "checkMobile: context isn't activity!");
            return;
        }
        final Activity activity = (Activity) context;
        try {
            JSONObject reqJson = JSON.parseObject(reqParam);
            if (null == reqJson) {
                callbackFailResult(cb, 202, "checkMobile: param is empty!");
                return;
            }
            sendCheckMobileRequestAndCallback(cb, activity, reqJson);
        } catch (ApiException e) {
            callbackFailResult(cb, 200, "checkMobile: set subAppId exception!");
        } catch (Exception e) {
            callbackFailResult(cb, 202, "checkMobile: param is invalid!");
        }
    }

    /**
     * Reports whether an account is signed in on the device by reading the account provider's
     * has_login row. The query runs as a task posted to ProcessManagerAgent, not on the calling
     * thread.
     */
    @JSMethod(uiThread = false)
    public void isLogin(final JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        if (mQASDKInstance == null) {
            jsCallback.invoke(Result.builder().fail("sdk instance is null!", 200));
            return;
        }
        final Context context = mQASDKInstance.getContext();
        if (context == null) {
            jsCallback.invoke(Result.builder().fail("context is null!", 200));
            return;
        }
        ProcessManagerAgent.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // 检查content provider的合法性
                if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(),
                        "com.huawei.hwid.api.provider")) {
                    jsCallback.invoke(Result.builder().fail("hwid provider is untrusted!", 200));
                    return;
                }
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
                try {
                    cursor = resolver.query(uri, null, null, null, null);
                    // isLogin is true only when the hasLogin column equals LOGIN_SUCCESS (1); any
                    // other value gives false. A null or empty cursor is answered as HMS not
                    // installed, with 200.
                    if (cursor != null && cursor.moveToFirst()) {
                        int colIdx = cursor.getColumnIndex("hasLogin");
                        int loginState = cursor.getInt(colIdx);
                        JSONObject object = new JSONObject();
                        object.put("isLogin", LOGIN_SUCCESS == loginState);
                        jsCallback.invoke(Result.builder().success(object));
                    } else {
                        jsCallback.invoke(Result.builder().fail("HMS is not installed on the device!", 200));
                    }
                } catch (SecurityException e) {
                    FastLogUtils.e("SecurityException");
                    jsCallback.invoke(Result.builder().fail("query hwid provider SecurityException", 200));
                } finally {
                    // 关闭游标
                    IOUtils.closeQuietly(cursor);
                }
            }
        });
    }


    /**
     * Sets the ActivityTracker permission flag for the running package. It applies only to a
     * FastSDKInstance and does nothing when the instance is null.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService Used HwAccout");
        if (mQASDKInstance == null) {
            return;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            AppInfo2 appInfo2 = fastSDKInstance.getPlatformConfig();
            ActivityTracker.INSTANCE.setPermissionFlag(appInfo2.getPackageName(), true);
        }
    }

    /**
     * Checks that the account signed in now matches the one recorded by the last code-mode
     * authorization for this package, within 180 days. It looks up the stored time, drops stale
     * records, then signs in silently for the uid and compares that uid's SHA-256 hash with the
     * stored hash. Success replies {result: "success"}; every failure uses code 200 with a reason
     * in the message.
     */
    @JSMethod(uiThread = false)
    public void checkUserSession(String reqParam, final JSCallback cb) {
        if (cb == null) {
            return;
        }
        if (mQASDKInstance == null) {
            cb.invoke(Result.builder().fail("sdk instance is null!", 200));
            return;
        }
        modifyUsedService();
        final Context context = mQASDKInstance.getContext();
        if (context == null) {
            cb.invoke(Result.builder().fail("context is null!", 200));
            return;
        }
        final String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            cb.invoke(Result.builder().fail("pkgname is null!", 200));
            return;
        }

        final HwidLoginSqlite mHwidLoginSqlite = new HwidLoginSqlite(context);
        long lastLoginTime = mHwidLoginSqlite.getLoginTime(pkgName);
        // getLoginTime gives a negative value when no record exists. Each early exit closes the
        // database before returning.
        if (lastLoginTime < 0) {
            //no record
            cb.invoke(Result.builder().fail("check fail : no record", 200));
            mHwidLoginSqlite.close();
            return;
        } else if (System.currentTimeMillis() - lastLoginTime > (180 * 24 * 60 * 60 * 1000L)) {
            mHwidLoginSqlite.removeRecord(pkgName);
            cb.invoke(Result.builder().fail("check fail : expired", 200));
            mHwidLoginSqlite.close();
            return;
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        // Closed before the asynchronous sign-in; the success listener opens its own
        // HwidLoginSqlite.
        mHwidLoginSqlite.close();

        AccountAuthParamsHelper mAuthParamsHelper =
                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid();
        AccountAuthParams mAuthParams = mAuthParamsHelper.createParams();
        AccountAuthService service = AccountAuthManager.getService(context, mAuthParams);
        Task<AuthAccount> silentSignInTask = service.silentSignIn();
        silentSignInTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                String userId = authAccount.getUid();
                if (!TextUtils.isEmpty(userId)) {
                    HwidLoginSqlite db = new HwidLoginSqlite(context);
                    // Only the hashed uid is compared, so it must match the hash that
                    // saveLoginInfo stored.
                    boolean sessionValid = db.checkUserSessionSuccess(pkgName, sha256(userId));
                    db.close();

                    if (sessionValid) {
                        FastLogUtils.i(TAG, "checkUserSession success");
                        Map<String, String> result = new LinkedHashMap<>();
                        result.put("result", "success");
                        cb.invoke(Result.builder().success(result));
                    } else {
                        FastLogUtils.i(TAG, "checkUserSession fail");
                        cb.invoke(Result.builder().fail("check fail!", 200));
                    }
                } else {
                    FastLogUtils.i(TAG, "checkUserSession saveLoginInfo silent login success but uid is null.");
                    cb.invoke(Result.builder().fail("check fail!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int status = ((ApiException) e).getStatusCode();
                    FastLogUtils.i(TAG, "checkUserSession silent login fail, status : " + status);
                    cb.invoke(Result.builder().fail("check fail,code:" + status, 200));
                } else {
                    FastLogUtils.i(TAG, "checkUserSession silent login fail.");
                    cb.invoke(Result.builder().fail("check fail", 200));
                }
            }
        });
        return;
    }

    /**
     * Returns null when ActivityTracker has no current app.
     */
    private String getPkgName() {
        AppInfo2 mAppInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        return mAppInfo == null ? null : mAppInfo.getPackageName();
    }

    /**
     * Records the login behind a code-mode authorization. On the main looper it signs in silently
     * for the uid and stores the package name, the current time and the uid's SHA-256 hash. That
     * timestamp starts the 180-day window checked by checkUserSession. Failures are only logged,
     * because JS has already had its reply.
     */
    private void saveLoginInfo(final String pkgName) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Context context = mQASDKInstance.getContext();
                if (context == null) {
                    return;
                }
                AccountAuthParamsHelper mAuthParamsHelper =
                        new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid();
                AccountAuthParams mAuthParams = mAuthParamsHelper.createParams();
                AccountAuthService service = AccountAuthManager.getService(context, mAuthParams);
                Task<AuthAccount> silentSignInTask = service.silentSignIn();
                silentSignInTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount authAccount) {
                        FastLogUtils.i(TAG, "saveLoginInfo silent login success.");
                        String userId = authAccount.getUid();
                        if (!TextUtils.isEmpty(userId)) {
                            HwidLoginSqlite db = new HwidLoginSqlite(context);
                            String hashedUserId = sha256(userId);
                            db.saveLoginInfo(pkgName, System.currentTimeMillis(), hashedUserId);
                            db.close();
                        } else {
                            FastLogUtils.iF(TAG, "saveLoginInfo silent login success but uid is null.");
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

    /**
     * Hashes the UTF-8 bytes of content, giving 64 uppercase hex characters (32 digest bytes, two
     * characters each). Returns null if UTF-8 is unsupported and "" if SHA-256 is unavailable.
     */
    private String sha256(String content) {
        String result = null;
        try {
            byte[] datas = content.getBytes("UTF-8");
            result = encryptByteBySHA256(datas);
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.e("HiPkgSignManager", "UnsupportedEncodingException");
        }

        return result;
    }

    private String encryptByteBySHA256(byte[] data) {
        MessageDigest digest;
        byte[] digests;
        String byteArray2HexStr = "";
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            digests = digest.digest();
            byteArray2HexStr = byteArrayToHexString(digests);
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("HiPkgSignManager", "NoSuchAlgorithmException" + e.getMessage());
        }
        return byteArray2HexStr;
    }


    /**
     * 切换到jsbridge线程，执行JSBridge相关操作
     *
     * @param runnable 任务
     */
    private void switchToJsBridge(Runnable runnable) {
        // Posts to the thread of the JsRuntime registered for this instance id, or to
        // QABridgeManager's thread when no runtime is registered.
        JsRuntime runtime =
                JsRuntimeManager.getInstance().getRuntimeById(mQASDKInstance.getInstanceId());
        if (runtime != null) {
            runtime.postToThread(runnable);
        } else {
            QABridgeManager.getInstance().post(runnable);
        }
    }

    /**
     * 初始化JosAppsClient后发送校验手机号请求并且执行回调
     */
    private void sendCheckMobileRequestAndCallback(JSCallback cb, Activity activity, JSONObject reqJson) throws ApiException {
        // Initializes the JOS apps client for the sub app with the game default auth params. The
        // phone check is sent only after init succeeds, on the JS bridge thread through
        // switchToJsBridge. An init failure goes to JS with 203 and the exception message.
        // setSubAppId can throw ApiException, which checkMobile catches.
        String appId = reqJson.getString("appId");
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        client.setSubAppId(appId);
        client.init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, null))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        FastLogUtils.i(TAG, "JosAppsClient has inited.");
                        // The check is sent from the JS bridge thread, and an ApiException raised
                        // by its setSubAppId is answered there with 200.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendCheckMobileRequest(cb, activity, reqJson);
                                } catch (ApiException e) {
                                    FastLogUtils.eF(TAG, "sendCheckMobileRequestAndCallback: set subAppId exception!");
                                    callbackFailResult(cb, 200, "checkMobile: set subAppId exception!");
                                }
                            }
                        };
                        // 切换到jsbridge线程，执行JSBridge相关操作
                        switchToJsBridge(runnable);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (e != null) {
                    errMsg = "checkMobile: call method exception:" + e.getMessage();
                } else {
                    errMsg = "checkMobile: call method exception.";
                }
                FastLogUtils.eF(TAG, "JosAppsClient init fail message = " + errMsg);
                callbackFailResult(cb, 203, errMsg);
            }
        });
    }

    /**
     * 发送校验手机号请求并且执行回调
     */
    private void sendCheckMobileRequest(JSCallback cb, Activity activity, JSONObject reqJson) throws ApiException {
        // Reads the seven request fields as strings, so absent ones are null, and passes six of
        // them to MobileClient.checkMobile, using appId as the sub app id. A result is copied
        // field by field, with sign in place of inputSign. A null result or a failure is answered
        // with 203.
        String appId = reqJson.getString("appId");
        String mobile = reqJson.getString("mobile");
        String gameAppId = reqJson.getString("gameAppId");
        String playerId = reqJson.getString("playerId");
        String ts = reqJson.getString("ts");
        String transactionId = reqJson.getString("transactionId");
        String inputSign = reqJson.getString("inputSign");

        MobileClient mobileClient = Games.getMobileClient(activity);
        mobileClient.setSubAppId(appId);
        mobileClient.checkMobile(mobile, gameAppId, playerId, ts, transactionId, inputSign)
                .addOnSuccessListener(new OnSuccessListener<CheckResult>() {
                    @Override
                    public void onSuccess(CheckResult checkResult) {
                        // With a null callback the result is simply dropped; the request has
                        // already been made.
                        if (cb == null) {
                            return;
                        }
                        if (checkResult != null) {
                            JSONObject object = new JSONObject();
                            object.put("gameAppId", checkResult.getGameAppId());
                            object.put("playerId", checkResult.getPlayerId());
                            object.put("mobileCheckResult", checkResult.getMobileCheckResult());
                            object.put("ts", checkResult.getTs());
                            object.put("transactionId", checkResult.getTransactionId());
                            object.put("sign", checkResult.getSign());
                            cb.invoke(Result.builder().success(object));
                        } else {
                            callbackFailResult(cb, 203, "checkMobile: result is null!");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (e != null) {
                    errMsg = "checkMobile: call method exception:" + e.getMessage();
                } else {
                    errMsg = "checkMobile: call method exception.";
                }
                callbackFailResult(cb, 203, errMsg);
            }
        });
    }

    /**
     * Synchronous JS method that returns a fixed provider name directly instead of through a
     * callback.
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        return "huawei";
    }
}
